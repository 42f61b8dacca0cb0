/*
 * Hides the reminder button exactly when the system reports that notifications are enabled for
 * this app.
 */
package com.garrilix.wifi.utils;

import androidx.core.app.NotificationManagerCompat;

import com.garrilix.AppApplication;

public class RemindConfig {

    /** The "turn on reminders" button is not needed once notifications are allowed. */
    public static boolean isRemindHidden() {
        return NotificationManagerCompat.from(AppApplication.getAppContext()).areNotificationsEnabled();
    }
}
