// Stand-in for the GDT ad SDK (com.qq.e), which no package registry serves: with no ad network
// here, every ad (also the Pangle stand-in's) is this placeholder, a solid block reading 广告
// with a close control "×" at the top right.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener l) {
        super(context);
        listener = l;
        build(size.width, size.height, () -> l.onADClosed(this));
        setOnClickListener(v -> l.onADClicked(this));
    }

    // A full-width, auto-height placeholder; onClose runs when the close control is tapped.
    public NativeExpressADView(Context context, Runnable onClose) {
        super(context);
        listener = null;
        build(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT, onClose);
    }

    private void build(int width, int height, Runnable onClose) {
        float dp = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(px(width, dp), px(height, dp)));
        setBackgroundColor(0xFFFFB300);
        label("广告", Gravity.CENTER);
        TextView close = label("×", Gravity.TOP | Gravity.END);
        close.setContentDescription("关闭");
        close.setPadding((int) (10 * dp), 0, (int) (10 * dp), 0);
        close.setOnClickListener(v -> onClose.run());
    }

    private TextView label(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFF212121);
        view.setTextSize(18);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private static int px(int value, float dp) {
        if (value == ADSize.FULL_WIDTH) return ViewGroup.LayoutParams.MATCH_PARENT;
        return (int) ((value == ADSize.AUTO_HEIGHT ? 100 : value) * dp);
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override public int getAdPatternType() { return AdPatternType.NATIVE_2IMAGE_2TEXT; }
            @Override public <T> T getProperty(Class<T> type) { return null; }
        };
    }

    public void setMediaListener(NativeExpressMediaListener l) {} // no video, never called

    public void render() {
        if (listener == null) return;
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
