// Plain stand-in for the ad service (reward video): the ad service is not to be had, so no video
// is shown. Each video "plays" to its end at once and reports as a finished reward video does.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.garrilix.wifi.bean.HomeRewardVideoTaskEvent;
import com.garrilix.wifi.bean.TaskContinueEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * Reward video. Callers set the position, task id and did, optionally a listener, and then call
 * loadAndShowVideo(type, activity). When the video has been watched:
 * <ul>
 * <li>the video task row (HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) gets a
 * HomeRewardVideoTaskEvent of type 1, which reports the task to Users/video;</li>
 * <li>otherwise, with a listener or a task id, the gold is asked for through AddGoldRequest
 * (Ad/gold), whose gold and did reach the listener (the dialogs act on it: double the prize, claim
 * the new-user red packet); pages that reward on their own (sign-in, gold pool, charging) set
 * neither;</li>
 * <li>in every case a TaskContinueEvent(position, type) tells the page to continue (type 5000 =
 * video done); when gold is asked for, after its answer has reached the listener.</li>
 * </ul>
 */
public class AdManager2 {
    /**
     * Volatile for the double-checked lock in getInstance; one instance serves every page, so all
     * the settings below are shared.
     */
    private static volatile AdManager2 instance;
    /**
     * Main-thread handler for every report, so subscribers receive the events on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Application context kept from the first caller that passes one; it is used only to read the
     * device id for the gold request.
     */
    private Context context;
    private int position;
    /**
     * Never null, because setTaskInfo maps null to an empty string; onVideoComplete relies on this
     * when it calls isEmpty.
     */
    private String taskId = "";
    private String did = "";
    /**
     * Stays set across videos until it is replaced, so a later video with no new setListener call
     * reports to the same listener.
     */
    private TaskResultListener listener;
    private boolean forceShow;

    private AdManager2() {
    }

    /**
     * Sets up the ad service; the stand-in has nothing to set up beyond the instance.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    public static AdManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        // Dialogs may ask before they are attached, with no activity yet.
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Preloads the next video; there is nothing to load.
     */
    public void refresh() {
    }

    /**
     * For example, setTaskInfo(3, null, null) stores position 3 with an empty task id and an empty
     * did.
     */
    public void setTaskInfo(int position, String taskId, String did) {
        this.position = position;
        this.taskId = taskId == null ? "" : taskId;
        this.did = did == null ? "" : did;
    }

    public void setListener(TaskResultListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the video must be shown even when one was shown shortly before. The stand-in always
     * plays the video to its end, so it changes nothing here.
     */
    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    /**
     * Shows the video in the given show type (the ad format); the stand-in plays every format the
     * same way.
     */
    public void showVideo(int type, int showType, Activity activity) {
        loadAndShowVideo(type, activity);
    }

    /**
     * Loads and shows a reward video. The settings made before are taken now, so a later call to
     * setTaskInfo or setListener does not change this video's report.
     */
    public void loadAndShowVideo(final int type, Activity activity) {
        final int position = this.position;
        final String taskId = this.taskId;
        final String did = this.did;
        final TaskResultListener listener = this.listener;
        // Reported after the caller's own code has run, as a real video closes later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onVideoComplete(type, position, taskId, did, listener);
            }
        });
    }

    /**
     * Picks one of three routes: the video task row, a gold request, or a plain continue. The task
     * row route also reaches the TaskContinueEvent at the end. A sign-in page with no listener and
     * an empty task id takes only the last route.
     */
    private void onVideoComplete(int type, int position, String taskId, String did, TaskResultListener listener) {
        if (position == HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) {
            // The video task row reports itself to Users/video on this event.
            EventBus.getDefault().post(new HomeRewardVideoTaskEvent(position, taskId, 1));
        } else if (listener != null || !taskId.isEmpty()) {
            // The gold of the video (for its task, if any); without a listener nobody waits for it.
            String dev = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Seconds since the epoch, truncated: 12,345 ms gives "12". With no context, the
            // device id sent is empty.
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The order id is the video's own id; there is no ad platform to sign it, so the
            // signature is empty.
            // As with a real video, the gold is answered while its end card shows, and the page
            // continues when it closes, after the answer has reached the listener.
            new AddGoldRequest(new TaskResultListener() {
                // Guards against a second report: whichever of onResult or onMessage comes first
                // posts the continue event, and any later call posts nothing.
                private boolean closed;

                @Override
                public void onResult(int gold, String goldDid) {
                    // The outer listener is null when only a task id was set; the gold answer is
                    // then dropped, but the page still continues.
                    if (listener != null) listener.onResult(gold, goldDid);
                    close();
                }

                @Override
                public void onMessage(String message) {
                    if (listener != null) listener.onMessage(message);
                    close();
                }

                private void close() {
                    if (closed) return;
                    closed = true;
                    // Posted rather than sent directly, so the continue event comes after
                    // everything the listener did in its own call.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TaskContinueEvent(position, type));
                        }
                    });
                }
            }).request(dev == null ? "" : dev, did, UUID.randomUUID().toString(), stamp, "", taskId);
            // Returning skips the direct continue below; close sends it instead once the gold
            // answer is in.
            return;
        }
        EventBus.getDefault().post(new TaskContinueEvent(position, type));
    }
}
