/*
 * Holds one static process error-state slot; the only operation shown clears it back to null.
 */
package unnamed;

import android.app.ActivityManager;

public class ErrorStateHolder {
    private static ActivityManager.ProcessErrorStateInfo processErrorState;

    public static void clearProcessErrorState() {
        processErrorState = null;
    }
}
