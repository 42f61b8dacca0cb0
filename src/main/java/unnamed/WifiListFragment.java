/*
 * Shows the nearby Wi-Fi access points, keeps them current and lets the user connect to one. The
 * first onCreateView registers a broadcast receiver, a 15-second scan timer and a Wi-Fi network
 * callback, which onDestroy undoes. Broadcasts start reloadList, which rebuilds the list from scan
 * results, and updateAccessPoints, which refreshes the state of the existing list. Both run on the
 * io scheduler and hand their result to the adapter on the main thread. connectionInfo,
 * currentConfig, networkInfo and accessPoints are shared by these background tasks. Connecting
 * uses addNetwork below API 29 and a network request bound to the process from API 29.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseFragment;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.utils.LocationUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.v.sample.SpeedUpActivity;
import com.garrilix.wifi.v.sample.WiFiDetailActivity;
import com.garrilix.wifi.v.sample.WiFiMineActivity;
import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.garrilix.wifi.view.PasswordDialog;
import com.quliang.jsb.R;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WifiListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag used by the connect callback in connectToAccessPoint.
     */
    private String tag = "WiFiListFragment";
    private FragmentActivity activity;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    /**
     * connectionInfo, currentConfig and networkInfo are written by refreshAccessPoints and
     * onCreateView, and loadAccessPoints also writes currentConfig; both loaders read all three to
     * set each point's state.
     */
    private WifiInfo connectionInfo;
    private WifiConfiguration currentConfig;
    private NetworkInfo networkInfo;
    private Disposable scanDisposable;
    private WifiStateReceiver stateReceiver;
    /**
     * Set to false after location is switched on in settings. The next scan-results or
     * configuration broadcast then runs one extra updateAccessPoints and sets it back to true.
     */
    private boolean scanReady = true;
    /**
     * Last network that networkCallback reported as available. Capability changes refresh the list
     * only for this network.
     */
    private Network activeNetwork;


    private RecyclerView recyclerView;
    private AccessPointAdapter adapter;
    private RelativeLayout openWifiLayout, gpsLayout;

    private TextView wifiNameView, stateDescView;


    /**
     * Stays null until the first reloadList succeeds, and refreshAccessPoints emits nothing while
     * it is null.
     */
    private List<AccessPoint> accessPoints;

    /**
     * Below API 29, prepareConfig fills accessPoint.config, addNetwork registers it and returns
     * its id, and enableNetwork with true selects that network. From API 29 nothing happens unless
     * both ssid and password are set. The specifier matches the SSID literally with a WPA2
     * passphrase. The request drops the INTERNET capability, so a network without internet access
     * still satisfies it. This call also overwrites the connectivityManager field.
     */
    private void connectToAccessPoint(AccessPoint accessPoint) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            accessPoint.prepareConfig();
            int netId = wifiManager.addNetwork(accessPoint.config);
            wifiManager.enableNetwork(netId, true);
        } else {
            if (accessPoint.ssid != null && accessPoint.password != null) {
                if (wifiManager != null) {
                    WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                            .setSsidPattern(new PatternMatcher(accessPoint.ssid, PatternMatcher.PATTERN_LITERAL))
                            .setWpa2Passphrase(accessPoint.password)
                            .build();

                    NetworkRequest request =
                            new NetworkRequest.Builder()
                                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    .setNetworkSpecifier(wifiNetworkSpecifier)
                                    .build();

                    connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            LogUtils.d(tag, "onAvailable:" + network);
                            // Binding the whole process sends all of the app's sockets over the
                            // requested network once it comes up.
                            connectivityManager.bindProcessToNetwork(network);
                        }
                    };

                    connectivityManager.requestNetwork(request, networkCallback);
                }

            }
        }
    }

    /**
     * Location is checked first because showLocationDisabled hides both the list and the Wi-Fi
     * prompt. Only when location is on does the Wi-Fi switch choose between the open-Wi-Fi prompt
     * and the list.
     */
    private void updateView() {
        if (!LocationUtils.isLocationEnabled(activity)) {
            showLocationDisabled();
            return;
        } else {
            gpsLayout.setVisibility(View.GONE);
        }
        if (isWifiEnabled(wifiManager)) {
            openWifiLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            openWifiLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            wifiNameView.setText("WiFi开关未开启");
            stateDescView.setText("连接WiFi获得更多的服务");
        }
    }

    private boolean isWifiEnabled(WifiManager wifiManager) {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @SuppressLint("MissingPermission")
    private WifiConfiguration findConfiguration(int networkId) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (connectionInfo == null) {
                    continue;
                }
                if (networkId == config.networkId) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Runs only once per fragment, because onCreateView calls it only while stateReceiver is null.
     * The timer's first tick comes at once, so a scan starts as soon as the listeners are in
     * place.
     */
    private void registerListeners() {
        registerReceiver();
        startScanTimer();
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
        }
    }

    /**
     * The four clickable views route to onClick. The adapter's callbacks open the password dialog,
     * update the header or open the detail screen. updateView at the end sets which panel is
     * visible at first.
     */
    private void initViews(View rootView) {
        openWifiLayout = rootView.findViewById(R.id.openWifiLay);
        gpsLayout = rootView.findViewById(R.id.openGpsLay);
        View openWifiTv = rootView.findViewById(R.id.openWifiTv);
        wifiNameView = rootView.findViewById(R.id.wifiNameTv);
        ImageView settingIv = rootView.findViewById(R.id.settingIv);
        stateDescView = rootView.findViewById(R.id.wifiStateDesTv);
        FrameLayout speedLay = rootView.findViewById(R.id.speedLay);
        TextView openGpsTv = rootView.findViewById(R.id.openGpsTv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        openGpsTv.setOnClickListener(this);
        speedLay.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        openWifiTv.setOnClickListener(this);

        adapter = new AccessPointAdapter();
        adapter.setOnPasswordClick(this::showPasswordDialog);
        adapter.setOnStatusClick(this::updateHeader);
        adapter.setOnDetailClick(this::openDetail);
        recyclerView.setAdapter(adapter);
        updateView();
    }

    /**
     * True when the activity is gone or finishing or the fragment is not attached. Late callbacks
     * use it so they don't touch views that no longer exist.
     */
    private boolean isUnavailable() {
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || isDetached();
    }

    @SuppressLint("MissingPermission")
    private void loadAccessPoints(final SingleEmitter<List<AccessPoint>> resultEmitter) throws Exception {
        final List<AccessPoint> accessPoints = new ArrayList<>();
        final List<ScanResult> results = wifiManager.getScanResults();
        if (connectionInfo != null && connectionInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                currentConfig = findConfiguration(connectionInfo.getNetworkId());
            } else {
                WifiInfo info = connectionInfo;
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = info.getSSID();
                config.BSSID = info.getBSSID();
                config.networkId = info.getNetworkId();
                currentConfig = config;
            }
        }

        if (results != null) {
            for (final ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                AccessPoint accessPoint = new AccessPoint(activity.getApplicationContext(), result);
                if (accessPoints.contains(accessPoint)) {
                    continue;
                }
                // The configured list is fetched again for each scan result. Without fine location
                // permission it stays null, and no config is attached.
                List<WifiConfiguration> configuredNetworks = null;
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    configuredNetworks = null;
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        configuredNetworks = this.wifiManager.getConfiguredNetworks();
                    } else {
                        // From API 29 the only "configured" network offered is the one currently
                        // connected, made from WifiInfo, so only that point can get a config.
                        WifiInfo info = this.wifiManager.getConnectionInfo();
                        WifiConfiguration config = new WifiConfiguration();
                        config.SSID = info.getSSID();
                        config.BSSID = info.getBSSID();
                        config.networkId = info.getNetworkId();
                        configuredNetworks = new ArrayList<>();
                        configuredNetworks.add(config);
                    }
                }

                if (configuredNetworks != null) {
                    for (WifiConfiguration config : configuredNetworks) {
                        if (accessPoint.getConfigSsid().equals(config.SSID)) {
                            accessPoint.attachConfig(config);
                        }
                    }
                }

                // Points keep their default state unless both the connection info and the network
                // info are known.
                if (connectionInfo != null && networkInfo != null) {
                    accessPoint.updateState(currentConfig, connectionInfo, networkInfo);
                }
                accessPoints.add(accessPoint);
            }
        }
        // The order comes from AccessPoint's compareTo.
        Collections.sort(accessPoints);
        resultEmitter.onSuccess(accessPoints);
    }

    @SuppressLint("MissingPermission")
    private void startScan(Long tick) throws Exception {
        wifiManager.startScan();
    }

    @SuppressLint("MissingPermission")
    private void refreshAccessPoints(NetworkInfo netInfo, SingleEmitter<List<AccessPoint>> resultEmitter) throws Exception {
        if (netInfo != null) {
            networkInfo = netInfo;
        }

        connectionInfo = this.wifiManager.getConnectionInfo();
        if (connectionInfo != null && connectionInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                currentConfig = findConfiguration(connectionInfo.getNetworkId());
            } else {
                WifiInfo info = connectionInfo;
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = info.getSSID();
                config.BSSID = info.getBSSID();
                config.networkId = info.getNetworkId();
                currentConfig = config;
            }
        }
        // Before the first load there is no list yet; that load reads the state kept above.
        if (accessPoints == null) {
            return;
        }
        // The list is re-sorted only when at least one point's updateState returned true, so
        // unchanged states don't cost a sort.
        boolean weightedSortNeeded = false;
        for (AccessPoint accessPoint : accessPoints) {
            if (accessPoint.updateState(currentConfig, connectionInfo, networkInfo)) {
                weightedSortNeeded = true;
            }
        }
        if (weightedSortNeeded) {
            Collections.sort(accessPoints);
        }

        // Emits the same list instance that reloadList stored, so its points are changed in place.
        resultEmitter.onSuccess(accessPoints);
    }

    private void reloadList() {
        // Errors are dropped. On success, an empty list with location off shows the
        // location-disabled panel, but the empty list is still stored and given to the adapter.
        Single.<List<AccessPoint>>create(e -> loadAccessPoints(e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AccessPoint>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(List<AccessPoint> value) {
                        // An empty result with location on is shown as an empty list.
                        if (value == null || value.isEmpty()) {
                            if (!LocationUtils.isLocationEnabled(activity)) {
                                showLocationDisabled();
                            }
                        }

                        accessPoints = value;
                        adapter.setAccessPoints(accessPoints);
                    }
                });

    }

    public static WifiListFragment newInstance() {
        return new WifiListFragment();
    }


    /**
     * Ticks start at once and then come every 15 seconds, each calling startScan. The disposable
     * is kept so that onDestroy can stop the timer.
     */
    private void startScanTimer() {
        scanDisposable = Observable.interval(0L, 15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::startScan)
                .subscribe();
    }

    /**
     * The receiver is registered on the activity, so onDestroy must unregister it through the same
     * activity. Two actions are plain strings, not SDK constants.
     */
    private void registerReceiver() {
        stateReceiver = new WifiStateReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.CONFIGURED_NETWORKS_CHANGE");
        filter.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        activity.registerReceiver(stateReceiver, filter);

    }


    /**
     * Tries the location settings screen, then the general settings screen. Only if both launches
     * throw does it fall back to a permission request. Request code 1002 is handled in
     * onActivityResult.
     */
    private void openLocationSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(intent, 1002);
            } catch (Exception exception) {
                requestLocationPermission();
            }
        }
    }

    /**
     * Asks only when fine location is not yet granted. Request code 1001 is answered in
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
        }
    }

    /**
     * Hides both the list and the open-Wi-Fi prompt, and shows the location panel with header text
     * saying location is off.
     */
    private void showLocationDisabled() {
        gpsLayout.setVisibility(View.VISIBLE);
        openWifiLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        wifiNameView.setText("定位权限未开启");
        stateDescView.setText("连接WiFi获得更多的服务");
    }

    /**
     * Tries the Wi-Fi settings screen, then the network picker action, then general settings. If
     * all three throw, it shows a toast telling the user to connect through system settings.
     */
    private void openWifiSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
            } catch (Exception exception) {
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception ignored) {
                    ToastUtils.showToast("请通过系统设置连接WiFi");
                }
            }
        }
    }

    /**
     * Before the first load, refreshAccessPoints returns without emitting, so nothing reaches the
     * adapter. reloadList and this method run independently, so whichever finishes last sets the
     * adapter's list.
     */
    public void updateAccessPoints(NetworkInfo netInfo) {
        Single.<List<AccessPoint>>create(emitter -> refreshAccessPoints(netInfo, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AccessPoint>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(List<AccessPoint> value) {
                        adapter.setAccessPoints(value);
                    }
                });


    }

    /**
     * Returns null when the connectivity service cannot be obtained.
     */
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    public @Nullable
    Network getActiveNetwork() {
        return activeNetwork;
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Runs on an authentication error broadcast: the current config is wrapped in an AccessPoint
     * and forgotten. It does nothing if no current config is known.
     */
    public void handleSupplicantError() {
        if (currentConfig != null) {
            AccessPoint accessPoint = new AccessPoint(currentConfig);
            accessPoint.forget(true);
        }
    }

    /**
     * An empty SSID shows the hidden-network name from NetworkUtils. The connected status string
     * is replaced by a fixed "connected" text, and any other status is shown as it is.
     */
    public void updateHeader(AccessPoint accessPoint) {
        if (isUnavailable()) {
            return;
        }
        if (wifiNameView == null || stateDescView == null) return;
        if (accessPoint.ssid.isEmpty()) {
            wifiNameView.setText(NetworkUtils.getHiddenSsid());
        } else {
            wifiNameView.setText(accessPoint.ssid);
        }
        if (activity.getString(R.string.network_wifi_status_connected).equals(accessPoint.getStatus())) {
            stateDescView.setText("已连接到WiFi");
        } else {
            stateDescView.setText(accessPoint.getStatus());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (LocationUtils.isLocationEnabled(activity)) {
                updateView();
                requestLocationPermission();
                scanReady = false;
            } else {
                ToastUtils.showToast("定位功能不开启，无法获取WiFi信息！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingIv:
                Intent intent = new Intent(activity, WiFiMineActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                break;

            case R.id.speedLay:
                intent = new Intent(activity, SpeedUpActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                break;
            case R.id.openGpsTv:
                openLocationSettings();
                break;
            case R.id.openWifiTv:
                // Below API 29 Wi-Fi is switched on directly; from API 29 the user is sent to
                // settings.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (wifiManager != null) {
                        wifiManager.setWifiEnabled(true);
                    }
                } else {
                    openWifiSettings();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registered for Wi-Fi transport in registerListeners. onAvailable records the network. A
     * capability change on that same network refreshes the states with null, so the last
     * networkInfo is reused.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            setActiveNetwork(network);
        }


        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            if (network.equals(getActiveNetwork())) {
                updateAccessPoints(null);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.activity_wifi_list, container, false);
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The listeners live as long as the fragment, so a rebuilt view keeps the ones it has.
        if (stateReceiver == null) {
            registerListeners();
        }
        initViews(rootView);
        boolean enabled = LocationUtils.isLocationEnabled(activity);
        if (!enabled) {
            showLocationDisabled();
        } else {
            requestLocationPermission();
        }

        if (NetworkUtils.isNetworkAvailable()) {
            networkInfo = getActiveNetworkInfo();
            connectionInfo = wifiManager.getConnectionInfo();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanDisposable != null) {
            if (!scanDisposable.isDisposed()) {
                scanDisposable.dispose();
            }
        }
        // Pairs with registerReceiver, which runs in the first onCreateView.
        activity.unregisterReceiver(stateReceiver);
        ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (wifiManager != null) {
                wifiManager.startScan();
            }
        }
    }

    /**
     * Runs on the main thread. A network state change reloads the list and refreshes states with
     * the broadcast's NetworkInfo. A connectivity change reloads the list and, 500 ms later,
     * updates which panel is visible. Configuration, link and scan-result actions reload the list,
     * and one of them also refreshes states after location was re-enabled.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    reloadList();

                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    updateAccessPoints(info);
                    break;

                case ConnectivityManager.CONNECTIVITY_ACTION:
                    reloadList();
                    MainHandler.postDelayedOnMain(new BaseRunnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    }, 500);
                    break;

                case "android.net.wifi.CONFIGURED_NETWORKS_CHANGE":
                case "android.net.wifi.LINK_CONFIGURATION_CHANGED":
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    reloadList();
                    if (!scanReady) {
                        scanReady = true;
                        NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        updateAccessPoints(netInfo);
                    }
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // -1 is the value when the extra is missing, and it does not trigger the error
                    // handling.
                    int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                    if (error == WifiManager.ERROR_AUTHENTICATING) {
                        handleSupplicantError();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.flymeOSStatusBarFontColor("#ffffff");
        immersionBar.init();
    }


    public void setActiveNetwork(Network activeNetwork) {
        this.activeNetwork = activeNetwork;
    }

    /**
     * The dialog and its listeners are built first in every case. From API 29 the dialog is never
     * shown, and the user is sent to Wi-Fi settings instead.
     */
    public void showPasswordDialog(AccessPoint accessPoint) {
        final PasswordDialog dialog = new PasswordDialog(activity, false);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_wifi_input_password, null);
        final TextView titleView = contentView.findViewById(R.id.titleTv);
        final EditText passwordEdit = contentView.findViewById(R.id.pwEditText);
        final ImageView pwSeeIv = contentView.findViewById(R.id.pwSeeIv);
        final TextView cancelTv = contentView.findViewById(R.id.cancel_tv);
        final TextView sureTv = contentView.findViewById(R.id.sureTv);
        titleView.setText(accessPoint.ssid);

        pwSeeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between hidden and visible text and marks the eye icon selected while
                // the password is visible. The cursor is moved to the end, since changing the
                // transformation would otherwise move it.
                if (passwordEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwSeeIv.setSelected(false);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwSeeIv.setSelected(true);
                }

                Spannable text = passwordEdit.getText();
                if (!TextUtils.isEmpty(text)) {
                    Selection.setSelection(text, text.length());
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password keeps the dialog open and shows a toast. Otherwise the
                // password is stored on the point, a connection is started and the dialog is
                // closed.
                if (!TextUtils.isEmpty(passwordEdit.getText())) {
                    accessPoint.setPassword(passwordEdit.getText().toString());
                    connectToAccessPoint(accessPoint);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    ToastUtils.showToast("请输入密码！");
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            openWifiSettings();
        } else {
            // Below API 29 the dialog appears only for a reachable point that isSecured() reports
            // true. Any other point connects at once.
            if (accessPoint.isSecured() && accessPoint.reachable) {
                dialog.setDialogContent(contentView);
                dialog.show();
            } else {
                updateHeader(accessPoint);
                connectToAccessPoint(accessPoint);
            }
        }
    }

    /**
     * Passes the point under the "AccessPoint" extra key, which the detail activity must read with
     * the same key.
     */
    public void openDetail(AccessPoint accessPoint) {
        Intent intent = new Intent(activity, WiFiDetailActivity.class);
        intent.putExtra("AccessPoint", accessPoint);
        activity.startActivity(intent);
    }
}
