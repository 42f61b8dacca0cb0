/*
 * Every overload ends in showToast(msg, duration), which maps the duration and posts the toast to
 * the main looper.
 */
package com.garrilix.wifi.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garrilix.AppApplication;

/**
 * Toasts from any thread, shown on the main thread.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(AppApplication.getAppContext().getString(resId));
    }

    /** duration is Toast.LENGTH_SHORT, Toast.LENGTH_LONG or a time in ms (long above 2 s). */
    public static void showToast(final String msg, int duration) {
        // Any other value up to 2000 gives a short toast: 3000 gives long, 2000 gives short.
        final int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The post happens even on the main thread, so the toast appears after the current message
        // finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getAppContext(), msg, length).show();
            }
        });
    }
}
