/*
 * One static timestamp serves every caller, so the 500 ms window is app-wide; rejected clicks
 * leave it unchanged, and init clears it so the next click passes.
 */
package com.garrilix.wifi.utils;

/**
 * Drops repeated clicks: a click is allowed only 500 ms after the last allowed one.
 */
public class ClickHelper {
    private static long lastClickTime;

    public static void init() {
        lastClickTime = 0;
    }

    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return false;
        lastClickTime = now;
        return true;
    }
}
