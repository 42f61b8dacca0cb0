/*
 * Builds and posts one ongoing status-bar notification with today's traffic and traffic gold. Both
 * public entry points lead into show and differ only in how the Notification.Builder is made. On
 * API 26 and later, showHighApi uses the channel from NotificationChannelHelper, which must
 * already exist. Every post uses the same notification id, so each call replaces the previous
 * notification instead of adding one.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.NumberFormatUtils;

/**
 * The status-bar notification with today's traffic and the gold it earned; tapping it opens the
 * rewards home.
 */
public class NotificationHelper {
    private static final int NOTIFICATION_ID = 1001;
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /** API 24+: posted on NotificationChannelHelper's channel where channels exist. */
    public void showHighApi(Context context, NotificationManager manager, double flowGold, long flowBytes, double maxGold) {
        // API 24 and 25 use the channel-less constructor, because the channel constructor needs
        // API 26.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, NotificationChannelHelper.CHANNEL_ID)
                : new Notification.Builder(context);
        show(context, manager, builder, flowGold, flowBytes, maxGold);
    }

    public void showLegacy(Context context, NotificationManager manager, double flowGold, long flowBytes, double maxGold) {
        show(context, manager, new Notification.Builder(context), flowGold, flowBytes, maxGold);
    }

    private void show(Context context, NotificationManager manager, Notification.Builder builder,
                      double flowGold, long flowBytes, double maxGold) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent that later calls
        // update; FLAG_IMMUTABLE stops other apps from changing its intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The app's own launcher icon serves as the small icon; setOngoing keeps the user from
        // swiping the notification away.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("今日已用流量 " + NetworkUtils.formatBytes(flowBytes))
                .setContentText("流量金币 " + NumberFormatUtils.formatFlexible(flowGold) + " / " + NumberFormatUtils.formatFlexible(maxGold))
                .setContentIntent(pending)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
