/*
 * Starts the analytics agent for the application, passing the app key, the build channel from
 * ChannelUtils (empty when the manifest has none) and the normal scenario type.
 */
package com.dalnotra.kmtwo.util;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

public class SdkInitializer {
    /**
     * Starts the analytics SDK with the app's channel.
     */
    public static void init(Application application) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(application,
                "YOUR_UMENG_APPKEY", ChannelUtils.getChannel(application),
                MobclickAgent.EScenarioType.E_UM_NORMAL));
    }
}
