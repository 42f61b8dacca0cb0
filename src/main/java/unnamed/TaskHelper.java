/*
 * start() builds the parameters of one AddGoldRequest from the device's Android ID, the current
 * time in seconds and a random UUID, plus the task's id. The listener given at construction
 * receives the result.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.garrilix.wifi.bean.MainHeaderTaskBean;

import java.util.UUID;

/**
 * Claims the gold of a header guide task (sign-in, lottery, flop, idiom, mini game, charge...)
 * through AddGoldRequest (Ad/gold) with the task's id; the gold reaches the listener.
 */
public class TaskHelper {
    private final Context context;
    private final TaskResultListener listener;

    public TaskHelper(Context context, TaskResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(MainHeaderTaskBean bean) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Milliseconds divided by 1000 with integer division, e.g. 5,999 ms gives "5".
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // A null Android ID is sent as an empty string; the UUID gives each request a new value.
        new AddGoldRequest(listener).request(androidId == null ? "" : androidId, "", UUID.randomUUID().toString(),
                stamp, "", bean.getTaskid());
    }
}
