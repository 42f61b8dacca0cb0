/*
 * Provides a per-install id kept in Hawk and a dp to pixel conversion.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

/**
 * Values that identify this install to the server, and dp conversion.
 */
public class AppInfoUtils {

    /**
     * The value stored under key. The only key read is "sid", the install's account id that every
     * request carries: it is created on the first read and kept from then on.
     */
    public static String getString(String key, Context context) {
        String value = Hawk.get(key, "");
        if (TextUtils.isEmpty(value)) {
            // A random UUID without dashes, 32 hex characters, stored at once so every later read
            // returns the same id.
            value = UUID.randomUUID().toString().replace("-", "");
            Hawk.put(key, value);
        }
        return value;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
