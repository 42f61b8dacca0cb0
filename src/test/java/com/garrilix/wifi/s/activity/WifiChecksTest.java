/*
 * Drives the network diagnosis, WiFi security check and WiFi signal check pages through Phone
 * after faking the device's connection with Robolectric shadows. The helpers wifi and connect set
 * the active network, and for WiFi the SSID and RSSI, before an activity opens, because the pages
 * read them when they start. Each test then lets simulated time run and checks the screen text,
 * counting whole lines with count. The back-button test also checks which activity, if any, is
 * launched, and that depends on the mode stored in Hawk.
 */
package com.garrilix.wifi.s.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garrilix.AppApplication;
import com.garrilix.Phone;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import unnamed.DetectFragment;

/** Network diagnosis, WiFi security check, WiFi signal check, as the tiles open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WifiChecksTest {
    /**
     * All shadow setup goes through this application's system services, which the activities under
     * test also read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void networkDiagnosisOnWifiFinishesAndRestarts() {
        // The SSID and RSSI set here are what the screen reports back, as "已连接HomeNet" and
        // "-55dBm".
        wifi("HomeNet", -55);
        Phone phone = new Phone().open(NetActivity.class).run(4000);
        String screen = phone.texts();
        assertTrue(screen, screen.contains("已连接HomeNet\n连接正常") && screen.contains("-55dBm\n信号正常"));
        assertTrue(screen, screen.contains("网络正常") && screen.contains("服务器正常") && screen.contains("重新诊断"));
        assertFalse(screen, screen.contains("正在诊断"));

        // Running animators fast-forward Robolectric's clock, so the restart is looked at before
        // the looper runs on: the rows are back to "正在诊断..." and the button hides.
        phone.top().findViewById(R.id.reStartTv).performClick();
        // A measure and layout pass at the window's current size applies the click's visibility
        // changes without running the looper on.
        View root = phone.top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        screen = phone.texts();
        // All four diagnosis rows are back in their waiting state, counted as whole lines.
        assertEquals(screen, 4, count(screen, "正在诊断..."));
        assertFalse(screen, screen.contains("重新诊断"));
        // A further 4000 ms lets the restarted diagnosis finish.
        screen = phone.run(4000).texts();
        assertTrue(screen, screen.contains("服务器正常") && screen.contains("重新诊断") && !screen.contains("正在诊断"));
    }

    @Test
    public void networkDiagnosisOnMobileAndWithoutNetwork() {
        // LTE on a China Unicom SIM, four cells, one without a reading: the strongest one is reported.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setAllCellInfo(Arrays.<CellInfo>asList(lte(-110), lte(-85), lte(CellInfo.UNAVAILABLE), lte(-97)));
        // The location permissions are granted before the activity opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Phone phone = new Phone().open(NetActivity.class).run(2000);
        // The radio reports to the listener the signal row registered.
        shadowOf((TelephonyManager) phone.top().getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>emptyList()).build());
        phone.run(2000);
        String screen = phone.texts();
        assertTrue(screen, screen.contains("已连接中国联通4G\n连接正常") && screen.contains("-85dBm\n信号正常"));
        assertTrue(screen, screen.contains("重新诊断"));

        // Dropping the network only between runs means the retapped diagnosis is the one that sees
        // no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen = phone.tap("重新诊断").run(4000).texts();
        // With no network, each of the four rows shows the failure line.
        assertEquals(screen, 4, count(screen, "连接网络失败"));
        assertTrue(screen, screen.contains("连接异常") && screen.contains("信号异常") && screen.contains("网络异常") && screen.contains("服务器异常"));
        assertTrue(screen, screen.contains("重新诊断"));
    }

    @Test
    public void diagnosisBannerOpensTheTappedEntryAndBackCloses() {
        // Rewards mode shows the server's banners; its first entry has no picture, so one image shows.
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 2);
        // hideBanner is a static field, so this value stays in effect for later tests in the same
        // JVM.
        AppApplication.hideBanner = false;
        wifi("HomeNet", -55);
        Phone phone = new Phone().open(NetActivity.class).run(4000);
        // The banner's first child holds the pages; the first page is the picture that is clicked.
        ViewGroup pages = (ViewGroup) ((ViewGroup) phone.top().findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is seen only once.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("Url"), web.getStringExtra("Url").endsWith("h5/banner1.html"));
        phone.top().findViewById(R.id.back_iv).performClick();
        assertTrue(phone.top().isFinishing());
    }

    @Test
    public void securityCheckRunsAgainWhenItsViewIsRebuilt() {
        wifi("HomeNet", -55);
        Phone phone = new Phone().open(DetectActivity.class).run(1000);
        // The fragment lives on while its view is taken down and built again, as a pager does.
        DetectFragment check = phone.tab(DetectFragment.class);
        FragmentManager fm = ((FragmentActivity) phone.top()).getSupportFragmentManager();
        // Detaching and attaching with commitNow does both steps at once: the view is destroyed
        // and created again while the fragment object stays the same.
        fm.beginTransaction().detach(check).commitNow();
        fm.beginTransaction().attach(check).commitNow();
        String screen = phone.run(7500).texts();
        assertTrue(screen, screen.contains("WiFi非常安全") && screen.contains("重新检测"));
    }

    @Test
    public void securityCheckEndsSafeAndRestartsWithOneResult() {
        wifi("HomeNet", -55);
        Phone phone = new Phone().open(DetectActivity.class).run(7500);
        String screen = phone.texts();
        assertTrue(screen, screen.contains("WiFi非常安全") && screen.contains("检查是否遭到DNS劫持") && screen.contains("重新检测"));
        // count matches whole lines, so exactly six lines read "安全"; a restart that added rows
        // twice would raise this number.
        assertEquals(screen, 6, count(screen, "安全"));

        // The screen is read straight after the tap, with no run, so the in-progress state is
        // caught before the check ends.
        screen = phone.tap("重新检测").texts();
        assertTrue(screen, screen.contains("正在进行安全检测") && !screen.contains("重新检测"));
        screen = phone.run(7500).texts();
        assertTrue(screen, screen.contains("WiFi非常安全") && screen.contains("重新检测"));
        assertEquals(screen, 6, count(screen, "安全"));
        // Only one row of each kind may be on screen after the restart.
        assertEquals(screen, 1, count(screen, "检查是否加密"));
    }

    @Test
    public void signalCheckRunsItsStepsToTheEnd() {
        wifi("HomeNet", -55);
        // 14000 ms covers every step of the signal check up to 100%.
        String screen = new Phone().open(SignalActivity.class).run(14000).texts();
        assertTrue(screen, screen.contains("HomeNet") && screen.contains("已完成您的信号检测至100%") && screen.contains("检测完成"));
        assertTrue(screen, screen.contains("检测WiFi链接引擎") && screen.contains("检测WiFi网络选择") && screen.contains("网络模块"));
    }

    @Test
    public void checksWithoutWifiSaySoAndBackLeadsHomeInRewardsMode() {
        // A mobile connection counts as "not on WiFi" for both check pages.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        Phone phone = new Phone().open(DetectActivity.class).run(1000);
        assertTrue(phone.texts(), phone.texts().contains("您当前未连接WiFi\n无法为您提供安全检测"));
        // The signal page opens on top of the security page and becomes phone.top().
        phone.open(SignalActivity.class).run(1000);
        assertTrue(phone.texts(), phone.texts().contains("您当前未连接WiFi\n无法为您提供信号检测"));

        // In tool mode back just closes; in rewards mode it opens the home screen first.
        phone.top().onBackPressed();
        assertTrue(phone.top().isFinishing());
        // In tool mode no activity is started on back.
        assertNull(shadowOf(app).getNextStartedActivity());
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 2);
        // The Hawk value is changed first and then 300 ms run before the second back press.
        phone.run(300).top().onBackPressed();
        assertTrue(phone.top().isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reports a connected WiFi network, subtype 0, and gives WifiManager a connection info with
     * the given SSID and RSSI.
     */
    private void wifi(String ssid, int rssi) {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * The active network is connected and available, with the given type and subtype.
     */
    private void connect(int type, int subtype) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                        NetworkInfo.State.CONNECTED));
    }

    /**
     * An LTE cell whose only reading is its RSRP in dBm; CellInfo.UNAVAILABLE gives a cell with no
     * usable value.
     */
    private static CellInfo lte(int dbm) {
        return CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(dbm).build()).build();
    }

    /** Lines on screen equal to text. */
    private static int count(String screen, String text) {
        int n = 0;
        for (String line : screen.split("\n")) {
            if (line.equals(text)) n++;
        }
        return n;
    }
}
