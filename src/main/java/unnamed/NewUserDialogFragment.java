/*
 * Shows the new-user red packet dialog with the reward amount passed to show, a claim button with
 * a short countdown, and a line of three tappable policy links. When the countdown ends or the
 * button is tapped, claimReward swaps in the tips layout, opens a forced reward video a second
 * later and schedules an automatic dismissal after one minute. Finishing the video posts
 * NewUserRedPacketEvent(false) on EventBus, and every dismissal cancels the countdown and reports
 * (0, "0") to the TaskCallback when one is set. Callers should use show(FragmentManager, String,
 * String), because the amount is never put into the fragment arguments.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilix.wifi.bean.NewUserRedPacketEvent;
import com.garrilix.wifi.bean.RewardVideoParam;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 新人红包
 */
public class NewUserDialogFragment extends BaseDialogFragment implements View.OnClickListener, CountdownHandler.CountdownCallback {
    /**
     * The arguments are an empty Bundle, and the reward amount arrives only through show.
     */
    public static NewUserDialogFragment newInstance() {
        NewUserDialogFragment fragment = new NewUserDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView coinView, watchVideoView, tipsCoinView;
    private View tipsLayout, xrhlLayout;
    private TextView linkText;
    private ImageView closeView;
    /**
     * Set by show before the view is built and read once in initViews, where a null value is
     * displayed as the text null.
     */
    private String rewardAmount;
    private int countdown = 3;//默认是3秒
    /**
     * Created in initViews and set to null by claimReward and onDismiss, which is how handleMsg
     * tells a cancelled countdown from a live one.
     */
    private CountdownHandler countdownHandler;
    private TaskCallback taskCallback;

    @Override
    protected void onPrepare() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_user;
    }

