/*
 * Handles update checks by showing the installed version name in a toast when the user asked for
 * the check, and doing nothing otherwise.
 */
package com.garrilix.wifi.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Plain stand-in for the update service, which is not to be had: the app's backend has no version
 * endpoint, so the installed version is always the latest. A check asked for by the user
 * (runType "3") says so; an automatic one stays silent.
 */
public class AppUpdatePresenter {
    /** Whether onResume should check again after the app comes back from the background. */
    public boolean needRecheck;
    private final Activity activity;

    public AppUpdatePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * needRecheck is cleared on every call, skipped ones included, and a finishing activity gets
     * no toast; if the package lookup fails or versionName is null, the toast carries no version
     * text.
     */
    public void checkUpdate(String runType) {
        needRecheck = false;
        if (!"3".equals(runType) || activity.isFinishing()) {
            return;
        }
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, "已是最新版本 " + (version == null ? "" : version), Toast.LENGTH_SHORT).show();
    }
}
