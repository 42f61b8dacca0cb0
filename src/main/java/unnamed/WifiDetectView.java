/*
 * Drives a Wi-Fi safety check screen owned by an Activity. setup inflates either the detection
 * layout or a no-Wi-Fi layout and may request a banner ad. checkWifi or startDetect then runs
 * runSafetyCheck after 300 ms, which clears the list, starts the animation and adds one check row,
 * and after a random delay hands that row to the listener. onDetectFinished fills in the row and
 * later adds the banner row and a full-screen video, while showSafeResult switches the header to
 * its safe state. The static AppApplication.mainShown flag, set in setup, turns off both the ad
 * request and the banner row.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrilix.AppApplication;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.WifiDetectBean;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.view.BannerAdView;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class WifiDetectView implements View.OnClickListener, AdCallback {

    private String TAG = "WifiDetectView";

    private Activity activity;

    private RelativeLayout rootView;
    private RelativeLayout topLayout;
    private BannerAdView bannerAdView;

    /**
     * Read from Hawk in setup, with 1 (true) as the default when the key is absent.
     */
    private boolean toMainActivity;

    private RecyclerView recyclerView;
    private LottieAnimationView animationView;

    private TextView statusTv;
    private TextView restartTv;

    /**
     * runSafetyCheck uses titles[1] as the title of its row.
     */
    private String[] titles = {"在线设备", "安全检测"};
    /**
     * Attached to the check row as its list of checks when the detection finishes.
     */
    private String[] checkItems = {"检查网络是否被监听", "检查是否为钓鱼WiFi", "检查是否遭到DNS劫持", "检查是否加密", "检查Arp是否异常", "检查是否存在SSL Strip"};
    /**
     * onDetectFinished writes statusTexts[0] into the row's status.
     */
    private String[] statusTexts = {"安全", "不安全"};

    /**
     * Lets checkWifi start detection only once. The restart button calls startDetect directly and
     * does not look at this flag.
     */
    private boolean detectStarted;

    /**
     * Milliseconds between adding the check row and calling the listener; initViews sets it to a
     * value from 4200 to 6199.
     */
    private int scanDelay;

    private MultiTypeAdapter adapter;

    /**
     * Newest item first; the same list object is handed to the adapter each time a row is added.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * First ad from onBannerLoaded; addBannerAd adds it as a row later.
     */
    private BannerAdInfo bannerAdInfo;

    private WifiDetectListener listener;

    private boolean hideBack;

    /**
     * Only keeps its arguments; views are built later, in setup.
     */
    public WifiDetectView(Activity act, WifiDetectListener listener, ActivityCallback callback, boolean hideBack) {
        activity = act;
        this.listener = listener;
        this.hideBack = hideBack;
    }

    /**
     * min is inclusive and max exclusive, because the cast truncates. For example, (4200, 6200)
     * gives 4200 plus 0 to 1999, and min equal to max always returns min.
     */
    private int randomBetween(int min, int max) {
        return min + (int)(Math.random() * ((max-min)));
    }

    /**
     * Skipped when mainShown is set. The outcome arrives in onBannerLoaded or onError.
     */
    private void requestAd() {
        if (AppApplication.mainShown) {
            return;
        }
        String sid = AppInfoUtils.getString("sid", activity);
        new AdRequester(this).request(sid, "8");
    }

    /**
     * Each item class is bound to its own binder, so check rows and banner rows can share one
     * list.
     */
    private void setupAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(WifiDetectBean.class, new WifiDetectAdapter());
        adapter.register(BannerAdInfo.class, new BannerAdItemBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inserting at index 0 with notifyItemInserted lets the item animator play its 800 ms add
     * animation. The scroll to 0 keeps the newest row in view. Items are still recorded when the
     * adapter or RecyclerView does not exist yet.
     */
    private void addItem(Object item) {
        items.add(0, item);
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyItemInserted(0);
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Adds the banner row only if an ad has already arrived in onBannerLoaded and mainShown is still
     * false.
     */
    private void addBannerAd() {
        if (AppApplication.mainShown) {
            return;
        }
        if (bannerAdInfo != null) {
            addItem(bannerAdInfo);
        }
    }

    private void startAnimation() {
        // A play already in progress is left running, so a restart does not reset the animation.
        if (animationView != null && !animationView.isAnimating()) {
            animationView.setRenderMode(RenderMode.AUTOMATIC);
            animationView.setImageAssetsFolder("wifi_detect"); // 资源目录
            animationView.setAnimation("wifi_detect.json"); // 动画文件
            animationView.playAnimation();
        }
    }

    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Needs rootView from the Wi-Fi branch of setup; in the no-Wi-Fi layout these views are never
     * looked up and stay null.
     */
    private void initViews() {
        topLayout = rootView.findViewById(R.id.topLay);
        ImageView backImage = rootView.findViewById(R.id.back_iv);
        animationView = rootView.findViewById(R.id.animationIv);
        statusTv = rootView.findViewById(R.id.wifi_detect_tv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        restartTv = rootView.findViewById(R.id.reStartTv);

        backImage.setOnClickListener(this);
        restartTv.setOnClickListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        final RecyclerView.ItemAnimator itemAnimator = new DetectItemAnimator();
        itemAnimator.setAddDuration(800);
        recyclerView.setItemAnimator(itemAnimator);
        setupAdapter();
        if (hideBack) {
            backImage.setVisibility(View.GONE);
        }
        // set scan delay
        scanDelay = randomBetween(4200, 6200);
        randomBetween(1000, 3200);
    }

    private void openFullScreenVideo() {
        AdManager.getInstance(activity).showFullScreenVideo(activity, CloseFullScreenVideoEvent.POSITION_NET_TJ);
    }

    /**
     * Clears the items and the child views before starting. The same bean that is added as a row
     * is later passed to the listener, so changes made to it in onDetectFinished show up in that
     * row once the adapter is notified.
     */
    private void runSafetyCheck() {
        if (items != null) {
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        startAnimation();
        if (statusTv != null) {
            statusTv.setText("正在进行安全检测");
        }
        final WifiDetectBean bean = new WifiDetectBean();
        bean.setItemType(0);
        bean.setTitle(titles[1]);
        addItem(bean);
        // after "scanDelay", show result.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.showResult(bean);
                }
            }
        }, scanDelay);
    }

    public void checkWifi() {
        // Starts only on the first call made while Wi-Fi is connected; calls made without Wi-Fi
        // leave the flag unset, so a later call can still start.
        if (!detectStarted && NetworkUtils.isWifiConnected(activity)) {
            detectStarted = true;
            startDetect();
        }
    }

    public void startDetect() {
        // The 300 ms delay gives the screen time to appear. The task is skipped if the activity is
        // finishing or destroyed by then.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                runSafetyCheck();
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.reStartTv:
                // The button is hidden while a check runs; showSafeResult shows it again.
                restartTv.setVisibility(View.GONE);
                startDetect();
                break;
            default:
                break;
        }
    }

    /**
     * Must run before getRootView. When toMainActivity is true, mainShown is set before requestAd
     * is called, so requestAd returns early and addBannerAd later adds nothing. For example, when
     * the key is absent the default 1 leads to no ad request at all.
     */
    public void setup(Bundle bundle) {
        if (activity == null) {
            return;
        }
        int jump = Hawk.get("KEY_TO_MAIN_ACTIVITY", 1);
        toMainActivity = jump == 1;
        if (toMainActivity) {
            AppApplication.mainShown = true;
        }
        // In the Wi-Fi branch the ad is requested before initViews, but the banner view stays null
        // there. A loaded ad is only stored and later shown as a list row, while the no-Wi-Fi
        // branch shows it in bannerAdView.
        if (NetworkUtils.isWifiConnected(activity)) {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_view, null);
            requestAd();
            initViews();
        } else {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_no_wifi_view, null);
            View backIv = rootView.findViewById(R.id.back_iv);
            backIv.setOnClickListener(this);
            TextView titleTv = rootView.findViewById(R.id.titleTv);
            titleTv.setText("WiFi安全检查");
            TextView textTv = rootView.findViewById(R.id.textTv);
            textTv.setText("您当前未连接WiFi\n无法为您提供安全检测");
            bannerAdView = rootView.findViewById(R.id.bannerAdView);
            requestAd();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // 广告请求失败
        LogUtils.e(TAG, "errCode = " + errCode + " errMsg = " + errMsg);
    }

    public void stopAnimation() {
        if (animationView != null) {
            animationView.clearAnimation();
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBannerLoaded(List<BannerAdInfo> list) {
        // Results that arrive after the activity is gone are dropped.
        if (isActivityGone()) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            // Only the first ad is kept. An empty or null list hides the banner view.
            bannerAdInfo = list.get(0);
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.VISIBLE);
                bannerAdView.setBannerAdInfo(bannerAdInfo);
                bannerAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click opens the ad in the web view with its url, title, view time
                        // and claimed flag.
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", bannerAdInfo.getUrl());
                        bundle.putString("Title", bannerAdInfo.getTitle());
                        bundle.putString("Task", "H5AD");
                        bundle.putInt("ViewTime", bannerAdInfo.getViewTime());
                        bundle.putBoolean("HasGot", bannerAdInfo.isHasGot());
                        bundle.putInt("position", GoldEvent.POSITION_WITH_DRAW);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        } else {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the animation for a static safe icon and changes the header background and text, then
     * offers the restart button.
     */
    public void showSafeResult() {
        if (isActivityGone()) {
            return;
        }
        if (animationView != null) {
            animationView.clearAnimation();
            animationView.setImageResource(R.mipmap.wifi_safe_safe);
        }
        if (statusTv != null) {
            statusTv.setText("WiFi非常安全");
        }
        if (topLayout != null) {
            topLayout.setBackgroundResource(R.mipmap.wifi_safe_top_bg_green);
        }
        if (restartTv != null) {
            restartTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Edits the bean in place rather than replacing it, because the bean is already in items;
     * notifyDataSetChanged then redraws that row as finished and safe. After 500 ms the banner row
     * is inserted at the top and the full-screen video is shown.
     */
    public void onDetectFinished(WifiDetectBean bean) {
        bean.setItemStatus(0);
        bean.setItemText(statusTexts[0]);
        bean.setItems(Arrays.asList(checkItems));
        bean.setEnd(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    addBannerAd();
                    openFullScreenVideo();
                } else {
                    addBannerAd();
                    openFullScreenVideo();
                }
            }
        }, 500);
    }
}
