package com.symezo.subjectone.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dalnotra.kmtwo.config.GlobalState;
import com.dalnotra.kmtwo.util.ParseUtils;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Pangle express ads, and the online rules that choose between the ad SDKs.
 */
public class NativeAdLoader {
    /**
     * Loads one express ad, unless the program's ad switch is off.
     */
    public static void loadExpressAd(Context context, TTAdNative.NativeExpressAdListener listener) {
        if (GlobalState.adEnabled) {
            new TTAdNative(context).loadNativeExpressAd(1, listener);
        }
    }

    /**
     * The home screen's native ad, online "ad_strategy": 1 GDT, 2 Pangle, otherwise alternate.
     */
    public static int getAdStrategy(Context context) {
        return ParseUtils.toInt(FlowerCollector.getOnlineParams(context, "ad_strategy"));
    }

    /**
     * The video screen's tab ad, online "ad_platform": 1 interstitial, 2 express, otherwise
     * alternate.
     */
    public static int getAdPlatform(Context context) {
        return ParseUtils.toInt(FlowerCollector.getOnlineParams(context, "ad_platform"));
    }
}
