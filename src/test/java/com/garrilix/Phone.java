/*
 * Drives the app from tests under Robolectric. The constructor ends the previous Phone and resets
 * the app's static state. open builds activities and keeps them on a stack. run steps the main
 * looper in 100 ms slices, opening activities the app asked for, answering permission requests and
 * removing finishing activities. top, screens, click, tap and texts read that stack plus
 * ShadowDialog's shown dialogs. click and tap wait through until, because the StubServer answers
 * in real time while the looper runs on simulated time. Most methods return this so calls chain.
 */
package com.garrilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrilix.net.HttpClient;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.s.activity.NSpeedActivity;
import com.garrilix.wifi.utils.ClickHelper;
import com.garrilix.wifi.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdManager;
import unnamed.AdManager2;
import unnamed.AppConfig;
import unnamed.AppUseManager;
import unnamed.ConfigListener;
import unnamed.FeedAdSinglePresenter;
import unnamed.FloatWindowManager;
import unnamed.VideoAdManager;
import unnamed.VideoPresenter;

/**
 * Test helper: runs the app as a phone would under Robolectric. It points the app (base URL and
 * speed-test file) at the stand-in server, starts activities the way the system would when the app
 * asks for them, runs the main looper in real and simulated time, and finds and taps what is on
 * screen. Each new Phone is a fresh start of the app's process: the previous Phone's screens and
 * service are closed, and the app's static state starts over (the stand-in server is another
 * machine and keeps its user: a test that needs a new user calls StubServer.stop()).
 */
public class Phone {
    /**
     * The Phone currently alive. A new one kills it, so two Phones never share activities or the
     * bound service.
     */
    private static Phone last;
    /**
     * Activities in start order. The last one is the top and the only resumed one.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final ServiceController<PollingService> polling;
    /**
     * The permission request already answered. The shadow keeps returning the latest request, so
     * without this every run step would answer it again.
     */
    private ShadowActivity.PermissionsRequest answered;

