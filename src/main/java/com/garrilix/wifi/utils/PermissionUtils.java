/*
 * Answers the overlay permission and privacy agreement checks from the system setting and from
 * Hawk.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garrilix.AppApplication;
import com.orhanobut.hawk.Hawk;

public class PermissionUtils {

    /** Whether the app may draw its float windows over other apps. */
    public static boolean hasOverlayPermission(Context context) {
        // Before Android M the overlay right is granted at install, so only M and later ask
        // Settings.canDrawOverlays.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean isFloatPermissionRequired() {
        return !hasOverlayPermission(AppApplication.getAppContext());
    }

    /** The permission guide dialog is on in this build. */
    public static boolean shouldShowPermissionDialog() {
        return true;
    }

    /** Set once the user accepts the agreement (AppApplication.onPrivacyAgreed). */
    public static boolean isPrivacyAccepted() {
        // False until the key has been stored.
        return Hawk.get("KEY_PRIVACY_AGREED", false);
    }
}
