/*
 * Thin wrappers over android.util.Log, one per level.
 */
package com.garrilix.wifi.utils;

import android.util.Log;

/**
 * Logcat output by level.
 */
public class LogUtils {

    public static void v(String tag, Object msg) {
        // String.valueOf turns any message into text, so a null msg logs "null" rather than
        // failing.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