    public Phone() {
        if (last != null) last.kill();
        last = this;
        // Clears EventBus's default instance, so subscribers registered by the old process's
        // activities stop receiving events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        HomeActivity.dialogState = 0;
        HomeActivity.guideShowing = false;
        HomeActivity.autoShowEnabled = true;
        HomeActivity.showLtvTab = false;
        AppConfig.configBean = new AppConfigBean();
        ClickHelper.init();
        // Each of these classes keeps its singleton in a static field named instance. Nulling it
        // makes the next getInstance build a fresh one.
        for (Class<?> single : new Class<?>[]{FloatWindowManager.class, AdManager.class, AdManager2.class,
                VideoAdManager.class, VideoPresenter.class, FeedAdSinglePresenter.class, AppUseManager.class,
                SpUtils.class}) {
            ReflectionHelpers.setStaticField(single, "instance", null);
        }
        FloatWindowManager.isWindowVisible = false;
        // start returns the server's base URL, which both HttpClient and the speed test's download
        // use.
        String base = StubServer.start();
        HttpClient.setBaseUrl(base);
        NSpeedActivity.speedUrl = base + "Uploads/cesu/test.zip";
        // Robolectric hands bindService a null binder unless it is told the service's own one.
        Application app = RuntimeEnvironment.getApplication();
        // The service is created first so that its onBind binder exists to register for
        // bindService.
        polling = Robolectric.buildService(PollingService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollingService.class),
                polling.get().onBind(null));
    }

    /**
     * The process ends: its screens, dialogs and service go away. Screens a test left in any
     * state (or an earlier test's, whose Android environment is gone) may refuse some steps; a
     * killed process runs none of them anyway, so those are skipped.
     */
    private void kill() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) quietly(d::dismiss);
        }
        // Activities close from the top down. Only the top one is resumed, so only it is paused
        // and stopped before destroy. Any of these steps may fail quietly.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            c.get().finish();
            if (i == stack.size() - 1) quietly(() -> c.pause().stop());
            quietly(c::destroy);
        }
        stack.clear();
        quietly(polling::destroy);
    }

    /**
     * Swallows only RuntimeException, so an Error thrown by the step still propagates.
     */
    private static void quietly(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            // the step's screen or service is already past it
        }
    }

    /**
     * Opens the rewards home as the app does after its splash: the real Index/appConfig request,
     * then HomeActivity, with the server's config as it answers.
     */
    public Phone home() {
        loadConfig();
        return open(HomeActivity.class).run(4000);
    }

    /** What the splash does first: Index/appConfig, which becomes AppConfig.configBean. */
    private void loadConfig() {
        // An array so the anonymous listener can set it. Either callback ends the wait, so home
        // still proceeds after a failed request.
        final boolean[] done = {false};
        new AppConfig(new ConfigListener() {
            @Override
            public void onConfigResult(int type, String result) {
                done[0] = true;
            }

            @Override
            public void onConfigFailed(String message) {
                done[0] = true;
            }
        }).requestConfig("sid");
        // Waits up to 30 s of app time and returns anyway if neither callback fires.
        until(() -> done[0]);
    }

    /** The rewards home with these switches set on the server's config. */
    public Phone home(boolean newUser, String guides, boolean signPop, int appStatus, String stopUrl) {
        loadConfig();
        // These overrides run after the server's config has arrived, so they replace its values
        // before HomeActivity is opened.
        if (!newUser) AppConfig.configBean.getUserData().setIsNew(0);
        AppConfig.configBean.setUser_guid_switch(guides);
        AppConfig.configBean.setSign_pop_switch(signPop);
        AppConfig.configBean.setApp_status(appStatus);
        AppConfig.configBean.setApp_stop_url(stopUrl);
        return open(HomeActivity.class).run(4000);
    }

    /** Launches the manifest's LAUNCHER activity. */
    public Phone launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Uses the first resolved LAUNCHER activity. If there is none, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        return open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the activity the intent names, as the system would. */
    public Phone open(Intent intent) {
        try {
            ComponentName c = intent.getComponent();
            Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            // The current top is paused and stopped before the new activity is set up, as when one
            // screen covers another. setup takes the new activity through create, start and
            // resume.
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
        // Steps in whole 100 ms slices, so run(4000) makes 40 steps and run(150) makes 2. Each
        // step idles the simulated clock, then sleeps 15 ms of real time so network threads can
        // deliver their answers.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Only one started activity is taken per step. Any further ones wait for the following
            // steps.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) open(next);
            if (!stack.isEmpty()) allowPermissions();
            for (int i = stack.size() - 1; i >= 0; i--) {
                // Scans from the top down, so a removal keeps lower indices valid.
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    // After the removal, i equals the new size only when the top was removed. In
                    // that case the activity below starts and resumes again before the finished
                    // one is destroyed.
                    if (i == stack.size() && !stack.isEmpty()) stack.get(i - 1).start().resume();
                    gone.pause().stop().destroy();
                }
            }
        }
        return this;
    }

    /** Runs the phone until the condition holds (at most 30 s of app time): the server answers in real time. */
    public Phone until(BooleanSupplier done) {
        // At most 300 runs of 100 ms. It returns silently when the condition never holds, so
        // callers check the result themselves, as click and tap do.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) run(100);
        return this;
    }

    /** Taps the view with this id that is shown on top (dialogs first), once it shows. */
    public Phone click(int id) {
        View[] found = new View[1];
        until(() -> {
            List<View> roots = screens();
            // Searches the roots from the last one, the topmost dialog, down to the activity
            // window, and stops at the first match.
            for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) found[0] = shown(roots.get(i), id);
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no view " + id + " on screen:\n" + texts());
        found[0].performClick();
        return run(300);
    }

    private static View shown(View view, int id) {
        // A view that is not VISIBLE hides its whole subtree. Children are searched in order and
        // the first match wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The home pager's current tab. */
    public int tab() {
        // Throws when the top activity has no view with the view_pager id.
        return ((ViewPager) top().findViewById(R.id.view_pager)).getCurrentItem();
    }

    /** The tab's fragment, as HomeActivity's pager holds it. */
    public <T extends Fragment> T tab(Class<T> cls) {
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The user swipes the page's list up by about two thirds of its height. */
    public Phone scroll(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Scrolls two thirds of the list's current height, for example 800 px for a 1200 px list.
        // scrollBy moves it at once, with no fling.
        list.scrollBy(0, list.getHeight() * 2 / 3);
        return run(300);
    }

    /** A finger pressed and lifted on the view. */
    public static void touch(View v, float x, float y) {
        // Down at event time 0 and up at 10 ms at the same point, so the view sees a press and a
        // release in one place.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The user taps "allow" on the system's permission dialog, if the top activity asked. */
    private void allowPermissions() {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null || req == answered) return;
        answered = req;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] results = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** True when the app has closed all its activities. */
    public boolean closed() {
        return stack.isEmpty();
    }

    /** The activity on top. */
    public Activity top() {
        // Throws when the stack is empty, so check closed first.
        return stack.get(stack.size() - 1).get();
    }

    /** What the user sees: the top activity's window, then the dialogs over it. */
    public List<View> screens() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        // Dialogs follow in ShadowDialog's order; click and tap treat the last one as the topmost.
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

    /** The visible text of one view (e.g. a tab's page), one line per view. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /**
     * Taps the visible view whose text contains the given text (or its clickable parent), once it
     * shows: what the server answers shows in real time.
     */
    public Phone tap(String text) {
        View[] found = new View[1];
        until(() -> {
            List<View> roots = screens();
            for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) found[0] = find(roots.get(i), text);
            return found[0] != null;
        });
        View v = found[0];
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen:\n" + texts());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return run(300);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matches on containment, so a short text also matches any longer text that includes it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            // Children are searched from last to first, so among overlapping siblings the one
            // drawn on top wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts add no line, and children follow their parent in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
