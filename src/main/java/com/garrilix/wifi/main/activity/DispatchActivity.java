/*
 * Turns a task name into the page that serves it, or plays a rewarded video when the name is
 * unknown. Callers use start or startWithGold. onCreate unwraps a task link to its name and looks
 * the name up in dispatch. A known name opens its page and this activity finishes at once. For an
 * unknown name the activity stays open while AdManager2 plays the video, and finishes through the
 * TaskResultListener callbacks onResult or onMessage.
 */
package com.garrilix.wifi.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.luckly.activity.GuessIdiomActivity;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdManager2;
import unnamed.TaskResultListener;

/**
 * 任务分发页：按任务名 (或带 task= 的任务链接) 打开对应页面；不认识的任务按激励视频处理，
 * 视频结束后关闭。
 */
public class DispatchActivity extends BaseActivity implements TaskResultListener {

    public static void start(Context context, String task, String notice) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("Task", task);
        intent.putExtra("Notice", notice);
        // Starting an activity from a non-Activity context such as a service or the application
        // requires FLAG_ACTIVITY_NEW_TASK. From an Activity, the new page joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithGold(Context context, String task, String gold, int position) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("Task", task);
        intent.putExtra("Gold", gold);
        intent.putExtra("Position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String task = getIntent().getStringExtra("Task");
        if (TaskUrlUtils.isTaskUrl(task)) {
            task = TaskUrlUtils.parseTaskName(task);
        }
        // Only startWithGold supplies a position, so calls through start fall back to
        // GoldEvent.POSITION_HOME. The value is handed to AdManager2.setTaskInfo.
        int position = getIntent().getIntExtra("Position", GoldEvent.POSITION_HOME);
        LogUtils.d("AppDispatch", "task = " + task + " gold = " + getIntent().getStringExtra("Gold"));
        // A missing "Task" extra becomes "". Switching on a null String would throw
        // NullPointerException, while "" simply falls into default and plays the video.
        if (dispatch(task == null ? "" : task)) {
            finish();
            return;
        }
        // 激励视频：看完 (onResult) 或出错 (onMessage) 后关闭
        AdManager2 adManager = AdManager2.getInstance(this);
        adManager.setTaskInfo(position, "", "");
        // The listener is registered before the video starts, so the onResult or onMessage
        // callback reaches this activity.
        adManager.setListener(this);
        adManager.loadAndShowVideo(9000, this);
    }

    /**
     * 打开任务对应的页面，返回 false 表示要看激励视频
     */
    private boolean dispatch(String task) {
        Class<?> target = null;
        // Several names share one page; for example "flop" and "index_guideFlop" both open
        // LuckyFlopActivity. Any name not listed returns false and leads to the video.
        switch (task) {
            case "flop":
            case "index_guideFlop":
                target = LuckyFlopActivity.class;
                break;
            case "idionsPuzzle":
            case "index_guideIdionsPuzzle":
                target = GuessIdiomActivity.class;
                break;
            case "chouhongbao":
                target = LuckyRedActivity.class;
                break;
            case "lottery":
            case "index_guideLottery":
                target = CircleLotteryActivity.class;
                break;
            case "withdraw":
                target = AtmWithDrawActivity.class;
                break;
            case "coinDetail":
                target = CoinDetailActivity.class;
                break;
            case "signed":
            case "index_guideSign":
                // 签到在首页第一个 tab
                target = HomeActivity.class;
                // Posted alongside starting HomeActivity to ask the home screen to switch to its
                // main page, where signing in lives.
                EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_MAIN_PAGE));
                break;
            default:
                return false;
        }
        // Every case that reaches here has set target, so it is never null at this point.
        startActivity(new Intent(this, target));
        return true;
    }

    @Override
    public void onResult(int gold, String did) {
        // Closes as soon as the video reports its result, whatever the gold amount.
        finish();
    }

    @Override
    public void onMessage(String msg) {
        // An error also closes the activity, without showing the message.
        finish();
    }
}
