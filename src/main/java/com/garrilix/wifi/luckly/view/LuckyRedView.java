/*
 * Holds the red-packet screen for a LuckyRedManager: the manager feeds page data and draw results
 * in, and a tap on open goes back to manager.draw. A page sets the remaining draws and, when a
 * wait is given, starts a one-second countdown that blocks drawing until it finishes. Open is
 * refused with a toast while no draws remain or the wait is running; a won amount is shown and
 * added to the locally stored gold. The showing flag gates the pulsing open-button animation and
 * is cleared on destroy.
 */
package com.garrilix.wifi.luckly.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.LuckyRedGoBean;
import com.garrilix.wifi.bean.LuckyRedPageBean;
import com.garrilix.wifi.utils.MoneyUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.LuckyRedCallback;
import unnamed.LuckyRedManager;

/**
 * 抽红包页面：显示剩余次数和下次可抽的倒计时，点"开"抽红包 (经 LuckyRedManager)，显示抽到的金币。
 */
public class LuckyRedView implements View.OnClickListener {

    private Activity activity;
    private LuckyRedManager manager;
    private LuckyRedCallback listener;
    private boolean isCheat;
    private boolean showing;
    private View contentView;
    private TextView openTv, numTv, timeTv, goldTv, resultTv;
    private CountDownTimer countDownTimer;
    private int num;
    /**
     * True while a countdown from the last page runs; cleared by onFinish or by a page with no
     * wait.
     */
    private boolean waiting;

    public LuckyRedView(Activity activity, LuckyRedManager manager, LuckyRedCallback listener, boolean isCheat) {
        this.activity = activity;
        this.manager = manager;
        this.listener = listener;
        this.isCheat = isCheat;
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_lucky_red, null);
        openTv = contentView.findViewById(R.id.red_open_tv);
        numTv = contentView.findViewById(R.id.red_num_tv);
        timeTv = contentView.findViewById(R.id.red_time_tv);
        goldTv = contentView.findViewById(R.id.red_gold_tv);
        resultTv = contentView.findViewById(R.id.red_result_tv);
        openTv.setOnClickListener(this);
        contentView.findViewById(R.id.red_back_tv).setOnClickListener(this);
    }

    public View getContentView() {
        return contentView;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * "开"按钮一直轻轻跳动，提示点击
     */
    public void show() {
        // Does nothing until setShowing(true) and after onDestroy, so onResume can't restart the
        // animation then.
        if (!showing) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
        // Repeats forever; only the clearAnimation calls in onPause or onDestroy stop it.
        anim.setRepeatCount(Animation.INFINITE);
        openTv.startAnimation(anim);
    }

    public void setPageData(LuckyRedPageBean page) {
        num = page.getNum();
        numTv.setText(activity.getString(R.string.red_num, num));
        goldTv.setText(activity.getString(R.string.red_gold, page.getGold()));
        // An earlier timer is cancelled first, so a reload never leaves two timers writing timeTv.
        cancelTimer();
        waiting = page.getResiduetime() > 0;
        if (!waiting) {
            timeTv.setText("");
            return;
        }
        // Seconds become milliseconds as a long, e.g. 90 gives 90000, ticking once a second.
        countDownTimer = new CountDownTimer(page.getResiduetime() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 1 to the whole seconds left so the label never reads 0 while waiting: 89500
                // ms left shows 90.
                timeTv.setText(activity.getString(R.string.red_time, (int) (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                waiting = false;
                timeTv.setText("");
            }
        };
        countDownTimer.start();
    }

    public void showRewardResult(LuckyRedGoBean bean) {
        resultTv.setText(activity.getString(R.string.red_result, bean.getGold()));
        // The won gold goes into the stored balance right after the result text is set.
        addGold(bean.getGold());
    }

    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.red_back_tv) {
            activity.onBackPressed();
        } else if (v.getId() == R.id.red_open_tv) {
            // The draw count is checked before the wait, so an exhausted day shows that message
            // even during a countdown.
            if (num <= 0) {
                showMessage("今日红包已抽完，明天再来吧");
            } else if (waiting) {
                // Toasts the countdown label as it stands, i.e. the red_time text with the seconds
                // left.
                showMessage(timeTv.getText().toString());
            } else {
                // num is not lowered here; it changes only when a new page is set.
                manager.draw();
            }
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void onSaveState(Bundle outState) {
        // Only the draw count is saved; the wait and the countdown are not.
        outState.putInt("red_num", num);
    }

    public void onStart() {
    }

    public void onResume() {
        show();
    }

    public void onPause() {
        openTv.clearAnimation();
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Clearing showing first keeps a later show call from restarting the animation.
        showing = false;
        openTv.clearAnimation();
        cancelTimer();
    }

    /**
     * 奖励记入本地余额，再通知各页刷新金币
     */
    private void addGold(int gold) {
        // Reads the stored gold string, parses it with MoneyUtils, adds the reward and writes back
        // a string, e.g. "80" plus 20 stores "100"; a missing key reads as "0".
        int total = MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")) + gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(total));
        EventBus.getDefault().post(new GoldUpdateEvent());
    }
}
