/*
 * Holds a feature check that is false for every number, and today's date as text.
 */
package com.garrilix.wifi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeatureFlags {

    /** Numbered features of other builds; none is switched on in this one. */
    public static boolean isEnabled(int feature) {
        return false;
    }

    public static String getToday() {
        // Formatted in the device's default time zone; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
