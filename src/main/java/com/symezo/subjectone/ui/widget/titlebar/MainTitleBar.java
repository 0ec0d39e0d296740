package com.symezo.subjectone.ui.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnotra.kmtwo.R;

/**
 * The home screen's title bar: the title and a button on the right.
 */
public class MainTitleBar extends RelativeLayout {
    public MainTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        View right = findViewById(R.id.iv_right_2);
        right.setVisibility(VISIBLE);
        right.setOnClickListener(listener);
    }
}