    @Override
    protected void initViews(View view) {
        Dialog dialog = getDialog();
        // Outside touches are ignored, but the dialog stays cancelable, so the back key can still
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.8f);
            window.setGravity(Gravity.CENTER);
        }

        logTag = "NewUserDialogFragment";
        xrhlLayout = view.findViewById(R.id.xrhl_layout);
        tipsLayout = view.findViewById(R.id.tips_layout);
        // The tips layout stays hidden until claimReward swaps it in for xrhlLayout.
        tipsLayout.setVisibility(View.GONE);
        coinView = view.findViewById(R.id.coin_tv);
        tipsCoinView = view.findViewById(R.id.tips_coin_tv);
        linkText = view.findViewById(R.id.tx_link);
        closeView = view.findViewById(R.id.closeIv);
        closeView.setOnClickListener(this);
        coinView.setText(rewardAmount + "");
        tipsCoinView.setText("+" + rewardAmount);
        watchVideoView = view.findViewById(R.id.watch_video);
        watchVideoView.setOnClickListener(this);
        setupAgreementText();
        showCloseDelayed();
        // Written as false each time the views are built.
        Hawk.put("KEY_SHOW_GUIDE", false);
        countdownHandler = new CountdownHandler(this);
        // The first tick is sent with no delay. With countdown at 3, the button reads (2) at once
        // and (1) a second later, and the third tick, about two seconds in, reaches 0 and claims
        // the reward.
        countdownHandler.sendEmptyMessage(100);
    }

    /**
     * 配置协议和政策文字（添加可点击链接）
     */
    private void setupAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String agreementText = "继续即表明同意《用户协议》《隐私政策》\n及《提现规则》";
        // The builder holds exactly agreementText, so indices found with indexOf on the string are
        // valid span positions in the builder.
        builder.append(agreementText);

        // 设置用户协议点击事件和样式
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreementPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFA198"));
                ds.setUnderlineText(false);
            }
        };

        // 设置隐私政策点击事件和样式
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFA198"));
                ds.setUnderlineText(false);
            }
        };

        // 设置提现规则点击事件和样式
        ClickableSpan withdrawSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWithdrawRulePage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FFA198"));
                ds.setUnderlineText(false);
            }
        };
        // 应用样式到文本中对应的位置
        int startUserAgreement = agreementText.indexOf("《用户协议》");
        // Each bracketed title must stay in agreementText, because a missing one gives indexOf -1
        // and setSpan throws. The end is exclusive and counts the brackets, so each whole
        // bracketed title is clickable.
        int endUserAgreement = startUserAgreement + "《用户协议》".length();
        builder.setSpan(userAgreementSpan, startUserAgreement, endUserAgreement,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startPrivacy = agreementText.indexOf("《隐私政策》");
        int endPrivacy = startPrivacy + "《隐私政策》".length();
        builder.setSpan(privacySpan, startPrivacy, endPrivacy,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startWithdraw = agreementText.indexOf("《提现规则》");
        int endWithdraw = startWithdraw + "《提现规则》".length();
        builder.setSpan(withdrawSpan, startWithdraw, endWithdraw,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置TextView显示
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        // ClickableSpan receives taps only because LinkMovementMethod is set above. The
        // transparent highlight set below removes the tint otherwise drawn over a pressed span.
        linkText.setText(builder);

        // 去除点击高亮
        linkText.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * 打开用户协议页面
     */
    private void openUserAgreementPage() {
        // Each of the three link openers returns when the host activity is reported invalid, and
        // falls back to a built-in URL when the configured one is empty.
        if (isActivityInvalid()) return;
        String url = AppConfig.configBean.getProtocolUrl();
        if (TextUtils.isEmpty(url)) {
            url = "https://policy.example/terms/index.html";
        }
        Intent intent = new Intent(activity, X5WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Title", "服务条款");
        // All three openers pass the same extras apart from Url and Title: Task set to Login and
        // isShowClose set to false.
        bundle.putString("Task", "Login");
        bundle.putBoolean("isShowClose", false);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 打开隐私政策页面
     */
    private void openPrivacyPage() {
        if (isActivityInvalid()) return;
        String url = AppConfig.configBean.getPrivacyUrl();
        if (TextUtils.isEmpty(url)) {
            url = "https://policy.example/privacy/index.html";
        }
        Intent intent = new Intent(activity, X5WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Title", "隐私协议");
        bundle.putString("Task", "Login");
        bundle.putBoolean("isShowClose", false);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 打开提现规则页面
     */
    private void openWithdrawRulePage() {
        if (isActivityInvalid()) return;
        String url = AppConfig.configBean.getWithdrawRuleUrl();
        if (TextUtils.isEmpty(url)) {
            url = "https://policy.example/withdraw/index.html";
        }
        Intent intent = new Intent(activity, X5WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putString("Title", "提现规则");
        bundle.putString("Task", "Login");
        bundle.putBoolean("isShowClose", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.watch_video) {
            // Tapping the button claims at once, which ends the countdown early.
            claimReward();
        } else if (viewId == R.id.closeIv) {
            // dismissAllowingStateLoss avoids the IllegalStateException that a commit after
            // onSaveInstanceState would raise.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Clearing isShowing makes both handleMsg and the one-minute auto-close runnable do
        // nothing after dismissal.
        isShowing = false;
        if (countdownHandler != null) {
            // Pending ticks are removed and the handler dropped, so no countdown step runs on a
            // dismissed dialog.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        if (taskCallback != null) {
            // Reported on every dismissal, whether it comes from the close button, the back key or
            // the auto-close.
            taskCallback.onTaskResult(0, "0");
        }
    }


    /**
     * 打开奖励视频
     */
    private void openRewardVideo() {
        // The video is requested only while the host activity exists and is neither finishing nor
        // destroyed, since this runs a second after claimReward and the activity may be gone by
        // then.
        if (activity != null &&
                !activity.isFinishing()
                && !activity.isDestroyed()) {
            RewardVideoParam param = new RewardVideoParam();
            param.setType(11000);
            param.setShowType(111);
            param.setForceShow(true);
            showRewardVideo(param);
            LogUtils.d(logTag, "openRewardVideo  ");
        }

    }

    @Override
    public void handleMsg(Message message) {
        if (message != null && message.what == 100) {
            // Ticks that arrive after dismissal, or after claimReward has set the handler to null,
            // are ignored.
            if (!isShowing || countdownHandler == null) return;
            if (watchVideoView != null) {
                countdown--;
                // At zero the countdown stops rescheduling and claims. Otherwise the remaining
                // seconds are shown and the next tick is queued one second later.
                if (countdown == 0) {
                    watchVideoView.setText("领取红包");
                    claimReward();
                } else {
                    watchVideoView.setText("领取红包" + "(" + countdown + ")");
                    countdownHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        }
    }


    /**
     * The forced reward video has finished: HomeActivity now claims the red packet.
     */
    @Override
    public void onResult(int what, String msg) {
        EventBus.getDefault().post(new NewUserRedPacketEvent(false));
    }

    /***
     * 延迟显示关闭按钮
     */
    private void showCloseDelayed() {
        //3秒后显示关闭按钮
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // closeView is null only if initViews has not run, and this runnable does not
                // check whether the dialog is still showing.
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    public void show(FragmentManager fragmentManager, String tag, String rewardAmount) {
        // The amount and tag are stored before super.show because initViews, which reads the
        // amount, runs later when the dialog view is created.
        this.rewardAmount = rewardAmount;
        this.tag = tag;
        LogUtils.i(this.tag, "===上报模块===");

        super.show(fragmentManager, tag);
    }

    /**
     * 领取红包
     */
    private void claimReward() {
        // canDismiss is set to true here and nowhere else in this class.
        canDismiss = true;
        if (countdownHandler != null) {
            // Stopping the countdown first keeps an already queued tick from calling claimReward a
            // second time.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        // The offer layout is replaced by the tips layout, which shows the amount with a leading
        // plus sign.
        xrhlLayout.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        //显示视频
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                openRewardVideo();

            }
        }, 1000);
        //1分钟自动关闭
        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {
                // Skipped once the dialog is gone. Any exception from dismissAllowingStateLoss is swallowed.
                if (isShowing) {
                    try {
                        dismissAllowingStateLoss();
                    } catch (Exception e) {

                    }
                }
            }
        }, 60 * 1000);
    }

}
