/*
 * Drives a WiFi detection screen whose stages are paced by timers, not by measurements made in
 * this class. createView inflates either the connected layout, which requests a banner and starts
 * the progress ring through initViews, or a no-WiFi notice with its own banner view. After 300 ms,
 * startSignalCheck adds a WiFi check item and, after signalDelay, hands it to
 * WifiDetectListener2.onSignalChecked. When showSignalItems is later called with that item, it
 * leads through showAd to addNetworkResult, which reports onNetworkChecked after networkDelay.
 * Items are prepended to one list shared with a MultiTypeAdapter, so the newest stage is on top.
 */
package unnamed;

import com.garrilix.wifi.utils.NetworkUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.AppApplication;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.WifiDetectBean;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.view.BannerAdView;
import com.garrilix.wifi.view.CircleProgress;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.quliang.jsb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Wifi检测页面
 */
public class WifiDetectView2 implements View.OnClickListener,AdCallback{
    private String TAG = "WifiDetectView";
    /**
     * Context for inflation, the layout manager and ads; createView does nothing while it is null.
     */
    private Activity activity;
    /**
     * Set by createView to one of two layouts; null until then.
     */
    private RelativeLayout rootView;
    private WifiDetectListener2 listener;
    //控件
    private RelativeLayout topLayout;
    private ImageView backIv;
    private CircleProgress progress;
    private View completeIcon;
    private View completeText;
    private TextView signalText;
    private RecyclerView recyclerView;

    //数据
    private String[] sectionNames = {"检测情况","WiFi检测"};
    /**
     * Listed under the network item by showModuleItems.
     */
    private String[] moduleNames = {"无线模块","信号模块","网络模块"};
    /**
     * Listed under the signal item by showSignalItems.
     */
    private String[] stepNames = {"检测WiFi链接引擎","检测网络多线程","检测WiFi内存","检测WiFi网络选择"};

    private MultiTypeAdapter adapter;
    /**
     * Shared with the adapter through setItems; new entries go in at index 0.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Random durations picked once in initViews and reused by restartAnimation.
     */
    private int signalDelay;
    private int networkDelay;

    //广告数据
    private BannerAdView adView;
    /**
     * First banner of the last successful load; showAd inserts it into the list only if it is set
     * by then.
     */
    private BannerAdInfo bannerAdInfo;

    /**
     * Only the activity and listener are kept; nothing is built until createView.
     */
    public WifiDetectView2(Activity activity, WifiDetectListener2 listener, ActivityCallback cb) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns a value from min to max - 1: Math.random() is below 1 and the cast truncates, so
     * bounds 4200 and 6200 with a draw of 0.5 give 5200. Equal bounds return min.
     */
    private int randomBetween(int min,int max){
        return min + (int) (Math.random()*(max-min));
    }

    /**
     * 请求广告
     */
    private void loadAd() {
        // With ads hidden no request is made, so bannerAdInfo stays null and neither layout shows
        // a banner.
        if(AppApplication.hideAd){
            return;
        }
        String sid = AppInfoUtils.getString("sid", activity);
        // This view is passed as the AdCallback, so results come back through onBannerLoaded or
        // onError.
        new AdRequester(this).request(sid, "8");
    }

