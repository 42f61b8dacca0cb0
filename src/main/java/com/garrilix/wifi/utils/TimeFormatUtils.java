/*
 * Formats a countdown for display.
 */
package com.garrilix.wifi.utils;

import java.util.Locale;

public class TimeFormatUtils {

    /** A countdown in milliseconds as HH:mm:ss. */
    public static String formatTime(long millis) {
        long s = Math.max(0, millis / 1000);
        // Hours do not wrap: 90061000 ms is 90061 s and prints as 25:01:01; negative input prints
        // 00:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
