/*
 * Both switches return a constant true, so callers always take the enabled path.
 */
package com.garrilix.wifi.utils;

/**
 * Switches of the rewards shell's new-user dialogs and withdraw bubble; on in this build.
 */
public class AppStateUtils {

    public static boolean isNewUserFlowEnabled() {
        return true;
    }

    public static boolean isFloatTxEnabled() {
        return true;
    }
}
