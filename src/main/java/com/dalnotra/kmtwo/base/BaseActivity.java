package com.dalnotra.kmtwo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the app's screens. Each screen inflates its layout and calls its own init hooks from
 * onCreate; the base only runs setStatusBar once the layout is set.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    protected Context context;
    protected TextView titleView;
    protected ImageView leftIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    protected void setStatusBar() {
    }

    protected void navigate(Intent intent) {
        startActivity(intent);
    }

    protected void closePage() {
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
