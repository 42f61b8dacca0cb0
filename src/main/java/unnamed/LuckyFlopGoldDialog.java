/*
 * Shows the gold won from a lucky flop, adds it to the balance stored in Hawk, and offers a double
 * button that launches a reward video. The caller must use show(fm, tag, flopInfo), which stores
 * the flop data and resets isLoaded before the view is built; initViews then fills the views
 * through updateViews. A reward result arrives in onResult, which adds the returned gold on top of
 * the already updated balance. Every balance change posts a GoldUpdateEvent 300 ms later. The
 * dialog closes on the close button, on an error message, or on a continue or gold event for the
 * lucky flop position.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.LuckyFlopInfoData;
import com.garrilix.wifi.bean.RewardVideoParam;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.MoneyUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyFlopGoldDialog extends BaseDialogFragment implements View.OnClickListener {

    private LuckyFlopInfoData flopInfo;
    //标签
    private TextView goldTv, userGoldTv, userMoneyTv;
    private ImageView doubleBtn;
    private String did;

    public static LuckyFlopGoldDialog newInstance() {
        LuckyFlopGoldDialog fragment = new LuckyFlopGoldDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the double button only when the flop carries a non-empty did, with an endlessly
     * repeating shake animation; an empty did hides it and stops the animation. Does nothing while
     * flopInfo is null.
     */
    private void updateViews() {
        if (isActivityInvalid()) {
            return;
        }
        if (flopInfo != null) {
            did = flopInfo.getDid();
            if (TextUtils.isEmpty(did)) {
                doubleBtn.clearAnimation();
                doubleBtn.setVisibility(View.GONE);
            } else {
                doubleBtn.setVisibility(View.VISIBLE);
                //翻倍按钮的动画效果
                Animation shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
                //设置无限重复
                shakeAnim.setRepeatCount(Animation.INFINITE);
                doubleBtn.setAnimation(shakeAnim);
            }

            // userGold keeps the balance as it was before this flop's gold is added. It is read
            // once per show(), so a rebuilt view does not add the gold again.
            if (!isLoaded) {
                userGold = Hawk.get("KEY_USER_GOLD", "0");
                isLoaded = true;
            }
            // Example: a saved "120" and a flop gold of 30 store and show 150; a rebuilt view
            // starts again from 120 and still gives 150.
            int userGoldValue = MoneyUtils.getGoldValue(userGold);
            userGoldValue += flopInfo.getGold();
            Hawk.put("KEY_USER_GOLD", String.valueOf(userGoldValue));
            // Listeners learn of the new balance on the main thread 300 ms after it is saved.
            MainHandler.postDelayedOnMain(new BaseRunnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GoldUpdateEvent());
                }
            }, 300);

            // Html.fromHtml renders any markup in the dialog_gold string around the amount.
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, flopInfo.getGold() + "")));
            userGoldTv.setText(String.valueOf(userGoldValue));
            userMoneyTv.setText(getString(R.string.dialog_user_money, MoneyUtils.formatMoney(userGoldValue)));
        }
    }

    /**
     * Balance snapshot from before this flop's gold was added; it is refreshed only when isLoaded
     * has been reset by show().
     */
    private String userGold;

    @Override
    public void onResult(int gold, String msg) {
        // Results that arrive after the dialog is gone or no longer showing are ignored and do not
        // change the stored balance.
        if (isActivityInvalid() || !isShowing || !isAdded()) {
            return;
        }

        // The button is hidden after a reward result, so a second doubling cannot be started from
        // this dialog.
        if (doubleBtn != null) {
            doubleBtn.clearAnimation();
            doubleBtn.setVisibility(View.GONE);
        }

        if (goldTv != null) {
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, gold + "")));
        }

        // Adds gold to the stored balance, which already holds the flop's gold.
        int userGoldValue = MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0"));
        // Example: a stored 150 after the flop and a returned 30 give 180.
        userGoldValue += gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(userGoldValue));
        if (userGoldTv != null && userMoneyTv != null) {
            userGoldTv.setText(String.valueOf(userGoldValue));
            userMoneyTv.setText(getString(R.string.dialog_user_money, MoneyUtils.formatMoney(userGoldValue)));
        }
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300);

        LogUtils.d(logTag, "onDoubleSuccess gold = " + gold);
    }


    @Override
    protected void initViews(View rootView) {
        logTag = "LuckyFlopGoldDialogFragment";
        // Paired with unregister in onDestroy, so no events are delivered after destruction. A
        // rebuilt view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        goldTv = rootView.findViewById(R.id.goldTv);
        doubleBtn = rootView.findViewById(R.id.doubleBtnIv);
        userGoldTv = rootView.findViewById(R.id.userGoldTv);
        closeButton = rootView.findViewById(R.id.closeIv);
        userMoneyTv = rootView.findViewById(R.id.userMoneyTv);

        closeButton.setOnClickListener(this);
        doubleBtn.setOnClickListener(this);

        updateViews();
        // Loads the reward video ahead of time so it is ready when the double button is tapped.
        VideoAdManager.getInstance(activity).load();
    }


    /**
     * Resetting isLoaded makes the next updateViews read the saved balance again for this flop.
     */
    public void show(FragmentManager fragmentManager, String tag, LuckyFlopInfoData flopInfo) {
        this.flopInfo = flopInfo;
        isLoaded = false;

        this.tag = tag;

        LogUtils.i(tag, "===上报模块===");
        super.show(fragmentManager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_base;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                //关闭
                dismissDialog(true);
                break;
            case R.id.doubleBtnIv:
                // The double button does nothing without flop data, because the task id and did
                // come from it.
                if (flopInfo != null) {
                    RewardVideoParam param = new RewardVideoParam();
                    param.setTaskId(flopInfo.getTaskid());
                    param.setDid(flopInfo.getDid());
                    param.setPosition(GoldEvent.POSITION_LUCKY_FLOP);
                    param.setType(2000); //双倍类型
                    showRewardVideo(param);
                    // The click is tracked right after the video is requested, whatever the
                    // video's outcome.
                    EventTracker.getInstance().trackEvent(activity, "count_click_fp_double");
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        // Only continue events for the lucky flop position close this dialog.
        if (event == null || event.getPosition() != GoldEvent.POSITION_LUCKY_FLOP) {
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        dismissDialog(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        // Only a gold event with isShow true and the lucky flop position closes the dialog.
        if (event == null || !event.isShow()) {
            return;
        }
        if (event.getPosition() == GoldEvent.POSITION_LUCKY_FLOP) {
            if (isActivityInvalid()) {
                return;
            }
            dismissDialog(true);
        }
    }

    /**
     * A failure message closes the dialog if it is showing, then goes to the base handling.
     */
    @Override
    public void onMessage(String errMsg) {
        if (isActivityInvalid()) {
            return;
        }

        if (isShowing) {
            dismissDialog(true);
        }

        LogUtils.d(logTag, "onDoubleFail errMsg = " + errMsg);
        super.onMessage(errMsg);
    }
}
