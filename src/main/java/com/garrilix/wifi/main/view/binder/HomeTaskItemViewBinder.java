/*
 * Binds one home task row and handles its tap. onBindViewHolder stores the counts of two SDK tasks
 * in Hawk, picks the card background from the first and last flags, copies the task's fields into
 * the holder, and sets the label, reward and state views so the row shows either a countdown or an
 * action button. On click, unless a countdown is showing, the holder routes by link: task links by
 * parsed name to a rewarded video, an external app link or the dispatch screen; certain
 * shopping-app links to that app or a rewarded video; any other link to the web view. After
 * routing, a non-empty task id is passed to the FlowCallback.
 */
package com.garrilix.wifi.main.view.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PackageUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.utils.TimeFormatUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import java.net.URLDecoder;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.AdManager2;
import unnamed.FlowCallback;

public class HomeTaskItemViewBinder extends ItemViewBinder<HomeTask.DataBean.ListBean, HomeTaskItemViewBinder.HomeTaskViewHolder> {

    private FlowCallback flowCallback;
    /**
     * position is fixed for this binder at construction and copied into every holder it binds, so
     * all its rows send the same value to the web view.
     */
    private int position;


    public HomeTaskItemViewBinder(FlowCallback flowCallback, int position) {
        this.position = position;
        this.flowCallback = flowCallback;
    }

