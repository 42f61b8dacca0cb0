/*
 * Every switch returns the one constant ON, so changing it turns all of them on or off together;
 * to change a single switch, its method must return its own value.
 */
package com.garrilix.wifi.utils;

/**
 * Switches of the rewards home screen's dialogs and refreshes; all on in this build.
 */
public class FeatureSwitch {
    /**
     * Read by all eleven switch methods.
     */
    private static final boolean ON = true;

    public static boolean isVisibleRefreshEnabled() {
        return ON;
    }

    public static boolean isGoldFeatureOn() {
        return ON;
    }

    public static boolean isNetGoldEnabled() {
        return ON;
    }

    public static boolean isSignEnabled() {
        return ON;
    }

    public static boolean isCountDownEnabled() {
        return ON;
    }

    public static boolean isGoldRefreshEnabled() {
        return ON;
    }

    public static boolean isRequestPermissionEnabled() {
        return ON;
    }

    public static boolean isGoldDialogEnabled() {
        return ON;
    }

    public static boolean isPlayAppGoldEnabled() {
        return ON;
    }

    public static boolean isVideoEnabled() {
        return ON;
    }

    public static boolean isHelpEnabled() {
        return ON;
    }
}