    private void setupAdapter() {
        // 注册 Item 样式，并绑定 ViewBinder
        adapter = new MultiTypeAdapter();
        // The item class selects the binder, so detection beans and banner infos can share the one
        // list.
        adapter.register(WifiDetectBean.class, new WifiDetectAdapter());
        adapter.register(BannerAdInfo.class, new BannerAdItemBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Prepends so the newest stage is on top. Reusing the same list and notifying only position 0
     * lets DetectItemAnimator animate the insertion, and scrolling to 0 keeps it in view. Before
     * setupAdapter the item is only kept in the list.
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
     * 显示广告
     */
    private void showAd(){
        //搜索网络
        progress.animateProgress(50,60,500);
        //未隐藏广告时
        if(!AppApplication.hideAd){
            //显示信号下面的广告
            if (bannerAdInfo != null) {
                addItem(bannerAdInfo);
            }
        }
        // The network result follows 500 ms later, when the ring's 50 to 60 step has finished; a
        // banner that loads after this point is not inserted.
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                //显示检测情况
                addNetworkResult();
            }
        },500);
    }
    /**
     * 初始化页面控件
     */
    private void initViews() {
        topLayout  = rootView.findViewById(R.id.topLay);
        backIv = rootView.findViewById(R.id.back_iv);
        TextView titleTv = rootView.findViewById(R.id.titleTv);
        progress = rootView.findViewById(R.id.animationIv);
        completeIcon = rootView.findViewById(R.id.completeIv);
        completeText = rootView.findViewById(R.id.completeTv);
        signalText = rootView.findViewById(R.id.wifi_signal_tv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        backIv.setOnClickListener(this);
        // The title shows the current network's SSID from NetworkUtils.
        titleTv.setText(NetworkUtils.getWifiSsid());

        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        // Inserted items animate in over 800 ms.
        RecyclerView.ItemAnimator animator = new DetectItemAnimator();
        animator.setAddDuration(800);
        recyclerView.setItemAnimator(animator);
        setupAdapter();

        // signalDelay (4200 to 6199 ms) times the signal check, and networkDelay (3200 to 5199 ms)
        // times the network result. The first half of the ring runs signalDelay + 300 ms because
        // startSignalCheck starts 300 ms later and reports after signalDelay. So 0-50 ends when
        // onSignalChecked fires.
        signalDelay = randomBetween(4200,6200);
        networkDelay = randomBetween(3200,5200);
        progress.animateProgress(0,50,signalDelay+300);
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                startSignalCheck();
            }
        },300);
    }

    /**
     * 全屏视频-检测结果
     */
    private void openFullScreenVideo(){
        // Shows a full-screen video ad at the network check position through AdManager.
        AdManager.getInstance(activity).showFullScreenVideo(activity, CloseFullScreenVideoEvent.POSITION_NET_JC);
    }



    /**
     * 显示检测情况
     */
    private void addNetworkResult() {
        // The network result item carries sectionNames[0] and starts with status 0 and empty text.
        WifiDetectBean bean = new WifiDetectBean();
        bean.setItemType(0);
        bean.setItemStatus(0);
        bean.setItemText("");
        bean.setTitle(sectionNames[0]);
        addItem(bean);

        // The ring's last stretch, 60 to 100, lasts networkDelay, the same delay after which the
        // listener gets the item, so the ring reaches 100 as onNetworkChecked fires.
        progress.animateProgress(60,100,networkDelay);
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onNetworkChecked(bean);
                }
            }
        },networkDelay);
    }


    /**
     * 检测信号
     */
    private void startSignalCheck() {
        if(signalText != null) {
            signalText.setText("信号检测中");
        }
        // This same bean object goes to the listener, so changes made to it later, as in
        // showSignalItems, appear in this list entry.
        WifiDetectBean bean = new WifiDetectBean();
        bean.setItemType(0);
        bean.setItemStatus(0);
        bean.setItemText("");
        bean.setTitle(sectionNames[1]);
        addItem(bean);

        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onSignalChecked(bean);
                }
            }
        },signalDelay);
    }

    /**
     * 停止动画
     */
    public void stopAnimation(){
        // clearAnimation stops a View animation on the ring but leaves it visible.
        if(progress != null ){
            progress.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_iv){
            if(activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * 显示网络环境选择
     */
    public void showSignalItems(WifiDetectBean signalBean){
        // Attaches the step names to the given item and marks it ended, then refreshes the whole
        // list because the item changed in place. After 300 ms showAd continues the sequence.
        signalBean.setItems(Arrays.asList(stepNames));
        signalBean.setEnd(true);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                //显示广告
                showAd();
            }
        },300);
    }

    /**
     * 显示网络模块
     */
    public void showModuleItems(WifiDetectBean networkBean){
        // Same as showSignalItems but with the module names; the scroll to the top waits 300 ms,
        // while the full-screen video opens at once.
        networkBean.setItems(Arrays.asList(moduleNames));
        networkBean.setEnd(true);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                if(recyclerView != null){
                    recyclerView.scrollToPosition(0);
                }
            }
        },300);
        openFullScreenVideo();
    }

    /**
     * 显示完成状态
     */
    public void showComplete(){
        // Hides the ring and shows the completion icon and text. Each view is null-checked, so on
        // the no-WiFi layout this does nothing.
        if(progress != null) {
            progress.clearAnimation();
            progress.setVisibility(View.GONE);
        }
        if(completeText != null){
            completeText.setVisibility(View.VISIBLE);
        }
        if(completeIcon != null){
            completeIcon.setVisibility(View.VISIBLE);
        }
        if(signalText != null){
            signalText.setText("已完成您的信号检测至100%");
        }
    }

    /**
     * 继续动画
     */
    public void restartAnimation(){
        // Repeats the start from initViews with the same signalDelay and adds another WiFi check
        // item on top; progress is used without a check, so this needs the connected layout.
        progress.animateProgress(0,50,signalDelay+300);
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                startSignalCheck();
            }
        },300);
    }

    /**
     * 请求失败回调
     * @param errCode
     * @param errMsg
     */
    @Override
    public void onError(int errCode, String errMsg) {
        // Failures are only logged, and bannerAdInfo keeps its previous value.
        com.garrilix.wifi.utils.LogUtils.e(TAG,"errCode = "+errCode+" errMsg = "+errMsg);
    }

    /**
     * 创建页面
     * @param savedInstanceState
     */
    public void createView(Bundle savedInstanceState) {
        if(activity == null){
            return;
        }
        //判断Wi-Fi是否连接，未连接时显示提示页面
        boolean isConnect = NetworkUtils.isWifiConnected(activity);
        if(isConnect){
            // Inflated with no parent, so the caller attaches the view it gets from getRootView.
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_signal_view,null);
            //加载广告
            loadAd();
            initViews();
        }else{
            rootView= (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_no_wifi_view,null);
            View backIv = rootView.findViewById(R.id.back_iv);
            TextView titleTv = rootView.findViewById(R.id.titleTv);
            TextView textTv = rootView.findViewById(R.id.textTv);
            backIv.setOnClickListener(this);
            titleTv.setText("WiFi信号检测");
            textTv.setText("您当前未连接WiFi\n无法为您提供信号检测");
            // Only this layout has a banner view: here onBannerLoaded shows the ad, while on the
            // connected layout showAd inserts it into the list.
            adView = rootView.findViewById(R.id.bannerAdView);
            loadAd();
        }

    }

    /**
     * 获取页面
     * @return
     */
    public View getRootView() {
        // Null until createView has run with an activity.
        return rootView;
    }

    /**
     * banner广告加载完成
     */
    @Override
    public void onBannerLoaded(List<BannerAdInfo> data) {
        // Only the first entry is used; a null or empty list hides the banner view if there is
        // one.
        if (data != null && !data.isEmpty()) {
            bannerAdInfo = data.get(0);
            if(adView != null) {
                adView.setVisibility(View.VISIBLE);
                adView.setBannerAdInfo(bannerAdInfo);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bannerAdInfo is read when the click happens, so a later load changes
                        // what this listener opens.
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
        }else{
            if(adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

}
