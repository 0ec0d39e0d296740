/*
 * Process-wide mutable statics; none are final, so any class may read or reassign them.
 */
package com.dalnotra.kmtwo.config;

/**
 * <p>
 * Title: 全局状态类
 */
public class GlobalState {
    public static float scale = 1.0f;
    public static int stateB = 0;
    public static int stateC = 0;
    public static boolean adEnabled = false;
    // 大于等于1时设置页隐藏支付宝入口
    public static int aliPayHidden = 0;
}
