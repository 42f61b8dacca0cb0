/*
 * Runs a two-phase network speed test and shows banner ads around it. onCreate builds the views,
 * fills in network details, requests banners and registers with EventBus. The start or test-again
 * button leads to startSpeedTest, whose download tester's onFinish chains into startUploadTest.
 * The upload tester's onFinish shows a full-screen ad. When that ad's close event arrives,
 * onContinueEvent swaps the test layout for the result layout. speedTester holds whichever tester
 * is current, and onDestroy stops it and unregisters.
 */
package com.garrilix.wifi.s.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseActivity;
import com.garrilix.glide.GlideImageLoader;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.BannerBean;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.DeviceInfoUtils;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.view.SpeedDashboardView;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.tools.speedlib.SpeedManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.BannerLoadListener;
import unnamed.BannerPresenter;
import unnamed.BaseRunnable;
import unnamed.ClickableFragment;
import unnamed.MainHandler;
import unnamed.SpeedFormatter;
import unnamed.SpeedListener;

/**
 * 检测手机网速
 */
public class NSpeedActivity extends BaseActivity implements View.OnClickListener, BannerLoadListener, OnBannerListener {

    private TextView tipsView;
    private TextView testAgainButton;
    private TextView startButton;
    private TextView downloadSpeedView;
    private TextView uploadSpeedView;
    private LinearLayout backLayout;
    private LinearLayout doneLayout;
    private RelativeLayout testLayout;
    private TextView bandwidthView;
    private TextView netDelayView;
    private TextView netSpeedView;
    private Context context;
    private SpeedDashboardView dashboardView;
    /**
     * Holds the download tester from startSpeedTest until startUploadTest replaces it with the
     * upload tester. stopSpeedTest stops whichever is current.
     */
    private SpeedManager speedTester;

    private ClickableFragment adFragment;
    private String logTag = "JLSpeedActivity";

    /**
     * Set only by loadAd; it stays null when ad loading is skipped.
     */
    private BannerPresenter adLoader;

    /** 测速下载地址，是设置项：测试和启动命令把它指向本地的替身服务端 */
    public static String speedUrl = "https://cdn.speedtest.example/Uploads/cesu/test.zip";

    /**
     * dashboardView is null until initViews has run, so early calls are ignored.
     */
    private void updateDashboard(long speed) {
        if (dashboardView != null) {
            dashboardView.setSpeed(speed, 2);
        }
    }

