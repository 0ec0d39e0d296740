/*
 * Helpers around the app's install: the build channel read from manifest meta-data, and the Alipay
 * steps behind the red packet. Those steps check whether Alipay is installed, put a fixed code on
 * the clipboard and start Alipay's launcher screen. Each failure path returns a default or does
 * nothing rather than throwing.
 */
package com.dalnotra.kmtwo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * The channel the build was made for, from the manifest's UMENG_CHANNEL meta-data ("" if none).
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed, otherwise metaData stays null and the channel always reads
            // as empty.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            // Only the lookup's success matters: a missing package throws NameNotFoundException,
            // which is read as not installed.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Puts the red packet code that the settings dialog names on the clipboard.
     */
    public static void copyRedPacketCode(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("red_packet", "RED_PACKET_CODE"));
        }
    }

    public static void openAlipay(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE);
        if (intent != null) {
            // Without NEW_TASK a context that is not an Activity, such as the application, cannot
            // start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
