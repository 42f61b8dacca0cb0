/*
 * Posts BaseRunnable tasks to a Handler bound to the main looper, at once or after a delay;
 * postDelayed and post only forward to postDelayedOnMain and postOnMain.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayedOnMain(BaseRunnable r, long delayMillis) {
        if (mainHandler == null)
            return;
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void postOnMain(BaseRunnable r) {
        if (mainHandler == null)
            return;
        mainHandler.post(r);
    }

    public static void postDelayed(BaseRunnable r, long delayMillis) {
        postDelayedOnMain(r, delayMillis);
    }

    public static void post(BaseRunnable r) {
        postOnMain(r);
    }
}
