// Stand-in for the Flyco tab layout library (com.flyco.tablayout), which no package registry
// serves: a row of equal-width tabs, each a title with its icon on top.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private int current;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) { this(context, null); }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list here just clears the row, unlike the Flyco library, whose setTabData throws
     * IllegalStateException on a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        removeAllViews();
        tabs.clear();
        tabs.addAll(tabData);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> onTap(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(current < tabs.size() ? current : 0);
    }

    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            CustomTabEntity entity = tabs.get(i);
            boolean on = i == position;
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(on);
            tab.setTextColor(on ? 0xFF1E88E5 : 0xFF757575);
            tab.setCompoundDrawablesWithIntrinsicBounds(0,
                    on ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon(), 0, 0);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener l) { listener = l; }

    private void onTap(int position) {
        boolean again = position == current;
        setCurrentTab(position);
        if (listener == null) return;
        if (again) listener.onTabReselect(position); else listener.onTabSelect(position);
    }
}
