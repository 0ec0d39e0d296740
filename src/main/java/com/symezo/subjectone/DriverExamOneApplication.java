/*
 * Sets up process-wide state when the app starts. It stores the Application as a static singleton,
 * pre-initialises UMConfigure, restores the saved vehicle type into AdRotationCounter and records
 * the first start time once. The remote-config, analytics and ad SDKs start in initThirdPartySdks
 * only when the stored privacy_allow flag is true; otherwise onCreate returns before them.
 * initThirdPartySdks is static and reads getInstance(), so any call to it must come after onCreate
 * has assigned the instance.
 */
package com.symezo.subjectone;

import android.app.Application;

import com.dalnotra.kmtwo.R;
import com.symezo.subjectone.ad.GdtAdHelper;
import com.symezo.subjectone.ad.sdk.SdkInitHelper;
import com.symezo.subjectone.common.AdRotationCounter;
import com.symezo.subjectone.util.ChannelUtil;
import com.symezo.subjectone.util.PrefsUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 应用Application
 * 进行一些初始化操作
 */
public class DriverExamOneApplication extends Application {

    /**
     * Assigned in onCreate and read through getInstance; it stays null until onCreate runs.
     */
    private static DriverExamOneApplication instance;

    /**
     * 通过反射关闭使用非公开API时的警告弹窗
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> innerclazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = innerclazz.getDeclaredConstructor(new Class[]{String.class});
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown field to true. Any failure, such as a missing
            // method or field, is printed and swallowed so startup continues.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DriverExamOneApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, because the pre-init call below and initThirdPartySdks
        // both read it through getInstance().
        instance = this;

        //预初始化友盟
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(getInstance()));

        // Defaults to 0 when no vehicle type has been saved yet.
        AdRotationCounter.vehicleType = PrefsUtil.getInt(this, "vehicle_type", 0);
        // -1 is the default for a missing value, so the current time is written only on the first
        // start and never overwritten afterwards.
        if (PrefsUtil.getLong(this, "first_start_date", -1L) < 0) {
            PrefsUtil.putLong(this, "first_start_date", System.currentTimeMillis());
        }
        // 关闭非公开API警告弹窗
        disableHiddenApiWarning();


        //没有允许隐私条款，不加载三方库
        if (!PrefsUtil.getBoolean(this, "privacy_allow", false)) {
            return;
        }
        //加载三方库
        initThirdPartySdks();
    }

    /**
     * 初始化三方库
     */
    public static void initThirdPartySdks() {
        //创建远程配置单例类
        UMRemoteConfig mRemoteConfig = UMRemoteConfig.getInstance();
        // Auto-update is enabled first, and then setDefaults supplies fallback values from the
        // cloud_config_parms XML resource.
        mRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(true).build());
        //设置默认参数
        mRemoteConfig.setDefaults(R.xml.cloud_config_parms);

        // The full init uses the same channel value as the pre-init in onCreate.
        UMConfigure.init(getInstance(), "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(getInstance()), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        SdkInitHelper.init(DriverExamOneApplication.getInstance());
        // gdt 广点通初始化
        GDTAdSdk.init(getInstance(), GdtAdHelper.getAppId());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
