/*
 * Stand-in for the online-parameters service (com.iflytek.sunflower), which no package registry
 * serves and whose server cannot be reached here. The parameters live in a local store, the
 * shared preferences "flower_online_params", which a run or a test fills; an unset name reads
 * as "".
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class FlowerCollector {
    public static final String STORE = "flower_online_params";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static String getOnlineParams(Context context, String name) {
        return store(context).getString(name, "");
    }

    /**
     * Hands the stored parameters to the listener as JSON, as an update from the server would.
     */
    public static void updateOnlineConfig(Context context, OnlineConfigListener listener) {
        if (listener != null) {
            listener.onDataReceived(new JSONObject(store(context).getAll()));
        }
    }
}
