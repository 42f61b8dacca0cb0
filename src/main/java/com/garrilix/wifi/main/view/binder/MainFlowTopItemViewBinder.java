/*
 * Binds the home screen's top card: a gold pool ball, the user's gold total, two red-packet
 * countdowns, up to two header tasks, the network row and the sign-in or day-ATM shortcut.
 * onBindViewHolder reads a HomeMainUserInfo, sets visibility, text and animations on a ViewHolder,
 * and copies flags and beans into it. The holder's onClick later reads those flags to choose
 * between posting EventBus events, starting activities or calling the MainFlowListener. The
 * countdown callbacks write the remaining seconds back into the bound data bean, so a later bind
 * resumes from the current value. Hawk stores a fallback pool gold, the sign amount and a
 * guide-shown marker.
 */
package com.garrilix.wifi.main.view.binder;

import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.ClickHelper;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.binioter.guideview.GuideBuilder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.GetTaskListEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HelpEvent;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.ShowAdDialogEvent;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.AtmWithDrawActivity;
import com.garrilix.wifi.main.activity.ChargeMoneyActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WithdrawHomeActivity;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.MoneyUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.NumberFormatUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdManager2;
import unnamed.BaseRunnable;
import unnamed.MainFlowCallback;
import unnamed.MainFlowListener;
import unnamed.MainHandler;
import unnamed.TaskHelper;
import unnamed.TaskResultListener;
import unnamed.WifiTaskGuidePage;

public class MainFlowTopItemViewBinder extends ItemViewBinder<HomeMainUserInfo, MainFlowTopItemViewBinder.ViewHolder> {
    private static String TAG = "MainFlowTopItemViewBinder";
    /**
     * Used to load the ball drawables during binds. Each holder keeps its own context from its
     * item view.
     */
    private Context context;
    /**
     * Not used directly for clicks. Each bind copies it into the holder, whose onClick calls it.
     */
    private MainFlowListener listener;
    /**
     * Counts newbie guides launched by this binder instance. Once it leaves 0, no bind shows the
     * guide again, even when later items ask for it.
     */
    private double guideShownCount = 0;

