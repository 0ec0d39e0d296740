// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no package registry serves.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
