/*
 * Runs once at process start: keeps itself in a static field, then sets up the SDK helper, calls
 * ToastHelper.getInstance with the application, and configures the Umeng agent to report uncaught
 * exceptions but not activity durations.
 */
package com.dalnotra.kmtwo;

import android.app.Application;

import com.dalnotra.kmtwo.util.SdkInitializer;
import com.dalnotra.kmtwo.widget.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class KmtwoApplication extends Application{
    private static KmtwoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initSdks();
    }

    /**
     * 初始化一些三方sdk
     */
    private void initSdks(){
        SdkInitializer.init(this);
        ToastHelper.getInstance(this);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }
}
