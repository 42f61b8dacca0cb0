/*
 * Reads the package's ApplicationInfo and tests its FLAG_SYSTEM bit. A NameNotFoundException also
 * counts as filtered, so an app that was uninstalled after its usage was recorded is skipped as
 * well. AppUseManager calls this for every package in its usage map.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Decides which apps are left out of per-app lists: system apps (their traffic and use are counted
 * together as "系统应用") and packages that are not installed.
 */
public class AppFilter {

    public static boolean isFiltered(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
