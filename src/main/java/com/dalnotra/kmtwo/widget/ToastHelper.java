package com.dalnotra.kmtwo.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new text replaces the one still on screen.
 */
public class ToastHelper {
    private static ToastHelper instance;
    private final Context context;
    private Toast toast;

    private ToastHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
