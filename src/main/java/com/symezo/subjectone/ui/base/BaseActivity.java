package com.symezo.subjectone.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens: onCreate sets the layout, the status bar, then finds the views, binds
 * their listeners and fills in the data.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initContentView();
        initStatusBar();
        initView();
        initListener();
        initData();
    }

    protected abstract void initContentView();

    protected void initStatusBar() {
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected void launchActivity(Intent intent) {
        startActivity(intent);
    }

    protected void finishActivity() {
        finish();
    }
}
