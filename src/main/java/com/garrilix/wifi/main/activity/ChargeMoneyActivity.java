/*
 * Hosts a BatteryChangeView inside charge_content and serves as its GoldCallback, making the
 * network calls it needs and passing results back. loadChargePage asks for config "2" and hands
 * the parsed tasks, or null, to the view. The recharge and sign claims call the server and, on
 * success, give the reward to the view and reload the page. Only the gold callbacks that show a
 * dialog or a toast do anything here; the rest are empty. Every response is dropped once the
 * activity is finishing, and requests are cancelled on destroy.
 */
package com.garrilix.wifi.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrilix.base.BaseActivity;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.google.gson.Gson;

import unnamed.BatteryChangeView;
import unnamed.GoldCallback;
import unnamed.GoldRefreshDialog;
import unnamed.HomeTaskLoader;

/**
 * 充电赚金币：显示 BatteryChangeView（电池广播、PollingService 攒金币、任务列表），为它加载充电页
 * (Index/homePageConfig，type 2)，看完视频后领取充电攒下的金币 (Recharge/rechargeReward) 或签到
 * (Users/signed)，并弹出金币框。
 */
public class ChargeMoneyActivity extends BaseActivity implements GoldCallback {

    /**
     * One client for every request, so onDestroy can cancel them together.
     */
    private final HttpClient httpClient = new HttpClient();
    private BatteryChangeView batteryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        findViewById(R.id.charge_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        batteryView = new BatteryChangeView(this, this, this);
        // initView gets the saved bundle, which is null on a fresh start, before the view is added
        // to the layout.
        batteryView.initView(savedInstanceState);
        ((FrameLayout) findViewById(R.id.charge_content)).addView(batteryView.getRootView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private String sid() {
        return AppInfoUtils.getString("sid", this);
    }

    /**
     * Loads the charge page: 1 is a pull refresh, 2 the first load or a retry; both ask the same.
     */
    public void loadChargePage(int type) {
        httpClient.getHomePageConfig(sid(), "2", new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(Object data, int requestType, String msg) {
                // Drops responses once finishing, so the view is not updated after finish.
                if (isFinishing()) return;
                // A null body gives the view null; otherwise the data is turned back into JSON
                // text for HomeTaskLoader.parseTasks.
                batteryView.onDataLoaded(data == null ? null : HomeTaskLoader.parseTasks(new Gson().toJson(data)));
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                if (!isFinishing()) batteryView.onLoadFailed(msg);
            }
        });
    }

    /**
     * After the video of the header's claim ("recharge"): claims the gold gathered while charging,
     * then reloads so the header starts again from the emptied pool. A task row's video (its task
     * id) claims nothing here: the row's task pays on its own.
     */
    public void onVideoDispatch(String adId) {
        // Any other ad id returns before a request is made.
        if (!"recharge".equals(adId)) return;
        httpClient.getRechargeReward(sid(), new HttpClient.Callback<PowerUpRewardBean>() {
            @Override
            public void onSuccess(PowerUpRewardBean bean, int type, String msg) {
                if (bean == null || isFinishing()) return;
                batteryView.onPowerUpRewarded(bean);
                // Reloads as a pull refresh (1) after the view has received the reward.
                loadChargePage(1);
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                // Failures go to the view as a message rather than a toast here.
                if (!isFinishing()) batteryView.onExchangeMessage(msg);
            }
        });
    }

    /**
     * After the video of the sign-in row: signs today's day.
     */
    public void onSignDispatch(HomeMainSignBean signBean) {
        if (signBean == null) return;
        // The day is sent as a string, e.g. day 3 becomes "3".
        httpClient.getSignReward(sid(), "" + signBean.getDay(), new HttpClient.Callback<SignRewardBean>() {
            @Override
            public void onSuccess(SignRewardBean bean, int type, String msg) {
                if (bean == null || isFinishing()) return;
                batteryView.onSignRewarded(bean);
                // As with recharge, a successful sign-in reloads the page as a pull refresh.
                loadChargePage(1);
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                if (!isFinishing()) batteryView.onExchangeMessage(msg);
            }
        });
    }

    @Override
    public void onHomeGold(int gold) {
        // Home gold uses the same dialog as network gold, turned into a string, e.g. 50 becomes
        // "50", with needReserved false.
        showNetGoldDialog("" + gold, false);
    }

    @Override
    public void onGoldTaskShow(int gold) {
    }

    @Override
    public void showNetGoldDialog(String gold, boolean needReserved) {
        // Skips the dialog once finishing or destroyed, so no fragment transaction is tried on a
        // closing screen.
        if (isFinishing() || isDestroyed()) return;
        GoldRefreshDialog dialog = GoldRefreshDialog.newInstance();
        dialog.setData(gold, RefreshHomeEvent.POSITION_HOME_OTHER, needReserved);
        dialog.show(getSupportFragmentManager(), "ChargeGoldDialog");
    }

    @Override
    public void showSignIn(HomeSignTask task) {
    }

    @Override
    public void onSignRewarded(HomeMainSignBean sign) {
    }

    /**
     * Type 4 carries a plain message (a failed claim).
     */
    @Override
    public void onFlowExchange(FlowExchangeBean bean) {
        // Shows the bean's message as a toast and does nothing else with it.
        ToastUtils.showToast(bean.getMsg());
    }

    @Override
    public void onUseAppTask(HomeMainAppTaskInfo info) {
    }

    @Override
    public void setAppTaskInfo(HomeMainAppTaskInfo info) {
    }

    @Override
    public void setFlowRewardGold(String gold) {
    }

    @Override
    public void onFloatWindowRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after the superclass, so the view resumes and pauses together with the
        // activity.
        batteryView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        batteryView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled first, then the view tears down its own work.
        httpClient.cancelAll();
        batteryView.onDestroy();
    }
}
