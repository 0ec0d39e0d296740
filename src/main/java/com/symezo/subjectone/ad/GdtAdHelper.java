package com.symezo.subjectone.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalnotra.kmtwo.config.GlobalState;
import com.iflytek.sunflower.FlowerCollector;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

/**
 * GDT ads. While the program's ad switch (GlobalState.adEnabled) is off no ad is made and the
 * helpers answer null.
 */
public class GdtAdHelper {
    /**
     * The online switch "show_more" shows the home screen's more section: empty or "0" hides it.
     */
    public static boolean isShowMore(Context context) {
        String showMore = FlowerCollector.getOnlineParams(context, "show_more");
        return !TextUtils.isEmpty(showMore) && !"0".equals(showMore);
    }

    public static NativeExpressAD createNativeExpressAd(Activity activity, ADSize size,
            NativeExpressAD.NativeExpressADListener listener) {
        return GlobalState.adEnabled ? new NativeExpressAD(activity, size, listener) : null;
    }

    public static UnifiedInterstitialAD createInterstitialAd(Activity activity,
            UnifiedInterstitialADListener listener) {
        return GlobalState.adEnabled ? new UnifiedInterstitialAD(activity, listener) : null;
    }
}