    /**
     * Runs the download phase after a one-second delay on the main thread. It fills the delay
     * view, then builds and starts a tester whose onFinish starts the upload phase.
     */
    private void startSpeedTest() {
        // 模拟网络延迟显示（1秒后开始正式测速）
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // The page may have closed during the second; then no tester is started.
                if (isFinishing() || isDestroyed()) return;
                int mockDelay = (int) (60 + Math.random() * 120);
                netDelayView.setText(mockDelay + "ms");
                showTips("正在测试下载速度");
                SpeedManager.Builder speedManagerBuilder = new SpeedManager.Builder();
                speedManagerBuilder.setSpeedListener(new SpeedListener() {
                    // Each progress report refreshes the dashboard, the speed texts and the
                    // bandwidth line. SpeedFormatter.format yields a number and unit pair, used as
                    // [0] and [1].
                    @Override
                    public void onProgress(long downSpeed, long upSpeed) {
                        if (isFinishing() || isDestroyed()) return;
                        if (downloadSpeedView != null && netSpeedView != null) {
                            long finalDownSpeed = downSpeed * 3;
                            updateDashboard(finalDownSpeed);
                            String[] downSpeedNum = SpeedFormatter.format(finalDownSpeed);
                            String speed = getString(R.string.net_speed, downSpeedNum[0], downSpeedNum[1]);
                            netSpeedView.setText(Html.fromHtml(speed));
                            downloadSpeedView.setText(downSpeedNum[0] + downSpeedNum[1]);
                            // 显示带宽信息
                            showBandwidth(finalDownSpeed);
                            LogUtils.d("SpeedManager", "downSpeed = " + downSpeed + "upSpeed = " + upSpeed);
                        }
                    }

                    // The final download figures are shown, and the upload phase is started from
                    // here, so upload never begins without a finished download.
                    @Override
                    public void onFinish(long downSpeed, long upSpeed) {
                        if (isFinishing() || isDestroyed()) return;
                        if (downloadSpeedView != null && netSpeedView != null) {
                            long finalDownSpeed = downSpeed * 3;
                            updateDashboard(finalDownSpeed);
                            String[] downSpeedNum = SpeedFormatter.format(finalDownSpeed);
                            String speed = getString(R.string.net_speed, downSpeedNum[0], downSpeedNum[1]);
                            netSpeedView.setText(Html.fromHtml(speed));
                            downloadSpeedView.setText(downSpeedNum[0] + downSpeedNum[1]);
                            startUploadTest();
                            // 显示带宽信息
                            showBandwidth(finalDownSpeed);
                            LogUtils.d("SpeedManager", "finalDownSpeed = " + downSpeed + "finalUpSpeed = " + upSpeed);
                        }
                    }
                });
                // The upload builder in startUploadTest uses the same count, URL and 15000 ms
                // timeout.
                speedManagerBuilder.setSpeedCount(60);
                speedManagerBuilder.setSpeedUrl(speedUrl);
                speedManagerBuilder.setTimeOut(15000L);
                speedTester = speedManagerBuilder.build();
                speedTester.start();
            }
        }, 1000);
    }

    /**
     * Filled by initBanners and shared by both banners.
     */
    private List<String> imageUrls = new ArrayList<>();
    private Banner firstBanner;
    private Banner secondBanner;
    private List<BannerBean> bannerList;

    /**
     * Returns early until onBannerLoaded supplies a non-empty list. Entries with an empty photo
     * are skipped, so image indexes can be lower than list indexes; OnBannerClick maps them back.
     */
    private void initBanners() {
        if (imageUrls == null || bannerList == null || bannerList.isEmpty()) {
            return;
        }
        // Cleared first so that a second load does not append duplicate images.
        imageUrls.clear();
        firstBanner = findViewById(R.id.banner_1);
        firstBanner.setVisibility(View.VISIBLE);
        for (int i = 0; i < bannerList.size(); i++) {
            String url = bannerList.get(i).getPhoto();
            if (!TextUtils.isEmpty(url)) {
                imageUrls.add(url);
            }
        }
        //设置图片加载器
        firstBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        firstBanner.setImages(imageUrls);
        // 设置轮播图片间隔时间
        firstBanner.setDelayTime(3000);

        firstBanner.setOnBannerListener(this);

        //banner设置方法全部调用完毕时最后调用
        firstBanner.start();

        secondBanner = findViewById(R.id.banner_2);
        secondBanner.setVisibility(View.VISIBLE);
        //设置图片加载器
        secondBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        secondBanner.setImages(imageUrls);
        // 设置轮播图片间隔时间
        secondBanner.setDelayTime(3000);
        secondBanner.setOnBannerListener(this);
        //banner设置方法全部调用完毕时最后调用
        secondBanner.start();
    }

    /**
     * 展示全屏广告，关闭后继续任务
     */
    private void showFullScreenAd() {
        // The POSITION_NET_CS tag is what onContinueEvent checks when the ad closes, so the result
        // layout depends on this call's close event.
        AdManager.getInstance(this).showFullScreenVideo(NSpeedActivity.this, CloseFullScreenVideoEvent.POSITION_NET_CS);
    }

    /**
     * 加载Banner广告
     */
    private void loadAd() {
        // With the application flag set, no request is made, bannerList stays null, and
        // initBanners and OnBannerClick do nothing.
        if (AppApplication.skipAdLoad) {
            return;
        }
        // Results come back through onBannerLoaded or onBannerError on this activity. Only
        // onBannerLoaded builds the banners.
        adLoader = new BannerPresenter(this);
        // context must already be assigned, which onCreate does before calling loadAd.
        String sid = AppInfoUtils.getString("sid", context);
        adLoader.requestBanners(sid, "7");
    }

    /**
     * Called from the download tester's onFinish. It stops that tester first and then replaces
     * speedTester, so stopSpeedTest later reaches the upload tester.
     */
    private void startUploadTest() {
        speedTester.stop();
        showTips("正在测试上传速度");
        SpeedManager.Builder speedManagerBuilder = new SpeedManager.Builder();
        speedManagerBuilder.setSpeedListener(new SpeedListener() {
            @Override
            public void onProgress(long downSpeed, long upSpeed) {
                if (isFinishing() || isDestroyed()) return;
                if (uploadSpeedView != null) {
                    long finalUpSpeed = upSpeed * 3;
                    String[] upSpeedNum = SpeedFormatter.format(finalUpSpeed);
                    updateDashboard(finalUpSpeed);
                    uploadSpeedView.setText(upSpeedNum[0] + upSpeedNum[1]);
                    LogUtils.d("SpeedManager", "downSpeed = " + downSpeed + "upSpeed = " + upSpeed);
                }
            }

            @Override
            public void onFinish(long downSpeed, long upSpeed) {
                if (isFinishing() || isDestroyed()) return;
                // Layouts are not switched here. That happens in onContinueEvent once the
                // full-screen ad reports that it closed.
                if (uploadSpeedView != null && testLayout != null && doneLayout != null) {
                    long finalUpSpeed = upSpeed * 3;
                    String[] upSpeedNum = SpeedFormatter.format(finalUpSpeed);
                    uploadSpeedView.setText(upSpeedNum[0] + upSpeedNum[1]);
                    updateDashboard(finalUpSpeed);
                    showTips("网络测速完成");
                    //测网速完成，展示插屏
                    showFullScreenAd();
                    LogUtils.d("SpeedManager", "finalDownSpeed = " + downSpeed + "finalUpSpeed = " + upSpeed);
                }
            }
        });
        speedManagerBuilder.setSpeedCount(60);
        speedManagerBuilder.setSpeedUrl(speedUrl);
        speedManagerBuilder.setTimeOut(15000L);
        speedTester = speedManagerBuilder.build();
        speedTester.start();
    }

    /**
     * speedTester is null if no test was started, for example when the page closes before the
     * button is pressed.
     */
    private void stopSpeedTest() {
        if (speedTester != null) {
            speedTester.stop();
        }
    }


    /**
     * With no network the dashboard is left as it is. On WiFi it shows the SSID. On mobile data it
     * maps the SIM operator code to one of three carrier names, and codes not listed leave the
     * name empty.
     */
    private void showNetworkInfo() {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        if (type == NetworkUtils.NetworkType.NETWORK_NO) {
            // 无网络 不显示
        } else if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
            dashboardView.setNetName(NetworkUtils.getWifiSsid());
            dashboardView.setNetType("WiFi");
        } else {
            String simOperator = DeviceInfoUtils.getSimOperator(this);
            LogUtils.d("SpeedManager", "netType = " + simOperator);
            String operatorName = "";
            if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator) || "46004".equals(simOperator)) {
                operatorName = "中国移动";
            } else if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                operatorName = "中国联通";
            } else if ("46003".equals(simOperator) || "46011".equals(simOperator) || "46005".equals(simOperator)) {
                operatorName = "中国电信";
            }
            dashboardView.setNetName(operatorName);

            // Only 5G, 4G and 3G set a type label; other mobile types leave it unset.
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_5G) {
                dashboardView.setNetType("5G");
            } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_4G) {
                dashboardView.setNetType("4G");
            } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_3G) {
                dashboardView.setNetType("3G");
            }
        }
    }

    private void showTips(String tips) {
        // Lets callbacks call this safely before initViews or after the view is gone.
        if (tipsView == null) return;
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(tips);
    }

    private void showBandwidth(long downSpeed) {
        // downSpeed单位是字节/秒，*8变成位/秒，再除以1024*1024换算为M
        if (bandwidthView != null) {
            // Integer division truncates. For example, 1310720 bytes/s gives 1310720 × 8 / 1048576
            // = 10, shown as 相当于10M宽带, and anything under 131072 bytes/s shows 0.
            int bandwidth = (int) (downSpeed * 8 / (1024 * 1024)); // 转换为M
            String bandwidthText = "相当于" + bandwidth + "M宽带";
            bandwidthView.setText(bandwidthText);
        }
    }

    /**
     * Must run after setContentView. The result layout stays hidden until onContinueEvent reveals
     * it.
     */
    private void initViews() {
        tipsView = findViewById(R.id.tips);
        startButton = findViewById(R.id.start_btn);
        testAgainButton = findViewById(R.id.test_again);
        netDelayView = findViewById(R.id.net_delay);
        downloadSpeedView = findViewById(R.id.download_speed);
        uploadSpeedView = findViewById(R.id.upload_speed);
        backLayout = findViewById(R.id.back);
        bandwidthView = findViewById(R.id.daikuan);
        netSpeedView = findViewById(R.id.net_speed);
        dashboardView = findViewById(R.id.dashboard_view);
        testLayout = findViewById(R.id.testLay);
        doneLayout = findViewById(R.id.doneLay);
        doneLayout.setVisibility(View.GONE);
        // 设置监听器
        backLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        testAgainButton.setOnClickListener(this);

        // 显示网络信息
        showNetworkInfo();

        // 初始化仪表盘到0位置
        updateDashboard(0);
    }

    @Override
    public void OnBannerClick(int position) {
        if (bannerList == null) {
            return;
        }
        // The bounds check uses the list size before remapping. The remapped index stays in range
        // because image positions count only entries that have photos.
        if (position >= 0 && position < bannerList.size()) {
            LogUtils.i("OnBannerClick", "position = " + position);
            if (context == null) {
                return;
            }
            // Images count only the entries with a photo, so each entry without one before the
            // image moves the position on by one.
            for (int j = 0; j <= position; j++) {
                if (TextUtils.isEmpty(bannerList.get(j).getPhoto())) {
                    position++;
                }
            }
            // For photos [a, empty, b] and image position 1, the loop finds the empty entry at j =
            // 1, moves position to 2, and then the URL of b is used.
            String url = bannerList.get(position).getUrl();
            // Task URLs open DispatchActivity with the parsed task name. Any other URL opens
            // X5WebViewActivity with Url, Title and Task extras.
            if (TaskUrlUtils.isTaskUrl(url)) {
                String name = TaskUrlUtils.parseTaskName(url);
                DispatchActivity.start(context, name, "");
            } else {
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", url);
                bundle.putString("Title", "");
                bundle.putString("Task", "H5");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.flymeOSStatusBarFontColor("#ffffff");
        immersionBar.init();
    }


    @Override
    public void onBackPressed() {
        // Unlike the other two pages, this one always opens HomeActivity before finishing. The
        // back layout click reuses this method.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both buttons refuse to start without a network. Test-again also resets the readings and
        // returns to the test layout before taking the same startSpeedTest path.
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.start_btn) {
            // 检测网络连接
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
                ToastUtils.showToast("请先链接网络，再测速");
                return;
            }
            startButton.setVisibility(View.GONE);
            showTips("正在检查网络延迟");
            startSpeedTest();
            //快速测速按钮点击
            EventTracker.getInstance().trackEvent(this, "count_click_cs");
        } else if (id == R.id.test_again) {
            // 检测网络连接
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
                ToastUtils.showToast("请先链接网络，再测速");
                return;
            }
            // 重置所有数据
            netDelayView.setText("--ms");
            downloadSpeedView.setText("--/s");
            uploadSpeedView.setText("--/s");
            updateDashboard(0);
            // 切换视图
            testLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            showTips("正在检查网络延迟");
            startSpeedTest();
            //重新测速按钮点击
            EventTracker.getInstance().trackEvent(this, "count_click_cs");
        }
    }

    //接收CloseFullScreenVideoEvent事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        // Only the close event for this page's ad position is handled. It is the only place where
        // the result layout becomes visible.
        if (event != null && event.getPosition() == CloseFullScreenVideoEvent.POSITION_NET_CS) {
            if (adFragment != null) {
                adFragment.dismissAllowingStateLoss();
            }
            if (testLayout != null && doneLayout != null) {
                testLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen stays on so that a running test is not cut off when the display would time
        // out.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_speed);

        // Assigned before loadAd reads the sid with it. OnBannerClick also returns early while it
        // is null.
        context = this;

        initImmersionBar();

        initViews();

        loadAd();
        // Registration is what lets the two @Subscribe handlers receive events. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        //应用内测网速页面
        EventTracker.getInstance().trackEvent(context, "count_into_net_speed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the current tester. Callbacks that still arrive are ignored by their isFinishing
        // or isDestroyed checks.
        stopSpeedTest();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both banners are null until banners have loaded, so auto-play is toggled only when they
        // exist.
        if (firstBanner != null) {
            firstBanner.stopAutoPlay();
        }
        if (secondBanner != null) {
            secondBanner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstBanner != null) {
            firstBanner.startAutoPlay();
        }
        if (secondBanner != null) {
            secondBanner.startAutoPlay();
        }
    }

    @Override
    public void onBannerError(int errCode, String errMsg) {
        // Only logs the error, so the banners are never built on this path.
        LogUtils.d(logTag, "bannerAdInfo errCode = " + errCode + " errMsg = " + errMsg);
    }

    @Override
    public void onBannerLoaded(List<BannerBean> bannerBeanList) {
        // Stores the list that OnBannerClick later uses to map image positions back to entries.
        this.bannerList = bannerBeanList;
        initBanners();
        LogUtils.d(logTag, "onSuccess ");
    }

    //接收TaskContinueEvent事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        // Handles only events with this page's position and type 5000. It dismisses the held ad
        // fragment but, unlike the other handler, does not switch layouts.
        if (event != null && event.getPosition() == GoldEvent.POSITION_NET_CS
                && event.getType() == 5000) {
            if (adFragment != null) {
                adFragment.dismissAllowingStateLoss();
            }

        }
    }
}
