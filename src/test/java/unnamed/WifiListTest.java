/*
 * Drives the WiFi tab of MainActivity against Robolectric's shadow WiFi, connectivity and location
 * services. It covers how scan results are filtered, merged and sorted, and how the tab keeps and
 * then releases its receivers. It also covers the WiFi-off and location-off prompts, connecting to
 * secured and open networks, forgetting networks, the detail page and speed-up. Every test starts
 * from the scans set in @Before and may add a current connection with connectedTo. Tests that need
 * the in-app connect path lower SDK_INT by reflection, and @After puts the saved level back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garrilix.Phone;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.SpeedUpActivity;
import com.garrilix.wifi.v.sample.WiFiDetailActivity;
import com.quliang.jsb.R;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** WiFi list, connect with password, detail and forget, speed-up: the WiFi tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Read once per test instance, so restoreSdk can undo tests that overwrite
     * Build.VERSION.SDK_INT.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void nearbyNetworks() throws Exception {
        // Grants fine location, which Android requires before an app may read scan results.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifi.setWifiEnabled(true);
        // Five scans: HomeNet on two BSSIDs at -50 and -80, a network with an empty SSID at -30,
        // and Cafe and Alpha tied at -70.
        shadowOf(wifi).setScanResults(Arrays.asList(
                scan("HomeNet", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50),
                scan("", "aa:bb:cc:00:00:09", "[ESS]", -30),
                scan("Cafe", "aa:bb:cc:00:00:02", "[ESS]", -70),
                scan("HomeNet", "aa:bb:cc:00:00:03", "[WPA2-PSK-CCMP][ESS]", -80),
                scan("Alpha", "aa:bb:cc:00:00:04", "[WEP][ESS]", -70)));
    }

    @After
    public void restoreSdk() {
        // Restores the level saved at construction after every test, so a test that set 28 does
        // not pass that level on.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void nearbyNetworksAreListedSortedOnce() {
        // The 2500 ms run gives the tab time to read the scans and build its rows.
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        // Hidden network skipped, the second HomeNet merged, strongest first, equal signal by name.
        assertTrue(phone.texts(), phone.texts().contains("HomeNet\n加密\n详情\nAlpha\n加密\n详情\nCafe\n开放\n详情\n"));
        // Three ssid views, counted regardless of visibility. The -30 hidden network is dropped
        // and HomeNet -80 merges into HomeNet -50, leaving HomeNet first and then Alpha before
        // Cafe, which tie at -70 and are ordered by name.
        assertEquals(3, count(phone.top().getWindow().getDecorView(), R.id.ssidTv));
    }

    @Test
    public void listStaysLiveWhenItsViewIsRebuiltAndLetsGoWhenClosed() {
        Phone phone = new Phone().open(MainActivity.class).run(1000);
        // The tab lives on while its view is taken down and built again, as a pager does.
        WifiListFragment list = phone.tab(WifiListFragment.class);
        FragmentManager fm = ((FragmentActivity) phone.top()).getSupportFragmentManager();
        // Detach then attach destroys and recreates the fragment's view while the fragment itself
        // lives on.
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        // A scan broadcast after the rebuild must still reach the fragment and fill the new view.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertTrue(phone.run(1000).texts(), phone.texts().contains("HomeNet\n加密\n详情\nAlpha\n"));
        phone.top().finish();
        phone.run(300);
        // After the activity is finished, no WifiStateReceiver may remain registered with the
        // application.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof WifiListFragment.WifiStateReceiver);
        }
        // No network callback may remain with ConnectivityManager either.
        assertTrue(shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void connectedNetworkLeadsAndTapShowsItInTheHeader() throws Exception {
        // Set before the activity opens, so the first list already knows the connection.
        connectedTo("Cafe", -70);
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        // The connected Cafe row leads although its -70 is weaker than HomeNet's -50.
        assertTrue(phone.texts(), phone.texts().contains("Cafe\n已连接\n详情\nHomeNet\n加密\n"));
        // Tapping the connected row starts no activity; it only fills the header.
        assertNull(tapForIntent(phone, "Cafe"));
        assertTrue(phone.texts(), phone.texts().startsWith("Cafe\n已连接到WiFi\n"));
    }

    @Test
    public void wifiOffAndLocationOffShowPromptsThatOpenSettings() throws Exception {
        wifi.setWifiEnabled(false);
        Phone phone = new Phone().open(MainActivity.class).run(1000);
        assertTrue(phone.texts(), phone.texts().startsWith("WiFi开关未开启\n"));
        // The WiFi prompt's button starts the system WiFi settings action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, tapForIntent(phone, "开启WiFi").getAction());

        // Location services off with WiFi on must give the location prompt and hide the networks,
        // even with the permission granted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        wifi.setWifiEnabled(true);
        // A new Phone opens a fresh MainActivity, so the changed state is read from the start.
        phone = new Phone().open(MainActivity.class).run(1000);
        assertTrue(phone.texts(), phone.texts().startsWith("定位权限未开启\n"));
        assertFalse(phone.texts().contains("HomeNet"));
        Intent location = tapForIntent(phone, "开启定位");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.getAction());
        // The user switches location on and comes back: the list shows.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Hands the location intent's result back to the activity, as when the user returns from
        // settings; the tab must then recheck and load the list.
        shadowOf(phone.top()).receiveResult(location, Activity.RESULT_OK, null);
        phone.run(1000);
        assertTrue(phone.texts(), phone.texts().contains("HomeNet\n加密\n"));
    }

    @Test
    public void securedRowAsksPasswordAndSavesTheNetwork() throws Exception {
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        // Lowered to 28 after the list has loaded, so tapping a row connects inside the app; at
        // the default level the next test shows rows open system settings.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        phone.tap("HomeNet");
        assertTrue(phone.texts(), ShadowDialog.getLatestDialog().isShowing());
        phone.tap("连接");
        // An empty password is refused with a toast, and the dialog stays open.
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwEditText)).setText("secret88");
        phone.tap("连接");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The network is saved with its SSID and key wrapped in double quotes, the form
        // WifiConfiguration uses for plain-text values.
        WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"HomeNet\"", saved.SSID);
        assertEquals("\"secret88\"", saved.preSharedKey);
        // The network enabled last is the one just saved.
        assertEquals(Integer.valueOf(saved.networkId), shadowOf(wifi).getLastEnabledNetwork().first);
    }

    @Test
    public void openRowConnectsAtOnceAndFromApi29RowsGoToSystemSettings() throws Exception {
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        // At the default level even a secured row opens system WiFi settings, with no dialog and
        // nothing saved.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, tapForIntent(phone, "HomeNet").getAction());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // At 28 an open network needs no dialog: it is saved with key management NONE and enabled
        // at once.
        phone.tap("Cafe");
        assertNull(ShadowDialog.getLatestDialog());
        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        assertEquals("\"Cafe\"", saved.get(0).SSID);
        assertTrue(saved.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // The flag paired with the last enabled network must be true.
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
    }

    @Test
    public void wrongPasswordForgetsTheSavedNetwork() throws Exception {
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        phone.tap("HomeNet");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwEditText)).setText("wrong");
        phone.tap("连接");
        // The id the tab gave the network saved with the wrong password.
        int netId = wifi.getConfiguredNetworks().get(0).networkId;
        WifiInfo info = connectedTo("HomeNet", -50);
        // The reported connection points at that saved id, so the authentication error below
        // concerns it.
        shadowOf(info).setNetworkId(netId);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        phone.run(2000);
        // A supplicant authentication error while that network is being joined must make the tab
        // remove its saved configuration.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        phone.run(500);
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    @Test
    public void detailShowsTheNetwork() {
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        // Row 0 is HomeNet, the strongest network.
        tapDetail(phone, 0);
        assertTrue(phone.top() instanceof WiFiDetailActivity);
        // The -50 level shows as -50dbm and the capability string as WPA2 PSK; the page text is
        // compared from the title onward.
        assertEquals("WiFi详情\nWiFi名称\nHomeNet\n信号强度\n-50dbm\n加密方式\nWPA2 PSK\nWiFi Mac地址\naa:bb:cc:00:00:01\n",
                phone.texts().substring(phone.texts().indexOf("WiFi详情")));
    }

    @Test
    public void connectedNetworkDetailShowsItsLink() throws Exception {
        connectedTo("Cafe", -70);
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        tapDetail(phone, 0);
        String texts = phone.texts();
        // The connected page adds the link data from connectedTo: speed 72 shows as 72mbps, plus
        // the assigned IP. Open Cafe shows 无 as its security.
        assertTrue(texts, texts.contains("Cafe\n信号强度\n-70dbm\n加密方式\n无\n最大连接速度\n72mbps\n分配的ip地址\n192.168.1.23\n"));
        // A connected network's page ends with the forget button.
        assertTrue(texts, texts.endsWith("删除网络\n"));
    }

    @Test
    public void savedNetworkCanBeForgottenFromItsDetail() throws Exception {
        Phone phone = new Phone().open(MainActivity.class).run(2500);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        phone.tap("HomeNet");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwEditText)).setText("secret88");
        phone.tap("连接");
        // A scan broadcast refreshes the list, so HomeNet is marked as saved.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        phone.run(1000);
        assertTrue(phone.texts(), phone.texts().contains("HomeNet\n已保存\n"));
        tapDetail(phone, 0);
        // A saved network's page also ends with the forget button.
        assertTrue(phone.texts(), phone.texts().endsWith("删除网络\n"));
        phone.tap("删除网络");
        assertEquals("删除网络成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
        // Once the network is forgotten, the forget button is gone from the page.
        assertFalse(phone.texts(), phone.texts().contains("删除网络"));
    }

    @Test
    public void speedUpFromTheListRunsToDone() throws Exception {
        connectedTo("Cafe", -70);
        Phone phone = new Phone().open(MainActivity.class).run(1000);
        // The speed-up button opens SpeedUpActivity showing the connected network's signal and
        // speed.
        phone.tap("一键加速");
        assertTrue(phone.top() instanceof SpeedUpActivity);
        assertTrue(phone.texts(), phone.texts().contains("Cafe\n信号强度 -70dbm  连接速度 72mbps\n"));
        // The 3500 ms run lets the speed-up reach its done state.
        phone.tap("立即加速").run(3500);
        assertTrue(phone.texts(), phone.texts().contains("加速完成"));
    }

    private static ScanResult scan(String ssid, String bssid, String caps, int level) {
        // ScanResult's fields are public, so a bare instance is filled directly and everything not
        // set keeps its default.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = caps;
        r.level = level;
        return r;
    }

    /** The phone is on WiFi network ssid. */
    private WifiInfo connectedTo(String ssid, int rssi) throws Exception {
        // Whatever ssid is passed, the connection always uses Cafe's BSSID, network id 1, link
        // speed 72 and the same local address.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("aa:bb:cc:00:00:02");
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        // The active network is also set to connected WiFi, so connectivity checks agree with
        // WifiManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Returned so a test can alter it afterwards, as wrongPasswordForgetsTheSavedNetwork does
        // with setNetworkId.
        return info;
    }

    /** Taps the visible text's clickable view without following what it starts; returns the started intent. */
    private Intent tapForIntent(Phone phone, String text) {
        View v = find(phone.top().getWindow().getDecorView(), text);
        // Fails with the text as its message when no visible view shows it.
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Null when the click started nothing, as for the connected row.
        return shadowOf(app).getNextStartedActivity();
    }

    private void tapDetail(Phone phone, int row) {
        List<View> details = new java.util.ArrayList<>();
        // Collects detail buttons in view-tree order, so row 0 is the top of the list.
        collect(phone.top().getWindow().getDecorView(), R.id.detailTv, details);
        // Throws IndexOutOfBoundsException when there are no more than row detail buttons.
        details.get(row).performClick();
        phone.run(500);
    }

    private static View find(View v, String text) {
        // Invisible or gone subtrees are skipped, so a hidden row can never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View v, int id, List<View> out) {
        // Visibility is ignored, so hidden views carrying the id are collected too.
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static int count(View v, int id) {
        List<View> out = new java.util.ArrayList<>();
        collect(v, id, out);
        return out.size();
    }
}
