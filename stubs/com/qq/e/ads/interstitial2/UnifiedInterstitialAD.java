// Stand-in for the GDT ad SDK (com.qq.e), which no package registry serves: with no ad network
// here, the interstitial is the placeholder ad in a dialog that only its close control shuts.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.constants.AdPatternType;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(listener::onADReceive);
    }

    public int getAdPatternType() { return AdPatternType.NATIVE_2IMAGE_2TEXT; }

    public void setMediaListener(UnifiedInterstitialMediaListener l) {} // no video, never called

    public void show() {
        destroy();
        NativeExpressADView view = new NativeExpressADView(activity, () -> {
            destroy();
            listener.onADClosed();
        });
        view.setOnClickListener(v -> listener.onADClicked());
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view, view.getLayoutParams());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
