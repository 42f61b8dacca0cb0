/*
 * Ads count as available exactly when AppApplication.adsDisabled is false.
 */
package com.garrilix.wifi.utils;

import com.garrilix.AppApplication;

public class AdStateUtils {

    public static boolean isAdAvailable() {
        return !AppApplication.adsDisabled;
    }
}
