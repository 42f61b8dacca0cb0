/*
 * Tests the earn list on home tab 0, HomeNetSpeedFragment. Covered are: collecting the gold pool
 * through a video, and retrying after a server failure; a sign-in claimed while the pool dialog is
 * open; a video row answered without data during its countdown; the header task that opens the
 * lottery; app-usage rows paid by minutes read from UsageStatsManager and gated by the usage-stats
 * op; and the header countdown disappearing once today's lucky packets are used up. poolFills is
 * called before each collect so that the pool holds gold, and usageAccess switches the op mode by
 * reflection.
 */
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

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.RewardsHomeTest;
import com.garrilix.wifi.main.activity.SettingGuideActivity;
import com.quliang.jsb.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gold pool earn list (home tab 0): collect the pool, header tasks, app-usage reward. */
@RunWith(RobolectricTestRunner.class)
public class GoldPoolTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    /** The pool gathers gold once the user's flow limits have come from the server. */
    private static void poolFills(Phone phone, View page) {
        // Waits until the pool no longer reads zero, meaning some gold has gathered.
        phone.until(() -> !Phone.texts(page).contains("金币池金币\n0\n"));
    }

    @Test
    public void collectThePoolAfterTheVideo() {
        Phone phone = RewardsHomeTest.home();
        View page = phone.tab(HomeNetSpeedFragment.class).getView();
        int gold = StubServer.gold();
        poolFills(phone, page);
        // The balance line shows the new total; for 1000 starting gold it reads 1030.
        phone.click(R.id.clickGetGoldTv).until(() -> phone.texts().contains("好的"));
        assertEquals(gold + 30, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("+30金币\n我的金币：" + (gold + 30)));
        phone.tap("好的");
        assertFalse(phone.texts().contains("+30金币"));
    }

    @Test
    public void failedCollectPaysNothingAndCanBeTriedAgain() {
        Phone phone = new Phone().home();
        View page = phone.tab(HomeNetSpeedFragment.class).getView();
        int gold = StubServer.gold();
        // Only the next flow-reward call fails with 500; later calls succeed.
        StubServer.failNext("Netflow/flowReward", 500, "领取失败");
        poolFills(phone, page);
        // After the failed collect, no dialog appears, no gold is added and the pool row is still
        // shown.
        phone.click(R.id.clickGetGoldTv).run(200);
        assertEquals(gold, StubServer.gold());
        assertFalse(phone.texts().contains("+30金币"));
        assertTrue(Phone.texts(page), Phone.texts(page).contains("金币池金币"));
        phone.run(4000);
        // After a 4-second pause the retry is paid the same +30.
        phone.click(R.id.clickGetGoldTv).until(() -> StubServer.gold() != gold);
        assertEquals(gold + 30, StubServer.gold());
    }

    @Test
    public void signInClaimedWhileThePoolDialogIsUpShowsBothGolds() {
        Phone phone = new Phone().home(false, "", true, 1, "");
        View page = phone.tab(HomeNetSpeedFragment.class).getView();
        poolFills(phone, page);
        int gold = StubServer.gold();
        // the sign-in is tapped while the pool's dialog is up, so the sign-in's dialog waits its turn
        page.findViewById(R.id.clickGetGoldTv).performClick();
        phone.until(() -> phone.texts().contains("+30金币"));
        // Waits for the server total to reach +50 (30 from the pool plus 20 from the sign-in); the
        // extra second lets the queued dialog settle.
        phone.click(R.id.signInTv).until(() -> StubServer.gold() == gold + 50).run(1000);
        String shown = phone.texts();
        // Closing the pool dialog lets the waiting sign-in dialog appear; both screens' texts are
        // kept in shown.
        phone.tap("好的").until(() -> phone.texts().contains("+20金币"));
        shown += phone.texts();
        assertEquals(gold + 50, StubServer.gold());
        assertTrue(shown, shown.contains("+20金币") && shown.contains("+30金币"));
        // the dialog shown second counts its gold once, on top of the first, though the home
        // refresh that the sign-in asks for came in while it waited
        assertTrue(shown, shown.contains("我的金币：" + (gold + 50)));
    }

    @Test
    public void videoRowThatComesBackWithoutDataDuringItsCountdown() {
        Phone phone = new Phone().home();
        View page = phone.tab(HomeNetSpeedFragment.class).getView();
        phone.tap("赚流量").run(1000);
        // A minimal user item, reused as the first entry of both homePageConfig answers.
        String user = "{\"type\":1,\"data\":{\"gold\":1000,\"nickname\":\"本地用户\"}}";
        StubServer.answerNext("Index/homePageConfig",
                "{\"list\":[" + user + ",{\"type\":15,\"data\":{\"title\":\"看视频\",\"remain_time\":60}}]}");
        phone.tap("首页").run(2000);
        // The next answer sends the type 15 item with no data object while the countdown is still
        // running.
        StubServer.answerNext("Index/homePageConfig", "{\"list\":[" + user + ",{\"type\":15}]}");
        // Ten seconds into the countdown, the page must still show the pool.
        phone.tap("赚流量").run(500).tap("首页").run(10000);
        assertTrue(Phone.texts(page), Phone.texts(page).contains("金币池金币"));
    }

    @Test
    public void headerTaskOpensItsGameAndAnUsedAppPaysForItsMinutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fake installed app whose label becomes the title of the usage row.
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.applicationInfo.nonLocalizedLabel = "阅读器";
        shadowOf(app.getPackageManager()).installPackage(reader);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        // Only the hour and minute are zeroed; seconds and milliseconds stay from the current
        // time, so the open time falls within the first minute of today, one second later.
        long opened = today.getTimeInMillis() + 1000;
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent(reader.packageName, opened, UsageEvents.Event.ACTIVITY_RESUMED);
        // Paused 600000 ms after opening, which yields the ten minutes the row shows.
        shadowOf(usage).addEvent(reader.packageName, opened + 10 * 60000, UsageEvents.Event.ACTIVITY_PAUSED);

        Phone phone = RewardsHomeTest.home();
        View page = phone.tab(HomeNetSpeedFragment.class).getView();
        assertTrue(Phone.texts(page), Phone.texts(page).contains("幸运转盘"));
        // The left-top header task opens CircleLotteryActivity; the test finishes it to return
        // home.
        phone.click(R.id.task_lay_left_top).run(200);
        assertEquals(CircleLotteryActivity.class, phone.top().getClass());
        phone.top().finish();
        phone.run(500);

        // Four scrolls bring the app-usage rows into view.
        for (int i = 0; i < 4; i++) phone.scroll(page);
        // Row texts: the app's label, 10 minutes used, 0 gold exchanged so far, and a +5 offer.
        assertTrue(Phone.texts(page), Phone.texts(page).contains("阅读器\n使用10分钟\n已兑0金币\n+5\n"));
        int gold = StubServer.gold();
        phone.tap("+5").until(() -> phone.texts().contains("+5金币"));
        assertEquals(gold + 5, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("+5金币\n我的金币：" + (gold + 5)));

        // the paid row waits for more minutes; once the user takes usage access back, the row it
        // turns into asks for it again
        phone.tap("好的").run(3000);
        // Once paid, the row shows 5 exchanged and waits for more minutes to accumulate.
        assertTrue(Phone.texts(page), Phone.texts(page).contains("阅读器\n使用10分钟\n积累时长还可以继续兑换金币哦\n已兑5\n"));
        usageAccess(app, AppOpsManager.MODE_IGNORED);
        // Leaving the tab and returning reloads the list with usage access revoked.
        phone.tap("我的").run(1000).tap("首页").run(3000);
        ViewGroup list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Touches the button of every row showing +10, at (5,5) inside the button.
            if (Phone.texts(row).contains("+10")) Phone.touch(row.findViewById(R.id.button), 5, 5);
        }
        // The dialog's enable button opens SettingGuideActivity.
        phone.tap("去开启").run(1500);
        assertEquals(SettingGuideActivity.class, phone.top().getClass());
    }

    private static void usageAccess(Application app, int mode) throws Exception {
        // Looked up reflectively with (String, int, String, int) and called with the usage-stats
        // op, this process's uid and the app's package; the tests pass MODE_IGNORED to take access
        // away.
        AppOpsManager.class.getMethod("setMode", String.class, int.class, String.class, int.class)
                .invoke(app.getSystemService(AppOpsManager.class), AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void luckyPacketsDoneForTodayLeaveTheHeader() {
        Phone phone = new Phone().open(LuckyRedActivity.class);
        // Five taps: the remaining count reads 4 down to 0, and each tap waits for its own count.
        for (int i = 4; i >= 0; i--) {
            String left = "今日剩余 " + i + " 次";
            phone.tap("开").until(() -> phone.texts().contains(left));
        }
        View page = RewardsHomeTest.home().tab(HomeNetSpeedFragment.class).getView();
        // With no packets left today, the header's second countdown area is gone.
        assertEquals(View.GONE, page.findViewById(R.id.count_down_lay_1).getVisibility());
    }

    @Test
    public void withoutUsageAccessTheAppRowAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Access is revoked before home opens, so the very first list load already lacks it.
        usageAccess(app, AppOpsManager.MODE_IGNORED);
        Phone phone = new Phone().home();
        View page = phone.tab(HomeNetSpeedFragment.class).getView();
        for (int i = 0; i < 4; i++) phone.scroll(page);
        // the server's first-authorization row
        assertTrue(Phone.texts(page), Phone.texts(page).contains("浏览器\n使用浏览器 1 分钟\n使用越久金币越多\n+10\n"));
        int gold = StubServer.gold();
        phone.tap("+10");
        phone.tap("去开启").run(1500);
        assertEquals(SettingGuideActivity.class, phone.top().getClass());
        // Asking for access pays nothing.
        assertEquals(gold, StubServer.gold());
    }
}
