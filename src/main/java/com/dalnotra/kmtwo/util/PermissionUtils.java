/*
 * Finds which of the start-up permissions are still denied and asks for just those. Callers check
 * shouldRequestPermissions before calling requestPermissions, and each call rebuilds the same
 * list.
 */
package com.dalnotra.kmtwo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the app asks for at start: the phone state the analytics SDK reads and
 * storage.
 */
public class PermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static List<String> missing(Activity activity) {
        List<String> list = new ArrayList<>();
        // Before Android M permissions are granted at install, so the list stays empty and
        // shouldRequestPermissions answers false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
        }
        return list;
    }

    public static boolean shouldRequestPermissions(Activity activity) {
        return !missing(activity).isEmpty();
    }

    public static void requestPermissions(Activity activity, int requestCode) {
        List<String> list = missing(activity);
        // Only the missing permissions are asked for, in PERMISSIONS order: with storage granted
        // and phone state denied, the array holds just READ_PHONE_STATE.
        activity.requestPermissions(list.toArray(new String[0]), requestCode);
    }
}