    public MainFlowTopItemViewBinder(Context context, MainFlowListener listener, MainFlowCallback callback) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LogUtils.d(TAG, "onCreateViewHolder  ");
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(inflater.inflate(R.layout.home_main_flow_top_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, HomeMainUserInfo item) {
        LogUtils.d(TAG, "onBindViewHolder  ");
        HomeMainUserDataBean userDataBean = item.getData();
        // A null data bean ends the bind before any view is touched, so a recycled holder keeps
        // the previous item's views and flags.
        if (userDataBean == null) return;
        // The holder gets the listener, item and sign task here because its click and countdown
        // handlers read them later, outside this method.
        holder.listener = listener;
        holder.userInfo = item;
        holder.signTask = item.getHomeSignTask();
        // A sign task shows the sign-in icon. Without one, the day-ATM icon appears only when
        // HomeActivity.showLtvTab is set; otherwise it stays INVISIBLE and keeps its space.
        // openPerIv is hidden in both cases.
        if (item.getHomeSignTask() != null) {
            holder.signInIv.setVisibility(View.VISIBLE);
            holder.openPerIv.setVisibility(View.GONE);
            holder.dayAtmIv.setVisibility(View.GONE);
        } else {
            holder.signInIv.setVisibility(View.GONE);
            holder.openPerIv.setVisibility(View.GONE);
            holder.dayAtmIv.setVisibility(HomeActivity.showLtvTab ? View.VISIBLE : View.INVISIBLE);
        }
        // A pool value of exactly 0 falls back to the last stored KEY_FLOW_REWARD_GOLD value,
        // which itself defaults to 0.
        double poolGold = userDataBean.getFlowRewardGoldCount();
        if (poolGold == 0) {
            poolGold = Hawk.get("KEY_FLOW_REWARD_GOLD", 0d);
        }
        // The looping finger animation on the collect button runs only when the bean reports full
        // and this item does not want the newbie guide. Otherwise a running one is stopped.
        if (userDataBean.isFull() && !item.isShowGuide()) {
            showFingerGuide(holder);
        } else {
            hideFingerGuide(holder);
        }
        // Pool gold at or over the maximum is clamped to it. For example, pool 1500 with max 1000
        // shows 1000, the full status text, a stopped ball and the static ring image. A maximum of
        // 0 matches any non-negative pool and swaps the status and count for the end hint.
        if (poolGold >= userDataBean.getFlow_max_gold()) {
            poolGold = userDataBean.getFlow_max_gold();
            if (userDataBean.getFlow_max_gold() == 0) {
                holder.statusTv.setVisibility(View.GONE);
                holder.flowCount.setVisibility(View.GONE);
                holder.endHintTv.setVisibility(View.VISIBLE);
                holder.endHintTv.setText(Html.fromHtml(holder.itemView.getContext().getString(R.string.flowEndHint)));
            } else {
                holder.statusTv.setText("金币池已满");
                holder.statusTv.setVisibility(View.VISIBLE);
                holder.flowCount.setVisibility(View.VISIBLE);
                holder.endHintTv.setVisibility(View.GONE);
            }
            // Cancelling the rotation and clearing the view animation freezes the ball where it
            // stopped, before the static image is set.
            holder.rotateAnimator.cancel();
            holder.flowBallIv.clearAnimation();
            holder.flowBallIv.setImageDrawable(context.getDrawable(R.mipmap.home_main_flow_ball_circle));
        } else {
            // Below the maximum, the running ring image is shown and the endless rotation is
            // started unless it is already running, so repeated binds don't restart it from 0
            // degrees.
            holder.flowBallIv.setImageDrawable(context.getDrawable(R.mipmap.home_main_flow_ball_circle_run));
            if (!holder.rotateAnimator.isRunning()) {
                holder.rotateAnimator.start();
            }
            holder.statusTv.setText("正在赚取金币");
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.flowCount.setVisibility(View.VISIBLE);
            holder.endHintTv.setVisibility(View.GONE);
            // A positive addGold floats its truncated value up over the ball; 12.7 shows +12. The
            // animator listener keeps the label visible only while it moves.
            if (userDataBean.getAddGold() > 0) {
                holder.animGoldTv.setText("+" + (int) userDataBean.getAddGold());
                holder.translateAnimator.start();
            }
        }
        // Truncates rather than rounds, so 999.9 displays and stores 999. goldAmount is what the
        // collect click checks and reports.
        int flowGold = (int) poolGold;
        holder.flowCount.setText(flowGold + "");
        holder.goldAmount = flowGold;
        LogUtils.d(TAG, "holder.mCoinCount = " + holder.coinCount + " data.getGold() = " + userDataBean.getGold());
        // coinCount starts at 1, so the first bind rewrites the text unless the gold is 1. After
        // that, the text is rewritten only when the gold changes.
        if (holder.coinCount != userDataBean.getGold()) {
            holder.userGoldTv.setText(userDataBean.getGold() + "");
        }
        holder.coinCount = userDataBean.getGold();
        // Seconds left on the timed red packet: above 0 starts the countdown, 0 shows it ready,
        // and -1 hides it as finished. Any other negative matches no branch and leaves the views
        // and flags from the previous bind.
        int residueTime = item.getData().getResiduetime();
        LogUtils.d(TAG, "onBindViewHolder  residueTime = " + residueTime);
        if (residueTime > 0) {
            // Resetting countdownRemain keeps onViewAttachedToWindow from restarting the lucky
            // countdown from a stale saved value.
            holder.countdownRemain = 0;
            holder.countDown.setVisibility(View.VISIBLE);
            holder.countDownLay.setVisibility(View.VISIBLE);
            holder.countDownTips.setVisibility(View.GONE);
            holder.redPacketReady = false;
            holder.allTasksDone = false;
            // Seconds become milliseconds for the CountdownView, so 90 starts a 90000 ms
            // countdown. onInterval and onEnd then keep the bean in step.
            holder.countDown.start(residueTime * 1000);
            animateView(holder, holder.countDownLay);
        } else if (residueTime == 0) {
            holder.countDown.setVisibility(View.GONE);
            holder.countDownTips.setVisibility(View.VISIBLE);
            holder.countDownLay.setVisibility(View.VISIBLE);
            holder.countDownTips.setText("时段红包");
            holder.redPacketReady = true;
            holder.allTasksDone = false;
            animateView(holder, holder.countDownLay);
        } else if (residueTime == -1) {
            holder.countDownLay.setVisibility(View.GONE);
            holder.countDown.setVisibility(View.GONE);
            holder.countDownTips.setVisibility(View.VISIBLE);
            holder.countDownTips.setText("稍后领取");
            holder.allTasksDone = true;
        }
        int luckRedPacketResidueTime;
        // The lucky layout is made visible up front; only the -1 branch below hides it again.
        holder.luckCountDownLay.setVisibility(View.VISIBLE);
        // These are the lucky red packet's seconds. Values above 1 start its countdown, -1 marks it
        // done for today, and other values of 1 or less show the claimable state straight away.
        luckRedPacketResidueTime = userDataBean.getSqhbResiduetime();
        if (luckRedPacketResidueTime > 1) {
            holder.luckCountDownLay.setVisibility(View.VISIBLE);
            holder.luckCountDown.setVisibility(View.VISIBLE);
            holder.luckCountDownTips.setVisibility(View.GONE);
            holder.luckyEnabled = false;
            holder.luckDisabled = false;
            holder.luckCountDown.start(userDataBean.getSqhbResiduetime() * 1000);
            animateView(holder, holder.luckCountDownLay);
        } else if (luckRedPacketResidueTime <= 1 && luckRedPacketResidueTime != -1) {
            holder.luckCountDown.setVisibility(View.GONE);
            holder.luckCountDownTips.setVisibility(View.VISIBLE);
            holder.luckCountDownLay.setVisibility(View.VISIBLE);
            holder.luckCountDownTips.setText("手气红包");
            animateView(holder, holder.luckCountDownLay);
            holder.luckyEnabled = true;
            holder.luckDisabled = false;
        } else if (luckRedPacketResidueTime == -1) {
            holder.luckCountDownLay.setVisibility(View.GONE);
            holder.luckCountDown.setVisibility(View.GONE);
            holder.luckCountDownTips.setVisibility(View.VISIBLE);
            holder.luckCountDownTips.setText("稍后领取");
            holder.luckDisabled = true;
        }
        // Three cases: no network hides the row and icon with INVISIBLE, Wi-Fi shows the connected
        // text with the Wi-Fi icon, and any other type is shown as mobile data with its own icon.
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType();
        if (netType == NetworkUtils.NetworkType.NETWORK_NO) {
            holder.currentNetLay.setVisibility(View.INVISIBLE);
            holder.netStatusIv.setVisibility(View.INVISIBLE);
        } else if (netType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            String wifiSSID = "";
            if (TextUtils.isEmpty(wifiSSID)) {
                wifiSSID = "Wi-Fi网络";
            }
            holder.currentNetUseTv.setText("已连接");
            holder.currentNetTv.setText(wifiSSID);
            holder.currentNetLay.setVisibility(View.VISIBLE);
            holder.netStatusIv.setImageResource(R.mipmap.home_icon_wifi);
            holder.netStatusIv.setVisibility(View.VISIBLE);
        } else {
            holder.currentNetUseTv.setText("正在使用");
            holder.currentNetTv.setText("移动网络");
            holder.currentNetLay.setVisibility(View.VISIBLE);
            holder.netStatusIv.setImageResource(R.mipmap.home_icon_liuliang);
            holder.netStatusIv.setVisibility(View.VISIBLE);
        }
        // Only the first two tasks fill the left slots; later entries are ignored. A one-item list
        // leaves the bottom slot and secondTaskBean as the previous bind left them.
        List<MainHeaderTaskBean> tasks = item.getTaskBeanList();
        if (tasks != null && !tasks.isEmpty()) {
            for (int i = 0; i < tasks.size(); i++) {
                final MainHeaderTaskBean bean = tasks.get(i);
                if (i == 0) {
                    holder.firstTaskBean = bean;
                    // Gold arrives as a string. A value of "0" is replaced by the task's ad gold,
                    // so gold "0" with ad gold 50 shows 50.
                    holder.leftTopGoldTv.setText("0".equals(bean.getGold()) ? (bean.getAdGold() + "") : bean.getGold());
                    holder.leftTopNameTv.setText(bean.getName());
                    holder.leftTopTaskLay.setVisibility(View.VISIBLE);
                    animateView(holder, holder.leftTopTaskLay);
                } else if (i == 1) {
                    holder.secondTaskBean = bean;
                    holder.leftBottomNameTv.setText(bean.getName());
                    holder.leftBottomTaskLay.setVisibility(View.VISIBLE);
                    animateView(holder, holder.leftBottomTaskLay);
                }
            }
        } else {
            // An empty or null list clears any animation before hiding both slots.
            holder.leftTopTaskLay.clearAnimation();
            holder.leftBottomTaskLay.clearAnimation();
            holder.leftTopTaskLay.setVisibility(View.GONE);
            holder.leftBottomTaskLay.setVisibility(View.GONE);
        }
        // The formatted sign amount is stored only when formatting produced text, so an empty
        // result keeps the last stored value.
        String signMoney = MoneyUtils.format(userDataBean.getSign_hot());
        if (!TextUtils.isEmpty(signMoney)) {
            Hawk.put("KEY_SIGN_RMB_COUNT", signMoney);
        }
        // Binder-wide gate: the first item that asks for the guide launches it, and every later
        // bind skips it whatever its isShowGuide value.
        if (guideShownCount == 0 && item.isShowGuide()) {
            guideShownCount++;
            showNewbieGuide(holder);
        }
    }

    private void animateView(ViewHolder holder, final View itemView) {
    }

    /**
     * guideShowing makes repeat calls do nothing. The Lottie asset is loaded and played once, and
     * rebinds while it runs leave it alone. The animation loops until hideFingerGuide or a collect
     * click cancels it.
     */
    private void showFingerGuide(ViewHolder holder) {
        if (!holder.guideShowing) {
            if (holder.fingerGuideView != null) {
                holder.guideShowing = true;
                holder.fingerGuideView.setRenderMode(RenderMode.AUTOMATIC);
                holder.fingerGuideView.setImageAssetsFolder("finger_click_guide");
                holder.fingerGuideView.setAnimation("finger_click_guide.json");
                holder.fingerGuideView.loop(true);
                holder.fingerGuideView.playAnimation();
                holder.fingerGuideView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Undoes showFingerGuide's state, so a later full pool can start the finger animation again.
     */
    private void hideFingerGuide(ViewHolder holder) {
        if (holder.fingerGuideView != null) {
            // Everything here, including clearing guideShowing, happens only when isAnimating() returns
            // true.
            if (holder.fingerGuideView.isAnimating()) {
                holder.guideShowing = false;
                holder.fingerGuideView.cancelAnimation();
                holder.fingerGuideView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * HomeActivity.guideShowing is set in the guide's onShown callback and cleared in onDismiss. While
     * it is set, no further guide is built. On dismissal the guide clicks clickGetGoldTv, so that
     * click goes through onClick and its fast-click check.
     */
    private void showNewbieGuide(final ViewHolder holder) {
        // Without the collect button there is nothing to highlight, so no guide is built.
        if (holder.clickGetGoldTv != null) {
            if (!HomeActivity.guideShowing) {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(holder.clickGetGoldTv);
                builder.setAlpha(220);
                builder.setHighTargetCorner(100);
                builder.setHighTargetPadding(0);
                builder.setOverlayTarget(false);
                builder.setOutsideTouchable(false);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onDismiss() {
                        HomeActivity.guideShowing = false;
                        holder.clickGetGoldTv.performClick();
                    }

                    @Override
                    public void onShown() {
                        HomeActivity.guideShowing = true;
                    }
                });
                builder.addComponent(new WifiTaskGuidePage());
                final com.binioter.guideview.Guide guideView = builder.createGuide();
                guideView.setShouldCheckLocInWindow(true);
                // Showing is delayed 300 ms on the main thread. The view's context is cast to
                // Activity, so the card must sit directly in an Activity context. KEY_WIFI_GUIDE_1
                // is written only after the show call returns.
                MainHandler.postDelayedOnMain(new BaseRunnable() {
                    @Override
                    public void run() {
                        guideView.show((Activity) holder.itemView.getContext());
                        Hawk.put("KEY_WIFI_GUIDE_1", true);
                    }
                }, 300);
            }
        }
    }

    /**
     * One holder instance is the click, countdown-end, interval, attach and task-result listener
     * for its own views. All these callbacks therefore share the flags and beans written by
     * onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CountdownView.OnCountdownEndListener,
            TaskResultListener, View.OnAttachStateChangeListener, CountdownView.OnCountdownIntervalListener {
        public MainFlowListener listener;
        private Context context;
        private TextView helpTv;
        private RelativeLayout leftTopTaskLay;
        private TextView leftTopGoldTv, leftTopNameTv;
        private MainHeaderTaskBean firstTaskBean;
        private RelativeLayout leftBottomTaskLay;
        private TextView leftBottomNameTv;
        private MainHeaderTaskBean secondTaskBean;
        private RelativeLayout luckCountDownLay;
        private CountdownView luckCountDown;
        private TextView luckCountDownTips;
        private CountdownView countDown;
        private TextView countDownTips;
        private RelativeLayout countDownLay;
        private TextView flowCount;
        private TextView flowCountLabel;
        private LinearLayout currentNetLay;
        private TextView currentNetTv;
        private TextView withdrawTv;
        private TextView userGoldTv;
        private int coinCount = 1;
        private ImageView flowBallIv;
        private TextView animGoldTv;
        private ObjectAnimator rotateAnimator;
        private ObjectAnimator translateAnimator;
        /**
         * Pool gold as the int shown on the ball, set on every bind. The collect click reports it
         * only when it is above 0.
         */
        public double goldAmount;
        private LottieAnimationView fingerGuideView;
        /**
         * True while showFingerGuide's animation should be running; it stops the animation from
         * being restarted.
         */
        private boolean guideShowing;
        /**
         * Milliseconds left on the lucky countdown when it last left the window; a positive value
         * restarts that countdown on reattach. The timed countdown's positive bind branch and its
         * onEnd also set it to 0.
         */
        private long countdownRemain;
        private TextView statusTv;
        private TextView endHintTv;
        private ImageView netStatusIv;
        private TextView currentNetUseTv;
        private TextView clickGetGoldTv;
        private ImageView signInIv;
        private ImageView openPerIv;
        private ImageView dayAtmIv;
        private HomeMainUserInfo userInfo;
        /**
         * Passed unchanged to onOpenSignIn; it is null when the item has no sign task.
         */
        public HomeSignTask signTask;
        private ImageView chargeMoneyIv;
        /**
         * Timed packet: redPacketReady lets a tap claim it, and allTasksDone makes a tap show the
         * finished toast instead.
         */
        private boolean redPacketReady;
        /**
         * Lucky packet: in onClick, luckDisabled is checked before luckyEnabled, matching the -1
         * and claimable bind states.
         */
        private boolean luckDisabled;
        private boolean allTasksDone;
        private boolean luckyEnabled;
        /**
         * Replaced each time an add-gold task starts; this holder receives its results.
         */
        private TaskHelper taskHelper;

        /**
         * Looks up every view once and wires the listeners, so binds only change content. Both
         * countdowns tick every 1000 ms; the timed one uses this holder's own callbacks and the
         * lucky one uses anonymous ones.
         */
        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            leftTopTaskLay = itemView.findViewById(R.id.task_lay_left_top);
            leftTopGoldTv = itemView.findViewById(R.id.task_gold_left_top);
            leftTopNameTv = itemView.findViewById(R.id.task_name_left_top);
            leftBottomTaskLay = itemView.findViewById(R.id.task_lay_left_bottom);
            leftBottomNameTv = itemView.findViewById(R.id.task_name_left_bottom);
            helpTv = itemView.findViewById(R.id.helpTv);
            luckCountDownLay = itemView.findViewById(R.id.count_down_lay_1);
            luckCountDown = itemView.findViewById(R.id.count_down_view_1);
            luckCountDownTips = itemView.findViewById(R.id.count_down_tips_1);
            countDown = itemView.findViewById(R.id.count_down_view);
            countDownTips = itemView.findViewById(R.id.count_down_tips);
            countDownLay = itemView.findViewById(R.id.count_down_lay);
            flowCount = itemView.findViewById(R.id.flow_count);
            flowCountLabel = itemView.findViewById(R.id.flowCountTv);
            currentNetLay = itemView.findViewById(R.id.currentNetTvLay);
            currentNetTv = itemView.findViewById(R.id.currentNetTv);
            withdrawTv = itemView.findViewById(R.id.withdrawTv);
            userGoldTv = itemView.findViewById(R.id.userGoldTv);
            flowBallIv = itemView.findViewById(R.id.flowCircleIv);
            animGoldTv = itemView.findViewById(R.id.animGoldTv);
            fingerGuideView = itemView.findViewById(R.id.finger_click_guide_iv);
            statusTv = itemView.findViewById(R.id.statusTv);
            endHintTv = itemView.findViewById(R.id.endHintTv);
            netStatusIv = itemView.findViewById(R.id.netStatusIv);
            currentNetUseTv = itemView.findViewById(R.id.currentNetUseTv);
            clickGetGoldTv = itemView.findViewById(R.id.clickGetGoldTv);
            signInIv = itemView.findViewById(R.id.signInIv);
            openPerIv = itemView.findViewById(R.id.openPerIv);
            dayAtmIv = itemView.findViewById(R.id.dayAtmIv);
            chargeMoneyIv = itemView.findViewById(R.id.chargeMoneyIv);
            chargeMoneyIv.setOnClickListener(this);
            dayAtmIv.setOnClickListener(this);
            signInIv.setOnClickListener(this);
            openPerIv.setOnClickListener(this);
            clickGetGoldTv.setOnClickListener(this);
            helpTv.setOnClickListener(this);
            withdrawTv.setOnClickListener(this);
            luckCountDownLay.setOnClickListener(this);
            countDownLay.setOnClickListener(this);
            countDown.setOnCountdownEndListener(this);
            countDown.setOnCountdownIntervalListener(1000, this);
            leftTopTaskLay.setOnClickListener(this);
            leftBottomTaskLay.setOnClickListener(this);
            // Only the lucky countdown gets the attach listener, which saves and restores its
            // remaining time across detach and reattach.
            luckCountDown.addOnAttachStateChangeListener(this);
            luckCountDown.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainTime) {
                    if (userInfo != null && userInfo.getData() != null) {
                        // The cast applies before the division: 65400 ms becomes int 65400, then
                        // 65 seconds. Writing it back lets a rebind restart the lucky countdown
                        // near its current point.
                        userInfo.getData().setSqhbResiduetime((int) remainTime / 1000);
                    }
                    LogUtils.d(TAG, "mLuckCountDownView onInterval  SqhbResiduetime = " + remainTime);
                }
            });
            luckCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (cv == null) {
                        return;
                    }
                    // On end, the tip shows the claim text and the lucky flags switch to
                    // claimable, the same state the bind branch for values of 1 or less sets.
                    if (luckCountDown != null && luckCountDownTips != null) {
                        long remainTime = cv.getRemainTime();
                        LogUtils.d(TAG, "mLuckCountDownView end RemainTime = " + remainTime);
                        luckCountDown.setVisibility(View.GONE);
                        luckCountDownTips.setVisibility(View.VISIBLE);
                        luckCountDownTips.setText("立即领取");
                        luckyEnabled = true;
                        luckDisabled = false;
                    }
                }
            });
            // Runs after the view lookups because the animators target flowBallIv and animGoldTv.
            initAnimators();
        }

        private void handleTask(View view, Context context, MainHeaderTaskBean bean, int position) {
            // Only a non-null bean with a non-empty task type does anything. Add-gold types also
            // start a TaskHelper that reports to onResult, and every valid task is then routed by
            // jumpToTask.
            if (context != null && bean != null && !TextUtils.isEmpty(bean.getTask())) {
                if (isAddGoldTask(bean.getTask())) {
                    taskHelper = new TaskHelper(context, this);
                    taskHelper.start(bean);
                }
                jumpToTask(context, bean, position);
            }
        }

        private void initAnimators() {
            // The null checks build each animator once. The listener below is added on every call;
            // the constructor is the only caller. Rotation is one full turn every 2000 ms, linear,
            // repeating forever.
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(flowBallIv, "rotation", 0, 360);
                rotateAnimator.setDuration(2000);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            if (translateAnimator == null) {
                // Moves the floating gold label 60 px upward in 600 ms.
                translateAnimator = ObjectAnimator.ofFloat(animGoldTv, "translationY", 0, -60);
                translateAnimator.setDuration(600);
                translateAnimator.setInterpolator(new LinearInterpolator());
            }
            // Start shows the floating label and end hides it again; a cancel leaves its
            // visibility unchanged.
            translateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    animGoldTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animGoldTv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        private boolean isAddGoldTask(String taskType) {
            // Seven task types count as add-gold; any other string, null included, returns false.
            boolean isAddGold = "index_guideXcx".equals(taskType) || "index_guideSign".equals(taskType) || "index_guideXyx".equals(taskType) ||
                    "index_guideLottery".equals(taskType) || "index_guideFlop".equals(taskType) || "index_guideIdionsPuzzle".equals(taskType) ||
                    "index_guideRecharge".equals(taskType);
            LogUtils.d(TAG, "taskType = " + taskType + " isAddGold = " + isAddGold);
            return isAddGold;
        }

        private void jumpToTask(Context context, MainHeaderTaskBean bean, int position) {
            LogUtils.d(TAG, "start jump --------------------- ");
            // Runs 50 ms later on the main thread, and only while userGoldTv exists and the user
            // is logged in; otherwise the tap does nothing. Each branch matches bean.getTask()
            // exactly, and unknown types fall to the last branch and play a video through
            // AdManager2.
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    if (userGoldTv != null && LoginUtils.isLoggedIn()) {
                        LogUtils.d(TAG, "start run mCoinCount = " + coinCount);
                        if ("index_guideXyx".equals(bean.getTask())) {
                            LogUtils.d(TAG, "打开小游戏  ");
                        } else if ("index_adPop".equals(bean.getTask())) {
                            // Ad type "1" posts the dialog event with the task's ad gold and ad
                            // task id; any other value posts the other dialog kind without them.
                            if ("1".equals(bean.getAdtype())) {
                                ShowAdDialogEvent event = new ShowAdDialogEvent(true, ShowAdDialogEvent.JL_DIALOG);
                                event.setGold(bean.getAdGold());
                                event.setTaskId(bean.getAdTaskid());
                                EventBus.getDefault().post(event);
                            } else {
                                EventBus.getDefault().post(new ShowAdDialogEvent(true, ShowAdDialogEvent.TT_DIALOG));
                            }
                            LogUtils.d(TAG, "打开弹框  ");
                        } else if ("index_guideLottery".equals(bean.getTask())) {
                            if (context == null) {
                                return;
                            }
                            Intent intent = new Intent(context, CircleLotteryActivity.class);
                            context.startActivity(intent);
                            LogUtils.d(TAG, "打开大转盘  ");
                        } else if ("index_guideFlop".equals(bean.getTask())) {
                            if (context == null) {
                                return;
                            }
                            Intent intent = new Intent(context, LuckyFlopActivity.class);
                            context.startActivity(intent);
                            LogUtils.d(TAG, "打开幸运翻牌  ");
                        } else if ("index_guideIdionsPuzzle".equals(bean.getTask())) {
                            if (context == null) {
                                return;
                            }
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                            LogUtils.d(TAG, "打开猜成语 ");
                        } else if ("index_guideRecharge".equals(bean.getTask())) {
                            if (context == null) {
                                return;
                            }
                        } else {
                            String type = bean.getTask();
                            // index_video is mapped by ad type: "1" gives index_tencentVideo, and
                            // anything else gives rewardVideo.
                            if ("index_video".equals(type)) {
                                if ("1".equals(bean.getAdtype())) {
                                    type = "index_tencentVideo";
                                } else {
                                    type = "rewardVideo";
                                }
                            }
                            if (context == null) {
                                return;
                            }
                            LogUtils.d(TAG, "打开视频 type = " + type);
                            // The context is cast to Activity, so a non-Activity context throws
                            // ClassCastException here. The position and task id are recorded and
                            // the listener cleared before the video loads.
                            AdManager2 adManager = AdManager2.getInstance((Activity) context);
                            adManager.setTaskInfo(position, bean.getTaskid(), "");
                            adManager.setListener(null);
                            adManager.loadAndShowVideo(3000, (Activity) context);
                        }
                    }
                }
            }, 50);
        }

        private void openWithdrawHome(Context context) {
            // With the LTV tab enabled, an event switches the home pager; otherwise the withdraw
            // activity opens on the given context.
            if (HomeActivity.showLtvTab) {
                EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_TTTKJ_PAGE));
            } else {
                context.startActivity(new Intent(context, WithdrawHomeActivity.class));
            }
        }

        @Override
        public void onResult(int gold, String did) {
            // TaskHelper reports here. The task list refresh is posted 1200 ms later rather than
            // at once, and the result values are only logged.
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GetTaskListEvent());
                }
            }, 1200);
            LogUtils.d(TAG, "msg = " + did + " gold = " + gold);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // The click is dropped whenever ClickHelper.isClickAllowed() returns false.
            if (!ClickHelper.isClickAllowed()) {
                return;
            }
            // Each case reads state set by the last bind or by the countdown callbacks, so a tap
            // reflects the newest data. Activity starts use this item view context, except in the
            // day-ATM case.
            Context viewContext = itemView.getContext();
            if (viewContext == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.clickGetGoldTv:
                    // Collects only with a listener and a positive pool. The pool is formatted
                    // before it is passed on, and a running finger guide stops after a collect.
                    // The tracking event fires on every click that reaches this case.
                    if (listener != null) {
                        if (goldAmount > 0) {
                            listener.onCollectGold(NumberFormatUtils.formatFlexible(goldAmount));
                            if (fingerGuideView != null) {
                                if (fingerGuideView.isAnimating()) {
                                    guideShowing = false;
                                    fingerGuideView.cancelAnimation();
                                    fingerGuideView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    EventTracker.getInstance().trackEvent(viewContext, "count_click_llq");
                    break;
                case R.id.iv_dzp:
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                    break;
                case R.id.withdrawTv:
                    viewContext.startActivity(new Intent(viewContext, AtmWithDrawActivity.class));
                    break;
                // Both task slots work alike. A limitSignVideo task posts the same GoldEvent as
                // the timed red packet; any other goes to handleTask with its slot position. The
                // slot hides after every tap and returns only on the next bind with tasks.
                case R.id.task_lay_left_top:
                    if (firstTaskBean != null && "limitSignVideo".equals(firstTaskBean.getTask())) {
                        EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                    } else {
                        handleTask(v, viewContext, firstTaskBean, GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_TOP);
                    }
                    leftTopTaskLay.clearAnimation();
                    leftTopTaskLay.setVisibility(View.GONE);
                    break;
                case R.id.task_lay_left_bottom:
                    if (secondTaskBean != null && "limitSignVideo".equals(secondTaskBean.getTask())) {
                        EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                    } else {
                        handleTask(v, viewContext, secondTaskBean, GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_BOTTOM);
                    }
                    leftBottomTaskLay.clearAnimation();
                    leftBottomTaskLay.setVisibility(View.GONE);
                    break;
                case R.id.count_down_lay:
                    // The finished check comes before the ready check, so a bound value of -1
                    // always gives the finished toast.
                    if (allTasksDone) {
                        ToastUtils.showToast("今日限时任务已全部完成，请明天再来");
                        return;
                    }
                    if (redPacketReady) {
                        EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                    } else {
                        ToastUtils.showToast("倒计时红包冷却中，请稍后再来");
                    }
                    break;
                case R.id.helpTv:
                    EventBus.getDefault().post(new HelpEvent(2));
                    break;
                case R.id.luckyRedIv:
                    viewContext.startActivity(new Intent(viewContext, LuckyRedActivity.class));
                    break;
                case R.id.count_down_lay_1:
                    Log.e(TAG, "手气红包 mDisableClickLuckCountDownImg = " + luckDisabled + " mEnableClickLuckCountDownImg = " + luckyEnabled);
                    // Same order as the timed packet: disabled first, then enabled, otherwise the
                    // cooling-down toast. Claiming posts a GoldEvent tagged limitSqhb.
                    if (luckDisabled) {
                        ToastUtils.showToast("今日手气红包领取完毕，请明天再来");
                        return;
                    }
                    if (luckyEnabled) {
                        EventBus.getDefault().post(new GoldEvent(true, "limitSqhb", GoldEvent.POSITION_HOME, ""));
                    } else {
                        ToastUtils.showToast("手气红包冷却中，请稍后再来");
                    }
                    break;
                case R.id.openPerIv:
                    LogUtils.i(TAG, "启动特权");
                    if (listener != null) listener.onOpenPrivilege();
                    break;
                case R.id.signInIv:
                    LogUtils.i(TAG, "打开签到");
                    if (listener != null) listener.onOpenSignIn(signTask);
                    break;
                case R.id.chargeMoneyIv:
                    LogUtils.i(TAG, "跳转充电赚钱");
                    viewContext.startActivity(new Intent(viewContext, ChargeMoneyActivity.class));
                    break;
                case R.id.dayAtmIv:
                    LogUtils.i(TAG, "跳转天天提款机");
                    // This passes the context captured when the holder was built, not viewContext.
                    openWithdrawHome(context);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Restarts the lucky countdown from the time saved at detach. With 0 saved, the
            // countdown is left as it is.
            if (luckCountDown != null && countdownRemain > 0) {
                luckCountDown.start(countdownRemain);
            }
            LogUtils.d(TAG, "CountDown onViewAttachedToWindow  CountDownTime = " + countdownRemain);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Saves the lucky countdown's remaining milliseconds so onViewAttachedToWindow can
            // resume it.
            if (luckCountDown != null) {
                countdownRemain = luckCountDown.getRemainTime();
            }
            LogUtils.d(TAG, "CountDown onViewDetachedFromWindow  CountDownTime = " + countdownRemain);
        }

        @Override
        public void onMessage(String errMsg) {
            // Error messages from TaskHelper are only logged.
            LogUtils.d(TAG, "errMsg = " + errMsg);
        }

        @Override
        public void onEnd(CountdownView cv) {
            // Timed countdown end: resets the saved remainder and sets residuetime to 0 in the
            // data, so a rebind takes the ready branch. It then turns the tip into the claim text
            // and sets redPacketReady.
            if (countDown != null && countDownTips != null && cv != null) {
                long remainTime = cv.getRemainTime();
                LogUtils.d(TAG, "CountdownView end RemainTime = " + remainTime);
                countdownRemain = 0;
                if (userInfo != null) userInfo.getData().setResiduetime(0);
                countDownLay.setVisibility(View.VISIBLE);
                countDown.setVisibility(View.GONE);
                countDownTips.setVisibility(View.VISIBLE);
                countDownTips.setText("立即领取");
                redPacketReady = true;
                allTasksDone = false;
                LogUtils.d(TAG, "CountdownView end ----- ");
            }
        }

        @Override
        public void onInterval(CountdownView cv, long remainTime) {
            if (userInfo != null && userInfo.getData() != null) {
                // Writes the seconds left back on each tick; 42500 ms gives 42. A rebind with the
                // same item therefore restarts from there rather than from the server's original
                // value.
                userInfo.getData().setResiduetime((int) remainTime / 1000);
            }
        }
    }
}
