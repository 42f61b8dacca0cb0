/*
 * Runs once per process when Android creates the application: it records itself as the static
 * instance and initialises Hawk storage. It also keeps public static flags and counters that any
 * screen may read or change. These are plain static fields with no locking, and they return to
 * their defaults only when the process restarts.
 */
package com.garrilix;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

import unnamed.AppConfig;

/**
 * The app's Application: sets up storage at start and holds the process-wide flags the screens
 * share.
 */
public class AppApplication extends Application {
    /**
     * Null until onCreate runs; getInstance and getAppContext both return this same object.
     */
    private static AppApplication instance;

    // Ad switches, read by the ad and banner code.
    public static boolean adsDisabled;
    public static boolean isAdDisabled;
    public static boolean hideAd;
    public static boolean hideBanner;
    public static boolean skipAdLoad;
    // Screen and flow state shared between screens.
    public static boolean skipSplash;
    public static boolean mainShown;
    public static boolean skipNextResume;
    public static boolean settingGuideClosed;
    public static boolean payInProgress;
    public static boolean isGood;
    public static int clickCount;
    public static int errorRetryCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk must be initialised before any Hawk.put or get, including the one in
        // onPrivacyAgreed, so it is done here at process start.
        Hawk.init(this).build();
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The signed-in user's id from the server config, or null before the config arrives. */
    public static String getUid() {
        return AppConfig.configBean.getUserData() == null ? null : AppConfig.configBean.getUserData().getUid();
    }

    /** The user accepted the agreement: remembered so later starts know it. */
    public void onPrivacyAgreed() {
        Hawk.put("KEY_PRIVACY_AGREED", true);
    }
}
