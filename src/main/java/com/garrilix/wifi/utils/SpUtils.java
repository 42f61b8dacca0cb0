/*
 * Lazily creates one wrapper over the private "app_sp" preferences file; put uses apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain SharedPreferences store.
 */
public class SpUtils {
    private static SpUtils instance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        // Holds the application context, so the singleton does not keep the passed-in screen
        // alive.
        if (instance == null) instance = new SpUtils(context.getApplicationContext());
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
