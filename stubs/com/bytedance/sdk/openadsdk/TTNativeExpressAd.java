// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no package registry serves:
// with no ad network here, the ad is the GDT stand-in's placeholder in another colour; its close
// control reports a dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import com.qq.e.ads.nativ.NativeExpressADView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;
    private Dialog dialog;

    public TTNativeExpressAd(Context context) { this.context = context; }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }

    /**
     * The activity is ignored here; the real SDK uses it to show its dislike dialog, while this
     * stub's close control reports a choice at once.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback c) { dislike = c; }

    /**
     * Always the browser type in this stub, unlike the real SDK, which reports each ad's own
     * interaction type, such as download.
     */
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }

    public void setDownloadListener(TTAppDownloadListener l) {} // nothing to download, never called

    public void render() {
        view = new NativeExpressADView(context, this::onClose);
        view.setBackgroundColor(0xFF4DB6AC); // teal, where GDT's placeholder is amber
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, getInteractionType()); });
        if (listener == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        listener.onRenderSuccess(view, dm.widthPixels / dm.density, view.getLayoutParams().height / dm.density);
        listener.onAdShow(view, getInteractionType());
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null) render();
        destroy();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view, view.getLayoutParams());
        dialog.show();
    }

    private void onClose() {
        if (dislike != null) {
            dislike.onShow();
            dislike.onSelected(0, "不感兴趣", false);
        }
        if (dialog == null) return;
        destroy();
        if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
