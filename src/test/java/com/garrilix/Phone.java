package com.garrilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.net.HttpClient;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.s.activity.NSpeedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: runs the app as a phone would under Robolectric. It points the app (base URL and
 * speed-test file) at the stand-in server, starts activities the way the system would when the app
 * asks for them, runs the main looper in real and simulated time, and finds and taps what is on
 * screen.
 */
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;

    public Phone() {
        String base = StubServer.start();
        HttpClient.setBaseUrl(base);
        NSpeedActivity.speedUrl = base + "Uploads/cesu/test.zip";
        // Robolectric hands bindService a null binder unless it is told the service's own one.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollingService.class),
                Robolectric.setupService(PollingService.class).onBind(null));
    }

    /** Launches the manifest's LAUNCHER activity. */
    public Phone launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        return open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the activity the intent names, as the system would. */
    public Phone open(Intent intent) {
        try {
            ComponentName c = intent.getComponent();
            Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Phone open(Class<? extends Activity> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Runs the main looper for about ms of app time, following the activities the app starts. */
    public Phone run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) open(next);
            if (!stack.isEmpty()) allowPermissions();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    if (i == stack.size() && !stack.isEmpty()) stack.get(i - 1).start().resume();
                    gone.pause().stop().destroy();
                }
            }
        }
        return this;
    }

    /** The user taps "allow" on the system's permission dialog, if the top activity asked. */
    private void allowPermissions() {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null || req == answered) return;
        answered = req;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** True when the app has closed all its activities. */
    public boolean closed() {
        return stack.isEmpty();
    }

    /** The activity on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** What the user sees: the top activity's window, then the dialogs over it. */
    public List<View> screens() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The visible text on screen, one line per view. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : screens()) collect(root, sb);
        return sb.toString();
    }

    /** Taps the visible view whose text contains the given text (or its clickable parent). */
    public Phone tap(String text) {
        View v = null;
        List<View> roots = screens();
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) v = find(roots.get(i), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + texts());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return run(300);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
