/*
 * Shows a ranking of per-app network usage for a chosen period, combining mobile and Wi-Fi byte
 * counts. With usage access granted, a mobile query runs on an IO thread and its list is kept in
 * appList. A Wi-Fi query then merges its bytes into that list, sorts it and scales each entry
 * before showTrafficList renders it. The radio group sets startTime and endTime and restarts this
 * two-step load. Without access, a prompt layout leads to the permission dialog and the settings
 * screen. Subscriptions share one CompositeDisposable, cleared on each new load and disposed in
 * onDestroy.
 */
package unnamed;

import com.garrilix.wifi.utils.AppInfoUtils;
import android.Manifest;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseFragment;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.main.activity.SettingGuideActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.v.sample.AppUseDetailActivity;
import com.garrilix.wifi.v.sample.bean.PackageLocal;
import com.quliang.jsb.R;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrafficRankFragment extends BaseFragment
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private NetworkStatsQuery statsHelper;
    private String logTag = "TrafficRankActivity";
    /**
     * Query window in milliseconds on the System.currentTimeMillis clock. Both collect methods
     * read it on the IO thread.
     */
    private long startTime;
    private long endTime;
    private BaseRecyclerAdapter<PackageLocal> adapter;
    /**
     * Mobile list of the latest load, or null after a failed mobile query; collectWifiTraffic
     * merges Wi-Fi bytes into these entries.
     */
    private List<PackageLocal> appList;
    private RelativeLayout openPermissionLayout;
    private TextView openPermissionTv;
    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;
    private PermissionFlowDialog permissionDialog;//提示是否授权的对话框
    /**
     * True from onSaveInstanceState until the next onResume or onViewStateRestored.
     * requestPermission shows no dialog while it is set, since committing a fragment transaction
     * after state is saved throws IllegalStateException.
     */
    private boolean stateSaved;
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initViews, which builds the layout manager and the stats service lookup
        // from it.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.activity_traffic_rank ,container,false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.flymeOSStatusBarFontColor("#3d3d3d");
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    private void initViews( View rootView) {

        ImageView backIv = rootView.findViewById(R.id.back_iv);
        RadioGroup trafficRg = rootView.findViewById(R.id.trafficRg);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        openPermissionLayout = rootView.findViewById(R.id.openPerLay);
        openPermissionTv = rootView.findViewById(R.id.openPerTv);
        loadingLayout = rootView.findViewById(R.id.loadingLay);

        recyclerView.setLayoutManager(new XLinearLayoutManager(this.activity));
        openPermissionTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        trafficRg.setOnCheckedChangeListener(this);
        NetworkStatsManager networkStatsManager =
                (NetworkStatsManager)this.activity.getApplicationContext()
                        .getSystemService(Context.NETWORK_STATS_SERVICE);
        statsHelper = new NetworkStatsQuery(networkStatsManager);
        // Same window as the default branch of onCheckedChanged, so the first load covers the
        // start of today up to now.
        startTime = NetworkStatsQuery.getToday();
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Without usage access only the prompt layout is shown and nothing is queried;
        // onActivityResult starts the load once access is granted.
        if (LoginUtils.hasUsageAccess(this.activity)) {
            openPermissionLayout.setVisibility(View.GONE);
            loadMobileTraffic();
        } else {
            openPermissionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        stateSaved = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Any id other than rb2, rb3 or rb4, the first button included, selects the start of
            // today through now. Each branch breaks, so placing default first changes nothing.
            default:
                this.startTime = NetworkStatsQuery.getToday();
                this.endTime = System.currentTimeMillis();
                break;
            case R.id.rb2:
                // Yesterday ends where today starts, so this window leaves out today's usage.
                this.startTime = NetworkStatsQuery.getYesterday();
                this.endTime = NetworkStatsQuery.getToday();
                break;
            case R.id.rb3:
                this.startTime = NetworkStatsQuery.getThisWeekStart();
                this.endTime = System.currentTimeMillis();
                break;
            case R.id.rb4:
                this.startTime = NetworkStatsQuery.getThisMonthStart();
                this.endTime = System.currentTimeMillis();
                break;
        }
        // Without usage access the new window is stored but nothing is reloaded.
        if (LoginUtils.hasUsageAccess(this.activity)) {
            loadMobileTraffic();
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the whole host activity, not only this fragment.
        if (v.getId() == R.id.back_iv) {
            if (this.activity != null) {
                this.activity.finish();
            }
        }else if (v.getId() == R.id.openPerTv) {
            requestPermission();
        }
    }

    private void loadMobileTraffic() {
        // A load still running for the period chosen before is dropped, so its list cannot
        // replace this one.
        if (disposables != null) {
            disposables.clear();
        }
        // Old rows are removed and the loading layout stays visible until showTrafficList or the
        // Wi-Fi error handler hides it.
        if (adapter != null) {
            adapter.clear();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // Mobile runs first and Wi-Fi second, because the Wi-Fi step merges into appList;
        // loadWifiTraffic is only started from this observer's onNext or onError.
        Observable.<List<PackageLocal>>create(emitter -> {
            collectMobileTraffic(emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PackageLocal>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<PackageLocal> appList) {
                        // Kept in the field because collectWifiTraffic reads it on the IO thread
                        // after loadWifiTraffic subscribes.
                        TrafficRankFragment.this.appList = appList;
                        loadWifiTraffic();
                    }

                    // A failed mobile query still shows Wi-Fi data, without the mobile list of an
                    // earlier load.
                    @Override
                    public void onError(Throwable e) {
                        TrafficRankFragment.this.appList = null;
                        loadWifiTraffic();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Second step of a load. Its subscription joins the same CompositeDisposable, so a newer
     * loadMobileTraffic also drops it.
     */
    private void loadWifiTraffic() {
        Observable.<List<PackageLocal>>create(emitter -> {
            collectWifiTraffic(emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PackageLocal>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<PackageLocal> packageLocals) {
                        showTrafficList(packageLocals);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading layout is hidden and the list is emptied, so no
                        // rows from an earlier period remain on screen.
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        ToastUtils.showToast("获取应用流量信息失败！");
                        if (adapter != null) {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the system usage-access settings with request code 1024. One second later it opens the
     * guide screen on top, but only if the activity is still alive.
     */
    private void requestUsageAccess() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent, 1024);
        MainHandler.postDelayedOnMain(new BaseRunnable()
        {
            @Override
            public void run()
            {
                if (TrafficRankFragment.this.activity != null && !TrafficRankFragment.this.activity.isFinishing() && !TrafficRankFragment.this.activity.isDestroyed()) {
                    startActivity(new Intent(TrafficRankFragment.this.activity, SettingGuideActivity.class));
                }
            }

        }, 1000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.activity == null) {
            return;
        }
        // Only request code 1024 from requestUsageAccess is handled; access is read again from the
        // system rather than from resultCode.
        if (requestCode == 1024) {
            if (LoginUtils.hasUsageAccess(this.activity)) {
                if (openPermissionLayout != null) {
                    openPermissionLayout.setVisibility(View.GONE);
                }
                loadMobileTraffic();
            } else {
                ToastUtils.showToast("读取应用信息权限拒绝，无法查询流量使用情况！");
            }
        }
    }

    private void showTrafficList(List<PackageLocal> packageLocals) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // The adapter is built once, from the first list; later loads pass their list to
        // updateData.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<PackageLocal>(activity, R.layout.item_traffic_rank, packageLocals) {
                @Override
                public void convert(ViewHolder holder, PackageLocal data, int pos) {
                    RelativeLayout itemView = (RelativeLayout) holder.getView(R.id.itemView);
                    View lineView = holder.getView(R.id.lineView);
                    ImageView iconIv = (ImageView) holder.getView(R.id.iconIv);
                    TextView titleTv = (TextView) holder.getView(R.id.titleTv);
                    ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
                    TextView statusTv = (TextView) holder.getView(R.id.statusTv);
                    TextView trafficTv = (TextView) holder.getView(R.id.trafficTv);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();

                    // End rows get rounded top or bottom backgrounds and a 10 dp outer margin.
                    // With a single row, pos 0 is tested first, so that row gets only the top
                    // style.
                    if (pos == 0) {
                        lineView.setVisibility(View.INVISIBLE);
                        params.topMargin = AppInfoUtils.dp2px(activity, 10.0F);
                        params.bottomMargin = AppInfoUtils.dp2px(activity, 0.0F);
                        itemView.setBackgroundResource(R.drawable.bg_shape_white_top);
                    } else if (pos == getItemCount() - 1) {
                        lineView.setVisibility(View.VISIBLE);
                        params.topMargin = AppInfoUtils.dp2px(activity, 0.0F);
                        params.bottomMargin = AppInfoUtils.dp2px(activity, 10.0F);
                        itemView.setBackgroundResource(R.drawable.bg_shape_white_bottom);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                        params.bottomMargin = AppInfoUtils.dp2px(activity, 0.0F);
                        params.topMargin = AppInfoUtils.dp2px(activity, 0.0F);
                        itemView.setBackgroundColor(Color.WHITE);
                    }

                    // The remainder entry has no installed package behind it, so it takes a fixed
                    // icon instead of one loaded by package name.
                    if ("系统应用".equals(data.getAppName())) {
                        iconIv.setImageResource(R.mipmap.sym_sever_icon);
                    } else {
                        iconIv.setImageDrawable(AppIconLoader.loadIcon(activity, data.getPackageName()));
                    }
                    titleTv.setText(data.getAppName());
                    // Rows with no bytes show statusTv instead of a bar. Example: 2,500 total
                    // bytes against maxBytes 2,750 gives (int) 90.9 = 90 percent.
                    if (data.getWifiBytes() + data.getMobileBytes() > 0) {
                        statusTv.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        trafficTv.setVisibility(View.VISIBLE);
                        progressBar.setProgress((int) ((double) (data.getWifiBytes() + data.getMobileBytes()) / data.getMaxBytes() * 100));
                        trafficTv.setText(NetworkUtils.formatBytes(data.getWifiBytes() + data.getMobileBytes()));
                    } else {
                        statusTv.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        trafficTv.setVisibility(View.GONE);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AppUseDetailActivity.class);
                            // The whole entry goes to the detail screen under the key
                            // PackageLocal.
                            intent.putExtra("PackageLocal", data);
                            activity.startActivity(intent);
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(packageLocals);
        }
    }

    private void requestPermission() {
        // The dialog needs a live activity, an added fragment, unsaved state and consent from
        // PermissionUtils. It is created once and reused. Its OK listener, which opens the
        // usage-access settings, is set again on every call.
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed() && isAdded() && !stateSaved
                && PermissionUtils.shouldShowPermissionDialog()) {
            if (permissionDialog == null) {
                permissionDialog = PermissionFlowDialog.newInstance();
                permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
            } else if (!permissionDialog.isShown()) {
                permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
            }
            permissionDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestUsageAccess();
                }
            });
        }
    }

    /**
     * Runs on the IO thread. It builds the Wi-Fi list and adds a remainder entry. When appList
     * exists it merges into it, then it sorts and scales the result.
     */
    private void collectWifiTraffic(Emitter emitter) throws Exception {
        List<PackageLocal> internetApps = getInternetApps();
        statsHelper.fillWifiTraffic(activity, startTime, endTime, internetApps);
        //将WiFi下应用的流量求和
        long bytesWifi = 0;
        for (PackageLocal internetApp : internetApps) {
            if (internetApp.getWifiBytes() > 0) {
                // Only positive counts enter the sum, so a zero or negative per-app value leaves
                // the remainder unchanged.
                bytesWifi += internetApp.getWifiBytes();
            }
        }
        //查询全局网络总流量
        long allBytesWifi = statsHelper.queryWifiBytes(startTime, endTime);
        LogUtils.d(logTag,"allBytesWifi = " + NetworkUtils.formatBytes(allBytesWifi));
        //统计系统应用流量
        PackageLocal sysApp = new PackageLocal();
        sysApp.setPackageName("JLxitongyingyong.com.cn");
        // Remainder equals whole-device Wi-Fi bytes minus the per-app sum, e.g. 10,000 - 7,000 =
        // 3,000.
        sysApp.setWifiBytes(allBytesWifi - bytesWifi);
        sysApp.setAppName("系统应用");
        internetApps.add(sysApp);

        // A new list for each load, so a load still running for another period cannot change it.
        List<PackageLocal> displayList = new ArrayList<>();
        //以上数据为已查询到的，下面要考虑与前一个列表的显示顺序
        if (appList != null && !appList.isEmpty()) {//如果已有移动网络流量列表
            // Each mobile entry takes the Wi-Fi bytes of the first Wi-Fi entry with the same
            // package name. Both lists end with the same remainder package name, so the remainder
            // row gets both counts. Wi-Fi entries with no mobile match are not shown.
            for (PackageLocal mobileApp : appList) {
                for (PackageLocal internetApp : internetApps) {
                    if (mobileApp.getPackageName().equals(internetApp.getPackageName())) {
                        mobileApp.setWifiBytes(internetApp.getWifiBytes());
                        break;
                    }
                }
            }
            displayList.addAll(appList);
        } else {//否则直接使用WiFi流量列表
            displayList.addAll(internetApps);
        }

        //排序+最大流量
        Collections.sort(displayList, new Comparator<PackageLocal>() {
            @Override
            public int compare(PackageLocal o1, PackageLocal o2) {
                // Descending by Wi-Fi plus mobile bytes.
                return Long.compare(o2.getWifiBytes() + o2.getMobileBytes(), o1.getWifiBytes() + o1.getMobileBytes());
            }
        });
        //计算比例
        long maxByte = 0;
        if (!displayList.isEmpty()) {
            // The scale is 110% of the largest total, so the top bar fills about 90%. For example,
            // 2,500 bytes gives (long) 2,750.0 = 2,750. An empty list leaves 0.
            maxByte = (long) ((displayList.get(0).getWifiBytes() + displayList.get(0).getMobileBytes())*1.1);
        }
        for(PackageLocal internetApp : displayList) {
            // Every shown entry, merged mobile ones included, gets type 1 and the same maxBytes,
            // which convert divides by for the bar.
            internetApp.setTrafficType(1);
            internetApp.setMaxBytes(maxByte);
        }
        emitter.onNext(displayList);
        emitter.onComplete();
    }

    /**
     * Lists installed packages that hold INTERNET and are not removed by AppFilter. Each entry is
     * added before its label lookup, so a package whose ApplicationInfo cannot be read stays
     * listed with no app name.
     */
    private List<PackageLocal> getInternetApps() {
        //获取手机内应用信息
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
        List<PackageLocal> internetApps = new ArrayList<>(packageInfoList.size());
        for (PackageInfo packageInfo : packageInfoList) {
            //只保留有联网权限的应用
            if (packageManager.checkPermission(Manifest.permission.INTERNET, packageInfo.packageName)
                    == PackageManager.PERMISSION_DENIED) {
                continue;
            }
            //去除被过滤的应用
            if (AppFilter.isFiltered(activity,packageInfo.packageName)) {
                continue;
            }
            PackageLocal app = new PackageLocal();
            app.setVersionName(packageInfo.versionName);
            app.setPackageName(packageInfo.packageName);
            internetApps.add(app);
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager.getApplicationInfo(packageInfo.packageName,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (appInfo == null) {
                continue;
            }
            String name = packageManager.getApplicationLabel(appInfo).toString();
            app.setAppName(name);
        }
        return internetApps;
    }

    /**
     * Runs on the IO thread. It mirrors collectWifiTraffic with mobile counts and type 0, and
     * leaves out sorting and scaling, which the Wi-Fi step does after the merge.
     */
    private void collectMobileTraffic(Emitter emitter) throws Exception {
        List<PackageLocal> internetApps = getInternetApps();
        statsHelper.fillMobileTraffic(activity, startTime, endTime, internetApps);
        //将移动网络下应用的流量求和
        long bytesMobile = 0;
        for (PackageLocal internetApp : internetApps) {
            if (internetApp.getMobileBytes() > 0) {
                bytesMobile += internetApp.getMobileBytes();
            }
        }
        //查询全局网络总流量
        long allBytesMobile = statsHelper.queryMobileBytes(activity, startTime, endTime);
        LogUtils.d(logTag,"allBytesMobile = " + NetworkUtils.formatBytes(allBytesMobile));
        //统计系统应用流量
        PackageLocal sysApp = new PackageLocal();
        sysApp.setPackageName("JLxitongyingyong.com.cn");
        // Remainder equals whole-device mobile bytes minus the positive per-app sum; this entry's
        // package name matches the Wi-Fi one so the merge can pair them.
        sysApp.setMobileBytes(allBytesMobile - bytesMobile);
        sysApp.setAppName("系统应用");
        internetApps.add(sysApp);

        for(PackageLocal internetApp : internetApps) {
            internetApp.setTrafficType(0);
        }
        emitter.onNext(internetApps);
        emitter.onComplete();
    }

    /**
     * Created lazily by addDisposable. clear in loadMobileTraffic disposes running loads but keeps
     * the container usable; dispose in onDestroy is final.
     */
    private CompositeDisposable disposables;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void addDisposable(Disposable d) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Called from the onSubscribe of both load observers, so each load can be cancelled before
        // its result arrives.
        disposables.add(d);
    }
}
