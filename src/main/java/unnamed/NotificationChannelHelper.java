/*
 * Creates the low-importance channel that NotificationHelper posts to on API 26 and later. It must
 * run before such a notification is shown, and creating the same id again does not add a second
 * channel.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification channel of the traffic and gold notification (API 26+).
 */
public class NotificationChannelHelper {
    public static final String CHANNEL_ID = "flow_notification";

    @TargetApi(26)
    public static void createChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "流量提醒", NotificationManager.IMPORTANCE_LOW));
    }
}
