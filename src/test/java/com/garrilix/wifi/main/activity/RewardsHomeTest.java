package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.ConfigListener;

/** J16 rewards home shell: HomeActivity, its tabs, the server stop switch, the update check, the exit reminder. */
@RunWith(RobolectricTestRunner.class)
public class RewardsHomeTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    /** The config the splash loaded earlier (Index/appConfig), as the server would answer it, then the home screen. */
    public static Phone home(boolean newUser, String guides, boolean signPop, int appStatus, String stopUrl) {
        HomeActivity.dialogState = 0;
        HomeActivity.guideShowing = false;
        freshEventBus();
        Phone phone = new Phone();
        final boolean[] done = {false};
        new AppConfig(new ConfigListener() {
            @Override
            public void onConfigResult(int type, String r) {
                done[0] = true;
            }

            @Override
            public void onConfigFailed(String message) {
                done[0] = true;
            }
        }).requestConfig("sid");
        for (int i = 0; i < 50 && !done[0]; i++) phone.run(100);
        if (!newUser) AppConfig.configBean.getUserData().setIsNew(0);
        AppConfig.configBean.setUser_guid_switch(guides);
        AppConfig.configBean.setSign_pop_switch(signPop);
        AppConfig.configBean.setApp_status(appStatus);
        AppConfig.configBean.setApp_stop_url(stopUrl);
        return phone.open(HomeActivity.class).run(3000);
    }

    /** A new process has a new default EventBus: screens left open by earlier tests must not hear this one's events. */
    private static void freshEventBus() {
        try {
            Field f = EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Phone home() {
        return home(false, "", false, 1, "");
    }

    /** The visible text of every window: the activity, its dialogs and the app's overlay windows. */
    public static String windowTexts() {
        StringBuilder sb = new StringBuilder();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) collect(w, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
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
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in:\n" + windowTexts());
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A finger pressed and lifted on the view. */
    public static void touch(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static int tab(Phone phone) {
        return ((ViewPager) phone.top().findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void tabsThenBackAsksBeforeLeaving() {
        Phone phone = home();
        String texts = phone.texts();
        for (String t : new String[]{"首页", "赚流量", "天天提款", "猜成语", "我的"}) assertTrue(texts, texts.contains(t));
        phone.tap("我的");
        assertEquals(4, tab(phone));
        // the update check 2 s after opening finds this version current and stays quiet; it asks for
        // no storage permission, which Android 13 and later never grant
        assertNull(shadowOf(phone.top()).getLastRequestedPermission());
        assertNull(ShadowToast.getTextOfLatestToast());

        phone.top().onBackPressed();
        phone.run(300);
        assertTrue(phone.texts(), phone.texts().contains("签到提醒"));
        phone.tap("残忍退出").run(500);
        assertTrue(phone.closed());
    }

    @Test
    public void serverStopSwitch() {
        Phone phone = home(false, "", false, 2, "本应用已停止服务");
        assertTrue(phone.texts(), phone.texts().contains("本应用已停止服务"));
        phone.tap("我知道了");
        assertTrue(phone.texts(), !phone.texts().contains("本应用已停止服务"));
        assertEquals(HomeActivity.class, phone.top().getClass());

        String url = StubServer.start() + "h5/stop.html";
        phone = home(false, "", false, 3, url);
        assertEquals(X5WebViewActivity.class, phone.top().getClass());
        assertEquals(url, phone.top().getIntent().getStringExtra("Url"));
        phone.top().finish();
        assertTrue(phone.run(300).closed());

        assertTrue(home(false, "", false, 3, "").closed());
    }

    @Test
    public void noRemindThenBackTwiceLeavesOnceAgreed() {
        Phone phone = home();
        phone.top().onBackPressed();
        phone.run(300).tap("不再提醒");
        assertTrue(phone.texts(), !phone.texts().contains("签到提醒"));
        // the agreement is not accepted yet: back still asks
        phone.top().onBackPressed();
        phone.run(300).tap("不再提醒");

        Hawk.put("KEY_PRIVACY_AGREED", true);
        phone.top().onBackPressed();
        phone.run(300);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.texts(), !phone.texts().contains("签到提醒"));
        phone.top().onBackPressed();
        assertTrue(phone.run(300).closed());
    }
}
