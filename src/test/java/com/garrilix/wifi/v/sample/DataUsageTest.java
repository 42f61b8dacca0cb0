/*
 * Registers a fake "netstats" binder before each test by writing into ShadowServiceManager's
 * service map, and removes it again afterwards. The fake answers summary queries from the traffic
 * map and records the time range each query asked for in askedStart and askedEnd, which the tests
 * compare with local day boundaries. A latch in hold can hold back one answer so that results
 * arriving late can be tested. The tests install fake apps, set usage access and usage events,
 * then drive the ranking, app detail and data plan screens through Phone and check their text.
 */
package com.garrilix.wifi.v.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.garrilix.Phone;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.SettingGuideActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Traffic ranking, app usage detail, mobile data plan. The system's traffic counts come
 * from a stand-in "netstats" service (Robolectric has none) that answers per network and uid.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {
    private static final long MB = 1024 * 1024;
    /**
     * These match rules, joined to a uid with ":", form the keys of traffic; the handler compares
     * them with the rule of the template it is asked about.
     */
    private static final int WIFI = NetworkTemplate.MATCH_WIFI, MOBILE = NetworkTemplate.MATCH_MOBILE;
    private final Application app = RuntimeEnvironment.getApplication();
    /** "rule:uid" -> bytes; uid -1 is the device total. */
    private final Map<String, Long> traffic = new HashMap<>();
    /**
     * These are volatile because the session handler may write them on a thread other than the
     * test thread, which reads them in until checks.
     */
    private volatile long askedStart, askedEnd;
    /** When set, the next query waits for it, then answers from the traffic as it is then. */
    private volatile CountDownLatch hold;
    /** Robolectric keeps added services for later test classes: the stand-in leaves after each test. */
    private Map<String, Object> services;
    /**
     * Whatever was registered under the service name before; dropNetstats puts it back.
     */
    private Object before;

    @Before
    @SuppressWarnings("unchecked")
    public void netstats() throws Exception {
        // The private static map is read by reflection, because only through it can the service be
        // removed after the test.
        Field field = ShadowServiceManager.class.getDeclaredField("binderServices");
        field.setAccessible(true);
        services = (Map<String, Object>) field.get(null);
        before = services.get(Context.NETWORK_STATS_SERVICE);
        // The latch is taken and cleared in one step, so only the next query waits; traffic is
        // read after the wait, so any change made meanwhile is in the late answer.
        InvocationHandler session = (proxy, m, args) -> {
            CountDownLatch latch = hold;
            hold = null;
            if (latch != null) latch.await();
            boolean device = m.getName().equals("getDeviceSummaryForNetwork");
            // Only the device summary and the per-uid summary are answered; any other session call
            // gets null.
            if (!device && !m.getName().equals("getSummaryForAllUid")) return null;
            int rule = ((NetworkTemplate) args[0]).getMatchRule();
            // args[1] and args[2] are the start and end of the query's time range.
            askedStart = (Long) args[1];
            askedEnd = (Long) args[2];
            NetworkStats stats = new NetworkStats(SystemClock.elapsedRealtime(), 4);
            for (Map.Entry<String, Long> e : traffic.entrySet()) {
                String[] key = e.getKey().split(":");
                int uid = Integer.parseInt(key[1]);
                // Entries with uid -1 go only into the device summary, and app uids only into the
                // per-uid summary.
                if (Integer.parseInt(key[0]) == rule && (uid == -1) == device) {
                    // Each total is split into received half and sent remainder, so the two always
                    // add back up: 5 bytes becomes 2 received and 3 sent.
                    stats.insertEntry("if0", uid, 0, 0, e.getValue() / 2, 1, e.getValue() - e.getValue() / 2, 1, 0);
                }
            }
            return stats;
        };
        Object sessionProxy = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INetworkStatsSession.class}, session);
        // Every openSession variant gets the session proxy; methods returning long get 0L, because
        // a proxy that returns null for a primitive return type throws.
        InvocationHandler service = (proxy, m, args) -> m.getName().startsWith("openSession") ? sessionProxy
                : m.getReturnType() == long.class ? (Object) 0L : null;
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                (INetworkStatsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{INetworkStatsService.class}, service));
    }

    @After
    public void dropNetstats() {
        // Putting back the earlier service, or removing the key if there was none, keeps this fake
        // out of later test classes.
        if (before == null) services.remove(Context.NETWORK_STATS_SERVICE);
        else services.put(Context.NETWORK_STATS_SERVICE, before);
    }

    @Test
    public void rankingAsksForUsageAccessThenRanksAppsWithSystemRemainder() {
        installApps();
        // MODE_IGNORED means usage access is not granted, so the ranking opens on its permission
        // prompt.
        usageAccess(AppOpsManager.MODE_IGNORED);
        Phone phone = new Phone().open(TrafficRankActivity.class).run(500);
        Activity rank = phone.top();
        assertTrue(phone.texts(), phone.texts().contains("需要开启“使用情况访问权限”"));

        // The first "去开启" opens a dialog with its own "去开启" button, which leads on to
        // SettingGuideActivity.
        phone.tap("去开启");
        assertTrue(phone.texts(), phone.texts().contains("开启使用记录权限"));
        phone.tap("去开启").run(1500);
        assertEquals(SettingGuideActivity.class, phone.top().getClass());
        // The guide is tapped away; back from the system screen without granting: a message, the
        // prompt stays.
        phone.tap("允许访问使用记录");
        returnFromUsageSettings(phone, rank);
        assertEquals("读取应用信息权限拒绝，无法查询流量使用情况！", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.texts(), phone.texts().contains("需要开启“使用情况访问权限”"));

        // The same route is taken again, and this time access is granted before the result comes
        // back.
        phone.tap("去开启").tap("去开启").run(1500).tap("允许访问使用记录");
        usageAccess(AppOpsManager.MODE_ALLOWED);
        returnFromUsageSettings(phone, rank);
        String screen = loaded(phone);
        // Video 300+10 MB, Chat 50+100 MB, system remainder (400-350)+(150-110) MB incl. the
        // system app's, then the apps without traffic.
        assertTrue(screen, screen.contains("视频\n310.00MB\n聊天\n150.00MB\n系统应用\n90.00MB\n"));
        assertTrue(screen, !screen.contains("需要开启") && screen.contains("未使用流量"));
        assertTrue(screen, !screen.contains("系统组件"));
        // Bars are scaled to 110% of the top app: 310 of 341 MB, 150 of 341 MB.
        RecyclerView list = phone.top().findViewById(R.id.recyclerView);
        // 341 MB is 310 * 1.1. Then 310 / 341 = 90.9 and 150 / 341 = 43.99, shown as 90 and 43, so
        // the fraction is cut off, not rounded.
        assertEquals(90, ((ProgressBar) list.getChildAt(0).findViewById(R.id.progressBar)).getProgress());
        assertEquals(43, ((ProgressBar) list.getChildAt(1).findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void rankingPeriodsQueryFromTheirStarts() {
        installApps();
        Phone phone = new Phone().open(TrafficRankActivity.class);
        assertTrue(phone.texts(), loaded(phone).contains("视频\n310.00MB"));
        // Today's figures are asked for from local midnight.
        assertEquals(dayStart(0), askedStart);

        loaded(phone.tap("昨天"));
        assertEquals(dayStart(-1), askedStart);
        // Yesterday runs from the midnight before to today's midnight.
        assertEquals(dayStart(0), askedEnd);
        loaded(phone.tap("本周"));
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(dayStart(0));
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(monday.getTimeInMillis(), askedStart);
        loaded(phone.tap("本月"));
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(dayStart(0));
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(first.getTimeInMillis(), askedStart);
        // Open periods end at about the time of the query, within a minute.
        assertTrue(Math.abs(System.currentTimeMillis() - askedEnd) < 60000);
    }

    @Test
    public void rankingShowsThePeriodChosenLastInOrderOfSize() {
        installApps();
        // WiFi figures: device 30720 + 350 MB minus the user apps, 300 + 30720 MB, leaves 50 MB;
        // adding the mobile 150 - 110 = 40 MB gives the system row 90 MB again. Chat is 30720 +
        // 100 MB = 30.10 GB.
        traffic.put(WIFI + ":10051", 30 * 1024 * MB);
        traffic.put(WIFI + ":-1", 30 * 1024 * MB + 350 * MB);
        Phone phone = new Phone().open(TrafficRankActivity.class);
        loaded(phone);
        // The week's counts come late, after the month is chosen, and differ.
        CountDownLatch week = new CountDownLatch(1);
        // The week query, the next one made, will block until week is released.
        hold = week;
        phone.tap("本周").run(300);
        String screen = loaded(phone.tap("本月"));
        assertTrue(screen, screen.contains("聊天\n30.10GB\n视频\n310.00MB\n系统应用\n90.00MB\n"));
        // The traffic changes before the late week answer is released: if that answer were shown,
        // the video row would no longer read 310.00MB.
        traffic.put(MOBILE + ":10050", 1000 * MB);
        week.countDown();
        screen = phone.run(1000).texts();
        // After the late answer arrives, the month figures chosen last are still shown.
        assertTrue(screen, screen.contains("聊天\n30.10GB\n视频\n310.00MB\n系统应用\n90.00MB\n"));
    }

    @Test
    public void rankingRowOpensTheAppsUsageDetail() {
        installApps();
        // Uses of the video app today: coming back within a second continues a use, and one still
        // open counts until now.
        long t0 = System.currentTimeMillis() - 240000;
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Pairs of time offset and code, where 1 is resumed and 2 is paused. From 0 to 120 s is
        // one use, because the 500 ms gap joins two parts: 2 min 0 s. Then 150 to 210 s: 1 min 0
        // s. The last use, opened at 225 s, is still open now at 240 s. That makes 3 uses of about
        // 195 s, shown as about 3 minutes.
        long[][] events = {{t0, 1}, {t0 + 60000, 2}, {t0 + 60500, 1}, {t0 + 120000, 2}, {t0 + 150000, 1}, {t0 + 210000, 2}, {t0 + 225000, 1}};
        for (long[] e : events) {
            shadowOf(usm).addEvent("com.example.video", e[0], e[1] == 1
                    ? UsageEvents.Event.ACTIVITY_RESUMED : UsageEvents.Event.ACTIVITY_PAUSED);
        }
        Phone phone = new Phone().open(TrafficRankActivity.class);
        loaded(phone);
        phone.tap("视频").run(500);
        assertEquals(AppUseDetailActivity.class, phone.top().getClass());
        String screen = phone.texts();
        // The detail's WiFi and mobile figures are the video app's 300 MB and 10 MB from
        // installApps.
        assertTrue(screen, screen.contains("WiFi 300.00MB\n移动网络 10.00MB") && screen.contains("使用次数3次\n约3分钟"));
        assertTrue(screen, screen.contains("2分0秒") && screen.contains("1分0秒"));
    }

    @Test
    public void dataPlanShowsUsedLeftAndPercentSinceTheSettleDay() {
        traffic.put(MOBILE + ":-1", 512 * MB);
        Phone phone = new Phone().open(SetMobileFlowActivity.class).run(500);
        phone.tap("设置流量套餐").tap("去设置");
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.flowWheelView)).setCurrentItem(1);
        phone.tap("确定");
        phone.until(() -> phone.texts().contains("512.00MB"));
        String screen = phone.texts();
        assertTrue(screen, screen.contains("512.00MB") && screen.contains("1.50GB") && screen.contains("75%") && screen.contains("2.0GB"));

        // The settle-day picker follows: the 1st starts the period at this month's 1st.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        long first = c.getTimeInMillis();
        pickDay(phone, 1);
        phone.until(() -> askedStart == first);
        assertEquals(c.getTimeInMillis(), askedStart);
        assertTrue(Math.abs(System.currentTimeMillis() - askedEnd) < 60000);
        c.add(Calendar.MONTH, 1);
        screen = phone.texts();
        // Days to the settle day: next month's 1st minus today's midnight, divided by the 86400000
        // ms of a day.
        assertTrue(screen, screen.contains("每月1号") && screen.contains((c.getTimeInMillis() - dayStart(0)) / 86400000 + "\n距结算日"));

        // The month's last day: unless that is today, the period began on last month's settle
        // day, the last day of a shorter month.
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        phone.tap("结算日");
        c.setTimeInMillis(dayStart(0));
        // Unless today is the last day, the current period began in the previous month.
        if (c.get(Calendar.DAY_OF_MONTH) != last) c.add(Calendar.MONTH, -1);
        // The previous month may be shorter: with last = 31 and a 30-day previous month, the
        // period starts on the 30th.
        c.set(Calendar.DAY_OF_MONTH, Math.min(last, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        long settled = c.getTimeInMillis();
        pickDay(phone, last);
        phone.until(() -> askedStart == settled);
        assertEquals(c.getTime().toString(), c.getTimeInMillis(), askedStart);
        assertTrue(phone.texts(), phone.texts().contains("每月" + last + "号"));

        // Opened again, the screen starts from what was set.
        phone.top().finish();
        screen = phone.run(300).open(SetMobileFlowActivity.class).run(500).texts();
        // The plan, the settle day and the usage are all shown again, and the set-plan prompt is
        // gone.
        assertTrue(screen, screen.contains("2.0GB") && screen.contains("每月" + last + "号") && screen.contains("512.00MB") && !screen.contains("设置流量套餐"));
    }

    @Test
    public void settleDayBeforeAnyPlanShowsNoFigures() {
        traffic.put(MOBILE + ":-1", 512 * MB);
        Phone phone = new Phone().open(SetMobileFlowActivity.class).run(500);
        phone.tap("结算日");
        pickDay(phone, 1);
        // askedStart only leaves 0 once a query has been made, so this waits for the settle-day
        // query.
        phone.until(() -> askedStart != 0);
        String screen = phone.texts();
        // With no plan, a usage query is still made, but no percentage or usage figure is shown.
        assertTrue(screen, screen.contains("每月1号") && screen.contains("设置流量套餐") && !screen.contains("%") && !screen.contains("512"));
    }

    private static String loaded(Phone phone) {
        // "正在加载..." is the loading text; waiting until it is gone means the list has been filled.
        phone.until(() -> !phone.texts().contains("正在加载..."));
        return phone.texts();
    }

    private void pickDay(Phone phone, int day) {
        ((WheelView) phone.top().getWindow().getDecorView().findViewById(R.id.day)).setCurrentItem(day - 1);
        phone.tap("确定").run(500);
    }

    /** Video and chat apps, and a system app whose traffic goes to the system row. */
    private void installApps() {
        install("com.example.video", "视频", 10050, 0);
        install("com.example.chat", "聊天", 10051, 0);
        // FLAG_SYSTEM takes this app out of the ranking; its 20 + 5 MB go into the system row.
        install("com.example.sys", "系统组件", 10052, ApplicationInfo.FLAG_SYSTEM);
        traffic.put(WIFI + ":10050", 300 * MB);
        traffic.put(MOBILE + ":10050", 10 * MB);
        traffic.put(WIFI + ":10051", 50 * MB);
        traffic.put(MOBILE + ":10051", 100 * MB);
        traffic.put(WIFI + ":10052", 20 * MB);
        traffic.put(MOBILE + ":10052", 5 * MB);
        // The device totals for uid -1 are larger than the app sums, so the ranking has a
        // remainder to show: 400 - 370 WiFi and 150 - 115 mobile across the installed apps.
        traffic.put(WIFI + ":-1", 400 * MB);
        traffic.put(MOBILE + ":-1", 150 * MB);
    }

    private void install(String pkg, String label, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        // nonLocalizedLabel gives the name that the rows show, which the tests tap and match.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void usageAccess(int mode) {
        // The usage-stats app op is set for this app's own uid and package name.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The system usage-access screen closes and hands its (empty) result back. */
    private static void returnFromUsageSettings(Phone phone, Activity rank) {
        phone.run(300);
        // The result is always RESULT_CANCELED with no data, so only the app op mode set before
        // decides whether access was granted.
        shadowOf(rank).receiveResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), Activity.RESULT_CANCELED, null);
        phone.run(300);
    }

    /**
     * Local midnight of today, moved by days; DAY_OF_MONTH arithmetic carries over into the month
     * and year as needed.
     */
    private static long dayStart(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
