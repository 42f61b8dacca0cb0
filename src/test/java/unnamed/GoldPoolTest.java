package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.SettingGuideActivity;
import com.quliang.jsb.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J17 gold pool earn list (home tab 0): collect the pool, header tasks, app-usage reward. */
@RunWith(RobolectricTestRunner.class)
public class GoldPoolTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @After
    public void leave() {
        closeHome();
    }

    private static Phone last;

    /** The rewards home as the app opens it: with the server config loaded, then HomeActivity. */
    public static Phone openHome() {
        Phone phone = last = new Phone();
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
        }).requestConfig("");
        for (int i = 0; i < 500 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return phone.open(HomeActivity.class).run(4000);
    }

    /** The user leaves the app: its screens close, so they hear no more events. */
    public static void closeHome() {
        for (int i = 0; i < 10 && last != null && !last.closed(); i++) {
            last.top().finish();
            last.run(100);
        }
        last = null;
    }

    /** The tab's fragment, as HomeActivity's pager holds it. */
    public static <T extends Fragment> T tab(Phone phone, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The visible text of one view (a tab's page), one line per view. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Taps the first visible view with this id on the page. */
    public static void click(Phone phone, View page, int id) {
        View v = page.findViewById(id);
        assertTrue("no view " + id + "\n" + texts(page), v != null && v.isShown());
        v.performClick();
        phone.run(500);
    }

    /** The user swipes the page's list up by about a screen. */
    public static void scroll(Phone phone, View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.scrollBy(0, list.getHeight() * 2 / 3);
        phone.run(300);
    }

    @Test
    public void collectThePoolAfterTheVideo() {
        Phone phone = openHome();
        View page = tab(phone, HomeNetSpeedFragment.class).getView();
        int gold = StubServer.gold();
        click(phone, page, R.id.clickGetGoldTv);
        assertEquals(gold + 30, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("+30金币"));
        phone.tap("好的");
        assertFalse(phone.texts().contains("+30金币"));
    }

    @Test
    public void failedCollectPaysNothingAndCanBeTriedAgain() {
        Phone phone = openHome();
        View page = tab(phone, HomeNetSpeedFragment.class).getView();
        int gold = StubServer.gold();
        StubServer.failNext("Netflow/flowReward", 500, "领取失败");
        click(phone, page, R.id.clickGetGoldTv);
        assertEquals(gold, StubServer.gold());
        assertFalse(phone.texts().contains("+30金币"));
        assertTrue(texts(page), texts(page).contains("金币池金币"));
        phone.run(4000);
        click(phone, page, R.id.clickGetGoldTv);
        assertEquals(gold + 30, StubServer.gold());
    }

    @Test
    public void headerTaskOpensItsGameAndAnUsedAppPaysForItsMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.applicationInfo.nonLocalizedLabel = "阅读器";
        shadowOf(app.getPackageManager()).installPackage(reader);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        long opened = today.getTimeInMillis() + 1000;
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent(reader.packageName, opened, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usage).addEvent(reader.packageName, opened + 10 * 60000, UsageEvents.Event.ACTIVITY_PAUSED);

        Phone phone = openHome();
        View page = tab(phone, HomeNetSpeedFragment.class).getView();
        assertTrue(texts(page), texts(page).contains("幸运转盘"));
        click(phone, page, R.id.task_lay_left_top);
        assertEquals(CircleLotteryActivity.class, phone.top().getClass());
        phone.top().finish();
        phone.run(500);

        for (int i = 0; i < 4; i++) scroll(phone, page);
        assertTrue(texts(page), texts(page).contains("阅读器\n使用10分钟\n已兑0金币\n+5\n"));
        int gold = StubServer.gold();
        phone.tap("+5").run(1000);
        assertEquals(gold + 5, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("+5金币"));
    }

    @Test
    public void withoutUsageAccessTheAppRowAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager.class.getMethod("setMode", String.class, int.class, String.class, int.class)
                .invoke(app.getSystemService(AppOpsManager.class), AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Phone phone = openHome();
        View page = tab(phone, HomeNetSpeedFragment.class).getView();
        for (int i = 0; i < 4; i++) scroll(phone, page);
        // the server's first-authorization row
        assertTrue(texts(page), texts(page).contains("浏览器\n使用浏览器 1 分钟\n使用越久金币越多\n+10\n"));
        int gold = StubServer.gold();
        phone.tap("+10");
        phone.tap("去开启").run(1500);
        assertEquals(SettingGuideActivity.class, phone.top().getClass());
        assertEquals(gold, StubServer.gold());
    }
}
