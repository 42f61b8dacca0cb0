/*
 * Runs a four-step network diagnosis screen whose list items are filled in one by one after timed
 * delays, then shows the banner and requests a full-screen video. onCreateView sets up the views,
 * delays and banner request through initViews, and onVisible starts the first run through
 * startDetection. startDetection posts one main-thread runnable per step, and each runnable calls
 * its update method, which edits the shared items list by index, notifies the adapter and calls
 * checkAllDone. The cellular signal reading goes through SignalMonitor, which reports once and
 * stops. EventBus events stop the spinner when the video closes, or start a new run.
 */
package unnamed;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseFragment;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.glide.GlideImageLoader;
import com.garrilix.wifi.bean.BannerBean;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.bean.WifiNetBean;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.DeviceInfoUtils;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetworkTestFragment extends BaseFragment implements View.OnClickListener, BannerLoadListener, OnBannerListener {
    /**
     * Parallel to itemIcons: index i of both arrays builds the list item at position i. The update
     * methods rely on that order: 0 network settings, 1 signal, 2 connectivity, 3 server.
     */
    private String[] titles = new String[]{"网络设置", "网络信号强度", "网络连通性", "服务器通讯"};
    private int[] itemIcons = new int[]{R.mipmap.wlzd_icon_set, R.mipmap.wlzd_icon_signal, R.mipmap.wlzd_icon_inter, R.mipmap.wlzd_icon_server};

    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * Shared between the adapter and the update methods, which reach each diagnosis bean by its
     * fixed index rather than by searching.
     */
    private List<Object> items = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();
    private MultiTypeAdapter adapter;

    private ObjectAnimator rotateAnimator;
    private ImageView animationView;
    private TextView restartText;

    /**
     * Holds the banner entries from the last successful load; OnBannerClick indexes into it, and
     * checkAllDone reveals the banner only when it is non-empty.
     */
    private List<BannerBean> bannerBeans;
    private Banner banner;
    private boolean hideBack;

    /**
     * Set on the first onVisible so that later visibility changes don't restart the diagnosis.
     */
    private boolean dataLoaded;

    private ClickableFragment clickableFragment;
    /**
     * Per-step start delays in milliseconds, drawn once per view creation in initViews, so every
     * restart in the same view reuses the same timing.
     */
    private int wifiDelay, signalDelay, latencyDelay, serverDelay;

    /**
     * Called from onCreateView after hideBack is read and before the layout is returned, so the
     * back button can already be hidden on the first frame.
     */
    private void initViews(RelativeLayout mainLayout) {
        // The stored value defaults to 1 when absent, so the static banner flag is set unless
        // something has stored another value. The flag is only ever set to true here, never
        // cleared.
        if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) == 1) {
            AppApplication.hideBanner = true;
        }

        ImageView backImgView = mainLayout.findViewById(R.id.back_iv);
        animationView = mainLayout.findViewById(R.id.animationIv);
        recyclerView = mainLayout.findViewById(R.id.recyclerView);
        banner = mainLayout.findViewById(R.id.banner);
        restartText = mainLayout.findViewById(R.id.reStartTv);
        if (hideBack) {
            backImgView.setVisibility(View.GONE);
        }
        backImgView.setOnClickListener(this);
        restartText.setOnClickListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        setupAdapter();

        // Each delay is drawn from randomDelay(1000, 1800), so it falls in 1000 to 1799 ms.
        wifiDelay = randomDelay(1000, 1800);
        signalDelay = randomDelay(1000, 1800);
        latencyDelay = randomDelay(1000, 1800);
        serverDelay = randomDelay(1000, 1800);

        // The banner request is sent only when the flag is still clear. Its result returns through
        // onBannerLoaded or onBannerError.
        if (!AppApplication.hideBanner) {
            BannerPresenter loader = new BannerPresenter(this);
            loader.requestBanners(AppInfoUtils.getString("sid", activity), "10");
        }
    }

    /**
     * Guards every delayed runnable and event handler, because a posted step can fire after the
     * fragment is detached or its activity is finishing.
     */
    private boolean isUnavailable() {
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached();
    }

    /**
     * Fills item 0 from the current connection type. No connection gives the failure text, Wi-Fi
     * names the SSID when one is available, and any other type builds a carrier label plus
     * generation.
     */
    private void updateWifiItem() {
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();
        String wifiName = NetworkUtils.getWifiSsid();

        // The index check keeps a late call from touching a list that was cleared or replaced in
        // the meantime.
        if (items != null && items.size() > 0 && items.get(0) instanceof WifiNetBean) {
            WifiNetBean item = (WifiNetBean) items.get(0);
            if (netType == NetworkUtils.NetworkType.NETWORK_NO) {
                item.setItemText("连接网络失败");
                item.setItemStatus("连接异常");
            } else if (netType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                if (TextUtils.isEmpty(wifiName)) {
                    item.setItemText("已连接WiFi网络");
                } else {
                    item.setItemText("已连接" + wifiName);
                }
                item.setItemStatus("连接正常");
            } else {
                String providerName = "";
                String netCode = DeviceInfoUtils.getSimOperator(activity);
                LogUtils.d("SpeedManager", "netType = " + netCode);
                // The SIM operator code picks one of three provider labels. An unmatched or null
                // code leaves the label empty, so the text becomes the connection prefix followed
                // directly by the generation.
                if ("46000".equals(netCode) || "46002".equals(netCode) || "46007".equals(netCode) || "46004".equals(netCode)) {
                    providerName = "中国移动";
                } else if ("46001".equals(netCode) || "46006".equals(netCode) || "46009".equals(netCode)) {
                    providerName = "中国联通";
                } else if ("46003".equals(netCode) || "46011".equals(netCode) || "46005".equals(netCode)) {
                    providerName = "中国电信";
                }
                // Each branch re-queries the network type rather than reusing netType. Any type
                // other than 5G, 4G or 3G gets the generic network suffix.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_5G) {
                    item.setItemText("已连接" + providerName + "5G");
                } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_4G) {
                    item.setItemText("已连接" + providerName + "4G");
                } else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_3G) {
                    item.setItemText("已连接" + providerName + "3G");
                } else {
                    item.setItemText("已连接" + providerName + "网络");
                }
                item.setItemStatus("连接正常");
            }
            // Marking the item finished is what lets checkAllDone count it as done.
            item.setEnd(true);
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
            checkAllDone();
        }
    }

    /**
     * Storing hideBack in the arguments lets the value survive fragment recreation. onCreateView
     * reads it back with a default of false.
     */
    public static NetworkTestFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        NetworkTestFragment fragment = new NetworkTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds new beans, each with the in-progress text, in title and icon order. A restart
     * therefore leaves no finished flag from the previous run.
     */
    private void resetItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.add(new WifiNetBean(titles[0], "正在诊断...", itemIcons[0]));
        items.add(new WifiNetBean(titles[1], "正在诊断...", itemIcons[1]));
        items.add(new WifiNetBean(titles[2], "正在诊断...", itemIcons[2]));
        items.add(new WifiNetBean(titles[3], "正在诊断...", itemIcons[3]));
    }

    /**
     * Returns a value in min to max - 1. For example, with min 1000 and max 1800, a random value
     * of 0.5 gives 1000 + (int)(0.5 × 800) = 1400.
     */
    private int randomDelay(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    /**
     * Requests the video with the POSITION_NET_ZD position. onContinueEvent filters video-close
     * events on that same position.
     */
    private void showVideoAd() {
        if (activity == null) {
            return;
        }
        AdManager.getInstance(activity).showFullScreenVideo(activity, CloseFullScreenVideoEvent.POSITION_NET_ZD);
    }

    // Continues only once every diagnosis item has finished
    private void checkAllDone() {
        // An empty or null list counts as done. Otherwise the loop stops at the first WifiNetBean
        // not yet finished and leaves false; if every item passes, the last assignment leaves
        // true. Because each step calls this method, only the call from the last step to finish
        // goes on to the banner and video.
        boolean shouldShowAd = items == null || items.isEmpty();
        if (!shouldShowAd) {
            for (Object item : items) {
                if (item instanceof WifiNetBean && !((WifiNetBean) item).isEnd()) {
                    shouldShowAd = false;
                    break;
                }
                shouldShowAd = true;
            }
        }
        if (!shouldShowAd) {
            return;
        }
        // The banner is revealed only when banner entries actually arrived, so a failed or hidden
        // load leaves it as it was.
        if (banner != null && bannerBeans != null && !bannerBeans.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
        }
        showVideoAd();
    }

    /**
     * Starts or restarts a run. It spins the icon, resets the four items, hides the restart button
     * until the video closes, and posts the four steps to the main thread with their delays.
     */
    private void startDetection() {
        if (isUnavailable()) {
            return;
        }

        startRotation();
        if (recyclerView != null) {
            // Clearing the child views before swapping in the new items stops rows from the
            // previous run from showing stale results.
            recyclerView.removeAllViews();
        }
        // Unlike checkAllDone, this shows the banner whenever the static flag is clear, even
        // before any banner entries have loaded.
        if (banner != null && !AppApplication.hideBanner) {
            banner.setVisibility(View.VISIBLE);
        }
        if (restartText != null) {
            restartText.setVisibility(View.GONE);
        }
        resetItems();
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }

        // Each step checks availability again when it runs, because the fragment may have been
        // detached during the delay. The latency and server steps add a further 1000 ms on top of
        // their own delay.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }
                updateWifiItem();
            }
        }, wifiDelay);

        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }
                updateSignalItem();
            }
        }, signalDelay);

        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }
                updateLatencyItem();
            }
        }, latencyDelay);

        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }
                updateServerItem();
            }
        }, serverDelay);
    }

    /**
     * Builds the animator only when none exists, so repeated starts reuse it until stopRotation
     * clears the field. One turn of -360 degrees takes 2000 ms and repeats without end at constant
     * speed.
     */
    private void startRotation() {
        if (rotateAnimator == null && animationView != null) {
            rotateAnimator = ObjectAnimator.ofFloat(animationView, "rotation", 0, -360);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    /**
     * Zeroing the duration and repeat count before cancelling ends the infinite repeat right away.
     * Nulling the field makes the next startRotation build a fresh animator. The icon is then
     * reset to its resting image.
     */
    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.setDuration(0);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (animationView != null) {
            animationView.clearAnimation();
            animationView.setImageResource(R.mipmap.wlzd_icon_zhuan);
        }
    }

    /**
     * Registers a single binder for WifiNetBean, so only beans of that type can be rendered from
     * items.
     */
    private void setupAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(WifiNetBean.class, new WifiNetItemBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs after onBannerLoaded stores the entries, and returns early when banners are hidden,
     * views are missing or nothing arrived.
     */
    private void loadBanners() {
        if (AppApplication.hideBanner) {
            return;
        }
        if (banner == null || bannerImages == null) {
            return;
        }
        if (bannerBeans == null || bannerBeans.isEmpty()) {
            return;
        }
        // Cleared before refilling so repeated loads don't duplicate images. Entries with an empty
        // photo are skipped, so OnBannerClick maps an image's position back to its entry.
        bannerImages.clear();
        for (int i = 0; i < bannerBeans.size(); i++) {
            String photo = bannerBeans.get(i).getPhoto();
            if (!TextUtils.isEmpty(photo)) {
                bannerImages.add(photo);
            }
        }
        // Pages change every 3000 ms. Taps come back to OnBannerClick with the position among the
        // loaded images.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerImages);
        banner.setDelayTime(3000);
        banner.setOnBannerListener(this);
        banner.start();
    }

    /**
     * Fills item 1. With no connection or on Wi-Fi it finishes at once. On cellular it waits for
     * readSignalStrength, whose callback completes the item later.
     */
    private void updateSignalItem() {
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();
        final String signalDesc = NetworkUtils.getWifiSignalDesc(activity);

        if (items == null || items.size() <= 1 || !(items.get(1) instanceof WifiNetBean)) {
            return;
        }
        final WifiNetBean item = (WifiNetBean) items.get(1);

        if (netType == NetworkUtils.NetworkType.NETWORK_NO) {
            item.setItemText("连接网络失败");
            item.setItemStatus("信号异常");
            item.setEnd(true);
            if (adapter != null) {
                adapter.notifyItemChanged(1);
            }
            checkAllDone();
        } else if (netType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            // The status is chosen by comparing the description with the exact failure text that
            // the signal helper returns. Any other description counts as normal.
            if (TextUtils.equals("获取信号强度失败", signalDesc)) {
                item.setItemStatus("信号异常");
            } else {
                item.setItemStatus("信号正常");
            }
            item.setItemText(signalDesc);
            item.setEnd(true);
            if (adapter != null) {
                adapter.notifyItemChanged(1);
            }
            checkAllDone();
        } else {
            // The callback holds the bean captured above, so it updates that object whenever the
            // reading arrives, and then notifies position 1.
            readSignalStrength(activity, new SignalCallback() {
                @Override
                public void onSignalStrength(int value) {
                    // The value is a dBm reading, or one of the markers 2 or 1 that SignalMonitor
                    // sends; the formatter turns it into display text.
                    item.setItemText(NetworkUtils.formatSignalStrength(value));
                    item.setItemStatus("信号正常");
                    item.setEnd(true);
                    if (adapter != null) {
                        adapter.notifyItemChanged(1);
                    }
                    checkAllDone();
                }
            });
        }
    }

    /**
     * Fills item 2. With no connection it finishes at once; otherwise it finishes after one more
     * second.
     */
    private void updateLatencyItem() {
        if (items == null || items.size() <= 2 || !(items.get(2) instanceof WifiNetBean)) {
            return;
        }
        final WifiNetBean item = (WifiNetBean) items.get(2);
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();

        if (netType == NetworkUtils.NetworkType.NETWORK_NO) {
            item.setItemText("连接网络失败");
            item.setItemStatus("网络异常");
            item.setEnd(true);
            if (adapter != null) {
                adapter.notifyItemChanged(2);
            }
            checkAllDone();
        } else {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    if (isUnavailable()) {
                        return;
                    }
                    // The shown latency is 60 + (int)(random × 60), giving 60 to 119. A random
                    // value of 0.25, for example, gives 75.
                    item.setItemText("网络延迟" + (60 + (int) (Math.random() * 60.0)));
                    item.setItemStatus("网络正常");
                    item.setEnd(true);
                    if (adapter != null) {
                        adapter.notifyItemChanged(2);
                    }
                    checkAllDone();
                }
            }, 1000);
        }
    }

    /**
     * Fills item 3 in the same way as the latency step, but with server status texts.
     */
    private void updateServerItem() {
        if (items == null || items.size() <= 3 || !(items.get(3) instanceof WifiNetBean)) {
            return;
        }
        final WifiNetBean item = (WifiNetBean) items.get(3);
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();

        if (netType == NetworkUtils.NetworkType.NETWORK_NO) {
            item.setItemText("连接网络失败");
            item.setItemStatus("服务器异常");
            item.setEnd(true);
            if (adapter != null) {
                adapter.notifyItemChanged(3);
            }
            checkAllDone();
        } else {
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    if (isUnavailable()) {
                        return;
                    }
                    // The shown figure is 80 + (int)(random × 70), giving 80 to 149. A random
                    // value of 0.5, for example, gives 115.
                    item.setItemText("网络延迟" + (80 + (int) (Math.random() * 70.0)));
                    item.setItemStatus("服务器正常");
                    item.setEnd(true);
                    if (adapter != null) {
                        adapter.notifyItemChanged(3);
                    }
                    checkAllDone();
                }
            }, 1000);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The range check uses the image position before it is shifted past entries without a
        // photo.
        if (bannerBeans == null || position < 0 || position >= bannerBeans.size()) {
            return;
        }
        LogUtils.i("OnBannerClick", "position = " + position);
        if (isUnavailable()) {
            return;
        }
        // Images count only the entries with a photo, so each entry without one before the image
        // moves the position on by one.
        for (int i = 0; i <= position; i++) {
            if (TextUtils.isEmpty(bannerBeans.get(i).getPhoto())) {
                position++;
            }
        }
        // For example, with photos [a, empty, b] and a tap on image 1: at i = 1 the empty photo
        // moves the position to 2, the loop also checks i = 2, and entry 2 (b) is opened.
        String url = bannerBeans.get(position).getUrl();
        // A task URL is passed by its parsed task name to DispatchActivity. Any other URL opens in
        // the web activity with an empty title and the task tag "H5".
        if (TaskUrlUtils.isTaskUrl(url)) {
            String task = TaskUrlUtils.parseTaskName(url);
            DispatchActivity.start(activity, task, "");
        } else {
            Intent intent = new Intent(activity, X5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Url", url);
            bundle.putString("Title", "");
            bundle.putString("Task", "H5");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Only the first visibility starts a run. Later runs come from the restart button or a
     * TaskContinueEvent.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (!dataLoaded) {
            dataLoaded = true;
            startDetection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reStartTv:
                startDetection();
                break;
            case R.id.back_iv:
                // The back button finishes the whole host activity, not just this fragment.
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread when a full-screen video closes. Only the close of this screen's own
     * video ends the run, by stopping the spinner and offering a restart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        if (event == null || event.getPosition() != CloseFullScreenVideoEvent.POSITION_NET_ZD) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (clickableFragment != null) {
            clickableFragment.dismiss();
        }
        stopRotation();
        if (restartText != null) {
            restartText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registration happens here and unregistration in onDestroyView, so the two stay paired each
     * time the view is recreated. The activity reference must be stored before initViews uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        activity = getActivity();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.activity_wifi_net, container, false);
        Bundle args = getArguments();
        if (args != null) {
            hideBack = args.getBoolean("hideBack", false);
        }
        initImmersionBar();
        initViews(layout);
        EventTracker.getInstance().trackEvent(activity, "count_into_net_zd");
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops ad and task events from reaching a fragment without a view. Stopping
        // the rotation releases the infinite animator.
        EventBus.getDefault().unregister(this);
        stopRotation();
    }

    /**
     * Sets light status bar text, no full-screen mode and keyboard-aware resizing, with a white
     * navigation bar.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(false);
        statusBar.fullScreen(false);
        statusBar.keyboardEnable(true);
        statusBar.navigationBarColor("#ffffff");
        statusBar.flymeOSStatusBarFontColor("#ffffff");
        statusBar.init();
    }

    /**
     * Stores the entries before loadBanners reads them. checkAllDone and OnBannerClick use the
     * same list later.
     */
    @Override
    public void onBannerLoaded(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
        loadBanners();
    }

    @Override
    public void onBannerError(int code, String message) {
    }

    /**
     * Restarts the diagnosis only for the POSITION_WIFI_DETECT position with the type value 5000.
     * Every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event == null || event.getPosition() != GoldEvent.POSITION_WIFI_DETECT) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (event.getType() == 5000) {
            if (clickableFragment != null) {
                clickableFragment.dismiss();
            }
            startDetection();
        }
    }

    /**
     * Receives a dBm reading or one of the markers 1 or 2. readSignalStrength wraps it so that
     * only one report is passed on.
     */
    interface SignalCallback {
        void onSignalStrength(int value);
    }

    /**
     * Listener that turns telephony signal-strength updates into one integer for its callback.
     * init must run before startListening, because both the callback and the telephony manager are
     * set there.
     */
    public static class SignalMonitor extends PhoneStateListener {
        private SignalCallback callback;
        private TelephonyManager telephonyManager;
        private Context context;

        // Reports the strongest dBm value among the cells, 2 without location permission, 1 when unknown
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            int dbm;
            super.onSignalStrengthsChanged(signalStrength);
            // From API 23 on, reading cell info needs the coarse location permission at run time;
            // without it the callback gets the marker 2 and no cells are read. Below API 23 the
            // check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                callback.onSignalStrength(2);
            } else {
                List<CellInfo> cells = telephonyManager.getAllCellInfo();
                List<Integer> dbmList = new ArrayList<>();
                if (cells != null) {
                    for (CellInfo cell : cells) {
                        // A failure while reading one cell drops only that cell, so the other
                        // readings still count.
                        try {
                            if (cell instanceof CellInfoGsm) {
                                dbm = ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
                            } else if (cell instanceof CellInfoCdma) {
                                dbm = ((CellInfoCdma) cell).getCellSignalStrength().getDbm();
                            } else if (cell instanceof CellInfoWcdma) {
                                dbm = ((CellInfoWcdma) cell).getCellSignalStrength().getDbm();
                            } else if (cell instanceof CellInfoLte) {
                                dbm = ((CellInfoLte) cell).getCellSignalStrength().getDbm();
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (cell instanceof CellInfoNr)) {
                                dbm = ((CellInfoNr) cell).getCellSignalStrength().getDbm();
                            } else {
                                // An unknown cell type has no reading to count.
                                continue;
                            }
                            // An unavailable value would sort above every real, negative dBm.
                            if (dbm != CellInfo.UNAVAILABLE) {
                                dbmList.add(dbm);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Sorting ascending puts the largest, least negative dBm last, so the last entry
                // is the strongest cell. With no reading collected, 1 is reported.
                Collections.sort(dbmList);
                if (dbmList.size() > 0) {
                    callback.onSignalStrength(dbmList.get(dbmList.size() - 1));
                } else {
                    callback.onSignalStrength(1);
                }
            }
        }

        /**
         * Unregistering with LISTEN_NONE ends updates, which is how the one-shot wrapper in
         * readSignalStrength stops after its first value.
         */
        public void stopListening() {
            if (telephonyManager != null) {
                telephonyManager.listen(this, LISTEN_NONE);
            }
        }

        /**
         * Without a telephony manager no updates can come, so the marker 1 is reported at once
         * instead.
         */
        public void startListening() {
            if (telephonyManager == null) {
                callback.onSignalStrength(1);
            } else {
                telephonyManager.listen(this, LISTEN_SIGNAL_STRENGTHS);
            }
        }

        /**
         * Must be called before startListening, because it supplies the callback and the telephony
         * manager that both listening methods use.
         */
        public void init(Context ctx, SignalCallback callback) {
            this.context = ctx;
            this.callback = callback;
            telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * Gives one signal reading per call. A missing telephony service reports 1 right away;
     * otherwise a new monitor listens and is detached after its first report.
     */
    public void readSignalStrength(Context ctx, SignalCallback callback) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            callback.onSignalStrength(1);
            return;
        }
        SignalMonitor monitor = new SignalMonitor();
        monitor.init(ctx, new SignalCallback() {
            @Override
            public void onSignalStrength(int value) {
                // Listening stops before the value is passed on, so later signal changes don't
                // finish the item again.
                monitor.stopListening();
                callback.onSignalStrength(value);
            }
        });
        monitor.startListening();
    }
}
