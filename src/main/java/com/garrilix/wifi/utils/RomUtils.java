/*
 * Detects the two device makers named in the code by Build.MANUFACTURER, compared without regard
 * to case.
 */
package com.garrilix.wifi.utils;

import android.os.Build;

public class RomUtils {

    /** ROMs whose overlay permission page cannot be opened directly on some versions. */
    public static boolean isSpecialRom() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
