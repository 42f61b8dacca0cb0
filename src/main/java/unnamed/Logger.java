/*
 * Two static wrappers over android.util.Log: debug logs under the caller's tag, and error logs a
 * throwable under the fixed OkGo tag.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the OkGo cache copies (BaseDao).
 */
public class Logger {
    private static final String TAG = "OkGo";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