    @Override
    protected HomeTaskViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_task_layout, parent, false);
        return new HomeTaskViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(HomeTaskViewHolder holder, HomeTask.DataBean.ListBean task) {
        if (task == null) {
            return;
        }

        //保存腾讯 SDK 任务的次数
        if ("tencentDownload".equals(TaskUrlUtils.parseTaskName(task.getUrl()))) {
            Hawk.put("key_sdk_app_times", task.getTimes());
        }
        if ("tencentVideo".equals(TaskUrlUtils.parseTaskName(task.getUrl()))) {
            Hawk.put("key_sdk_video_times", task.getTimes());
        }

        // Only the first row gets rounded top corners, and a row that is both first and last
        // becomes a whole card; every other row, including a last row that is not first, gets
        // plain white.
        if (task.isFirst() && task.isLast()) {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_shape_white);
        } else if (task.isFirst()) {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_shape_white_top);
        } else {
            holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.position = position;
        holder.flowCallback = flowCallback;
        holder.bean = task;
        holder.taskId = task.getTask_id();
        holder.viewTime = task.getViewTime();
        // An empty reward becomes "0" here for the dispatch call, while the reward display below
        // checks the raw value.
        holder.rewardGold = TextUtils.isEmpty(task.getRewardGold()) ? "0" : task.getRewardGold();
        holder.url = task.getUrl();
        holder.title = task.getTitle();
        holder.todaySteps = task.getTodaySteps();
        holder.hasGotStepRed = task.isHasGotStepRed();

        String iconUrl = task.getIcon();
        if (iconUrl != null && iconUrl.endsWith(".gif")) {
            LogUtils.e("iconUrl", "gif iconUrl = " + iconUrl);
            Glide.with(AppApplication.getAppContext()).asGif().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(task.getIcon()).into(holder.iconView);
        } else {
            Glide.with(AppApplication.getAppContext()).load(task.getIcon()).into(holder.iconView);
        }

        holder.titleView.setText(task.getTitle());
        holder.contentView.setText(task.getContent());
        holder.button.setText(task.getBtnContent());

        // A reward of "0" counts as no reward and hides the icon, the same as an empty one.
        if (!TextUtils.isEmpty(task.getRewardGold()) && !"0".equals(task.getRewardGold())) {
            holder.rewardIcon.setVisibility(View.VISIBLE);
            holder.goldNumberView.setText(task.getRewardGold());
            Glide.with(holder.itemView.getContext()).load(task.getRewardIcon()).into(holder.rewardIcon);
        } else {
            //不清除控件的数据，如果多个任务共用一个控件，会出现bug
            holder.goldNumberView.setText("");
            holder.rewardIcon.setVisibility(View.GONE);
        }

        if (task.isHideDivider()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Claimed state: times has reached maxTimes with both non-zero (for example 3 of 3), or
        // the step reward is taken; the label and disabled background set here stay, but the
        // visibility choices are decided again by the next two blocks.
        if ((task.getTimes() != 0 && task.getMaxTimes() != 0 && task.getTimes() >= task.getMaxTimes()) || task.isHasGotStepRed()) {
            holder.timeView.setVisibility(View.GONE);
            holder.countdownTipsView.setVisibility(View.GONE);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.button.setText("已领取");
            holder.button.setBackgroundResource(R.drawable.task_btn_main_disable);
        } else {
            holder.button.setBackgroundResource(R.drawable.selector_main_app_task);
        }

        // A positive countdown in seconds is scaled to milliseconds for formatting (90 becomes
        // 90000) and hides the button, even when the claimed block above just showed it, unless
        // hasGotStepRed is set.
        if (task.getCountdown() > 0 && !task.isHasGotStepRed()) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.countdownTipsView.setVisibility(View.VISIBLE);
            holder.buttonLayout.setVisibility(View.GONE);
            holder.timeView.setText(TimeFormatUtils.formatTime(task.getCountdown() * 1000));
        } else {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
            holder.countdownTipsView.setVisibility(View.GONE);
        }

        // Running last, this makes a task with neither a count nor a limit always show its button,
        // whatever the countdown says.
        if (task.getTimes() == 0 && task.getMaxTimes() == 0) {
            holder.timeView.setVisibility(View.GONE);
            holder.countdownTipsView.setVisibility(View.GONE);
            holder.buttonLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(task.getContent2())) {
            holder.buttonTips.setVisibility(View.VISIBLE);
            holder.buttonTips.setText(task.getContent2());
        } else {
            holder.buttonTips.setVisibility(View.GONE);
        }
    }


    //处理任务点击事件
    static class HomeTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView button;
        private TextView buttonTips;
        private LinearLayout buttonLayout;
        private View divider;
        private View rootLayout;
        private TextView contentView;
        private TextView titleView;
        /**
         * These hold copies of the bound task's fields, refreshed on every bind and read by
         * onClick.
         */
        private String taskId;
        private int viewTime;
        private ImageView rewardIcon;
        private String rewardGold;//单位是金币数
        private String url;
        private String title;
        private int todaySteps;
        private boolean hasGotStepRed;
        private int position;
        public TextView timeView;
        private TextView countdownTipsView;
        private TextView goldNumberView;
        private HomeTask.DataBean.ListBean bean;
        private FlowCallback flowCallback;


        HomeTaskViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            button = itemView.findViewById(R.id.button);
            buttonTips = itemView.findViewById(R.id.button_tips);
            buttonLayout = itemView.findViewById(R.id.button_lay);
            divider = itemView.findViewById(R.id.divider);
            contentView = itemView.findViewById(R.id.detail_content);
            titleView = itemView.findViewById(R.id.title);
            rewardIcon = itemView.findViewById(R.id.rewardIconIV);
            countdownTipsView = itemView.findViewById(R.id.count_down_view_tips);
            goldNumberView = itemView.findViewById(R.id.taskGoldNumberTV);
            timeView = itemView.findViewById(R.id.tv_time);
            rootLayout = itemView.findViewById(R.id.root_lay);
            // The whole row takes the tap, and onClick uses the fields from the latest bind.
            itemView.setOnClickListener(this);
        }


        private String extractUrlParam(String url) {
            String targetUrl = "";
            if (TextUtils.isEmpty(url)) return targetUrl;
            // Split before decoding, so an encoded '&' inside the target link stays in it.
            String[] split = url.split("&");
            if (split == null) return targetUrl;
            for (int i = 0; i < split.length; i++) {
                String item = split[i];
                if (!TextUtils.isEmpty(item) && item.startsWith("url=")) {
                    targetUrl = URLDecoder.decode(item.substring("url=".length()));
                    break;
                }
            }
            return targetUrl;
        }

        private void showRewardAd(Activity activity) {
            // The item's context is cast to Activity, so this holder must sit in an
            // Activity-backed list or the cast throws.
            // The row's task id goes with the video, so its gold is paid for this task (Ad/gold).
            AdManager2 instance = AdManager2.getInstance(activity);
            instance.setTaskInfo(GoldEvent.POSITION_HOME, taskId, "");
            // With the listener cleared, no completion callback from this video reaches this
            // holder.
            instance.setListener(null);
            instance.loadAndShowVideo(9000, activity);
        }

        @Override
        public void onClick(View v) {
            if (itemView == null) return;
            Context context = itemView.getContext();
            if (context == null) return;
            // A visible timer means the countdown is still running, so taps do nothing; a null
            // timeView also blocks every tap.
            if (timeView == null || timeView.getVisibility() == View.VISIBLE) {
                return;
            }

            if (TaskUrlUtils.isTaskUrl(url)) {
                String key = TaskUrlUtils.parseTaskName(url);
                LogUtils.d("HomeTaskItemViewBinder", "-----" + key + "-----");
                // Within task links, this app-scheme prefix is checked before the task name; if
                // the package is not installed a rewarded video is shown instead.
                if (!TextUtils.isEmpty(url) && url.startsWith("openapp.jdmobile:")) {
                    //京东
                    if (PackageUtils.isAppInstalled(context, "com.jingdong.app.mall")) {
                        PackageUtils.openAppByUrl(context, "com.jingdong.app.mall", url);
                        LogUtils.e("HomeTaskItemViewBinder", "JD mUrl = " + url);
                    } else {
                        showRewardAd((Activity) context);
                        LogUtils.e("HomeTaskItemViewBinder", "is not install JD app");
                    }
                } else if ("rewardVideo".equals(key)) {
                    //激励视频
                    showRewardAd((Activity) context);
                } else if (key.contains("appInstall")) {
                    //应用
                    if (TextUtils.isEmpty(url)) return;
                    // This only shows a toast; the tap still goes on to open the link.
                    if (hasGotStepRed) {
                        ToastUtils.showToast("任务已经领取");
                    }
                    // A task with no reward text is marked claimed on its first tap, in the bean
                    // as well as the holder, so the next bind of that bean reaches the claimed
                    // block and shows the disabled button.
                    if (bean != null && TextUtils.isEmpty(bean.getRewardGold())) {
                        bean.setBtnContent("已领取");
                        bean.setHasGotStepRed(true);
                        hasGotStepRed = true;
                        button.setText("已领取");
                        button.setBackgroundResource(R.drawable.task_btn_main_disable);
                    }
                    String appUrl = extractUrlParam(url);
                    LogUtils.e("HomeTaskItemViewBinder", "url =" + appUrl);
                    // Opens the extracted link with ACTION_VIEW; if no app can handle it, the
                    // exception from startActivity is caught and only printed.
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        final Uri uri = Uri.parse(appUrl);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Other task names go to DispatchActivity with the reward string, which is "0"
                    // when the task had none.
                    DispatchActivity.startWithGold(context, key, rewardGold, GoldEvent.POSITION_HOME);
                }
            } else if (!TextUtils.isEmpty(url) && (url.startsWith("tbopen://") || url.startsWith("tmall://") || url.startsWith("taobao://") || url.startsWith("m.taobao.com"))) {
                //淘宝
                if (PackageUtils.isAppInstalled(context, "com.taobao.taobao")) {
                    PackageUtils.openAppByUrl(context, "com.taobao.taobao", url);
                    LogUtils.e("HomeTaskItemViewBinder", "taobao mUrl = " + url);
                } else {
                    showRewardAd((Activity) context);
                    LogUtils.e("HomeTaskItemViewBinder", "is not install taobao app");
                }
            } else {
                //跳转H5
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", url);
                bundle.putString("Title", title);
                bundle.putString("Task", "cashRed");
                bundle.putInt("ViewTime", viewTime);
                bundle.putBoolean("HasGot", hasGotStepRed);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            // Reporting comes after the route has been started, and only when there is both a
            // non-empty task id and a callback.
            if (taskId != null && !TextUtils.isEmpty(taskId)) {
                if (flowCallback != null) {
                    flowCallback.onTaskClick(taskId);
                    LogUtils.d("HomeTaskItemViewBinder", "--mTaskId = " + taskId);
                }
            }
        }
    }


}
