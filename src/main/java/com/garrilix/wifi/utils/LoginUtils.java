/*
 * Answers two account checks: whether a user id has arrived, and whether usage access is granted.
 */
package com.garrilix.wifi.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.garrilix.AppApplication;

public class LoginUtils {

    /** The server knows the user once the config has given a user id. */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppApplication.getUid());
    }

    /** Whether the user granted usage access, which app usage and traffic figures need. */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The op is checked for this app's own uid and package; only MODE_ALLOWED counts, so a
        // default or ignored mode reads as not granted.
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
