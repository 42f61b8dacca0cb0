/*
 * Looks the icon up through the PackageManager of the given context. A missing package gives the
 * default activity icon, so callers such as AppUseManager never see NameNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icon of an installed app; the system's default app icon when the package is not found.
 */
public class AppIconLoader {

    public static Drawable loadIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }
}
