/*
 * Tests the rewards home, HomeActivity, and provides static helpers used by other tests: home()
 * opens a returning user's home, and windowTexts() and click() search every window root from
 * WindowManagerGlobal, overlays included. The tests cover the tabs and the exit reminder, the
 * server stop switch, a stop dialog surviving a screen rebuild, and leaving by back. Leaving by
 * back is quiet only once KEY_PRIVACY_AGREED is stored in Hawk.
 */
package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rewards home shell: HomeActivity, its tabs, the server stop switch, the update check, the exit reminder. */
@RunWith(RobolectricTestRunner.class)
public class RewardsHomeTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    /** An old user's home with no guides and no sign-in pop-up. */
    public static Phone home() {
        // serverStopSwitch varies the last two arguments: 2 with a message shows a stop dialog, 3
        // with a link opens that link in a web page, and 3 with empty text closes the app. The
        // value 1 used here lets the home run normally.
        return new Phone().home(false, "", false, 1, "");
    }

    /** The visible text of every window: the activity, its dialogs and the app's overlay windows. */
    public static String windowTexts() {
        StringBuilder sb = new StringBuilder();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) collect(w, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Views that are invisible or gone are skipped together with their whole subtree, so
        // hidden text never counts.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons match as well; each text is followed by a newline.
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** Taps the visible view with this text in any window (overlays too), without running the looper. */
    public static void click(String text) {
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = find(w, text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                // performClick runs the listener at once, so callers must run the looper for any
                // work it posts.
                v.performClick();
                return;
            }
        }
        // The failure message lists every visible text, to show what was on screen.
        throw new AssertionError("no \"" + text + "\" in:\n" + windowTexts());
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matching uses contains, so a label that merely includes the text also matches; the first
        // hit, searching windows in order and depth first, wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tabsThenBackAsksBeforeLeaving() {
        Phone phone = home();
        String texts = phone.texts();
        for (String t : new String[]{"首页", "赚流量", "天天提款", "猜成语", "我的"}) assertTrue(texts, texts.contains(t));
        phone.tap("我的");
        // Tab index 4 is the fifth and last label, "我的".
        assertEquals(4, phone.tab());
        // the update check 2 s after opening finds this version current and stays quiet; it asks for
        // no storage permission, which Android 13 and later never grant
        assertNull(shadowOf(phone.top()).getLastRequestedPermission());
        assertNull(ShadowToast.getTextOfLatestToast());

        phone.top().onBackPressed();
        // The reminder dialog appears only after the looper has run.
        phone.run(300);
        assertTrue(phone.texts(), phone.texts().contains("签到提醒"));
        phone.tap("残忍退出").run(500);
        assertTrue(phone.closed());
        // the home let go of its polling service
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void serverStopSwitch() {
        Phone phone = new Phone().home(false, "", false, 2, "本应用已停止服务");
        // Mode 2 shows the server's message in a dialog that the tap below dismisses, and the home
        // stays open.
        assertTrue(phone.texts(), phone.texts().contains("本应用已停止服务"));
        phone.tap("我知道了");
        assertTrue(phone.texts(), !phone.texts().contains("本应用已停止服务"));
        assertEquals(HomeActivity.class, phone.top().getClass());

        // start() returns the base address, to which the page path is appended.
        String url = StubServer.start() + "h5/stop.html";
        phone = new Phone().home(false, "", false, 3, url);
        assertEquals(X5WebViewActivity.class, phone.top().getClass());
        // The web page gets the exact link through the "Url" extra.
        assertEquals(url, phone.top().getIntent().getStringExtra("Url"));
        phone.top().finish();
        assertTrue(phone.run(300).closed());

        // Mode 3 with no link closes the app straight away.
        assertTrue(new Phone().home(false, "", false, 3, "").closed());
    }

    @Test
    public void stopDialogOutlivesTheScreenTurning() {
        Phone phone = new Phone().home(false, "", false, 2, "本应用已停止服务");
        // the system brings the dialog back with the new screen
        phone.top().recreate();
        // The restored dialog appears only after the looper has run 500 ms.
        assertTrue(phone.run(500).texts(), phone.texts().contains("本应用已停止服务"));
    }

    @Test
    public void noRemindThenBackTwiceLeavesOnceAgreed() {
        Phone phone = home();
        phone.top().onBackPressed();
        phone.run(300).tap("不再提醒");
        // "不再提醒" dismisses the reminder.
        assertTrue(phone.texts(), !phone.texts().contains("签到提醒"));
        // the agreement is not accepted yet: back still asks
        phone.top().onBackPressed();
        phone.run(300).tap("不再提醒");

        // With the agreement stored, back switches from the reminder to a press-again toast.
        Hawk.put("KEY_PRIVACY_AGREED", true);
        phone.top().onBackPressed();
        phone.run(300);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.texts(), !phone.texts().contains("签到提醒"));
        // A second back right after the toast closes the home.
        phone.top().onBackPressed();
        assertTrue(phone.run(300).closed());
    }
}
