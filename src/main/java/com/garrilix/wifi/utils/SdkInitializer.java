/*
 * Rewrites density, scaledDensity and densityDpi in the activity's display metrics from the
 * application's width and font scale; pixel sizes stay as they are.
 */
package com.garrilix.wifi.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen adaptation, run before a screen or dialog inflates its views: the layouts are drawn for a
 * screen 360 dp wide, so the activity's density is set to make the screen width 360 dp.
 */
public class SdkInitializer {

    public static void init(Context app, Activity activity) {
        DisplayMetrics appMetrics = app.getResources().getDisplayMetrics();
        float density = appMetrics.widthPixels / 360f;
        // Keeps the user's font scale: a width of 1080 px gives density 3.0, and with an app ratio
        // of 1.15 scaledDensity becomes 3.45; densityDpi becomes 480.
        float scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (160 * density);
    }
}
