/*
 * Stand-in for the online-parameters SDK's listener (com.iflytek.sunflower), which is not served
 * by any package registry. See FlowerCollector.
 */
package com.iflytek.sunflower;

import org.json.JSONObject;

public interface OnlineConfigListener {
    void onDataReceived(JSONObject params);
}
