/*
 * Binds a task row that rewards app usage time with coins, and can open a one-time spotlight guide
 * over the row's action button. Each bind stores the item and the constructor's callback on the
 * holder, then fills the row in one of two ways, depending on whether usage access is granted. The
 * holder's click handler later reads that stored task and builds what it passes to the callback.
 * The guide runs at most once per binder instance and is skipped while the static
 * HomeActivity.guideShowing flag is set.
 */
package com.garrilix.wifi.main.view.binder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.NumberFormatUtils;
import com.garrilix.wifi.view.RoundedImageView;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.BaseRunnable;
import unnamed.GuideComponent;
import unnamed.MainHandler;
import unnamed.AppTaskCallback;

/**
 * Binds one HomeMainAppTaskInfo row. With usage access, the row shows the usage-time reward.
 * Without it, it shows either a permission prompt or a fixed reward.
 */
public class MainAppTaskViewBinder extends ItemViewBinder<HomeMainAppTaskInfo, MainAppTaskViewBinder.MainAppTaskViewHolder> {

    /**
     * Counts the guides this binder has started; once it reaches 1, later binds of rows marked to
     * show the guide start none.
     */
    private int guideShownCount = 0;

    private AppTaskCallback listener;

    public MainAppTaskViewBinder(AppTaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds a spotlight over the action button and shows it 300 ms later on the main thread. Does
     * nothing if a guide is already marked as showing or the button is missing.
     */
    private void showGuide(MainAppTaskViewHolder holder){

        if(HomeActivity.guideShowing || holder.actionButton == null){
            return;
        }
        GuideBuilder builder = new GuideBuilder();

        builder.setTargetView(holder.actionButton);
        builder.setAlpha(220);
        builder.setHighTargetCorner(100);
        builder.setHighTargetPadding(10);
        builder.setOverlayTarget(false);
        builder.setOutsideTouchable(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                HomeActivity.guideShowing = true;
            }

            @Override
            public void onDismiss() {
                // The flag is cleared first so that a later guide can run. The click then goes
                // through the holder's onClick, so closing the guide acts like tapping the button.
                HomeActivity.guideShowing = false;
                holder.actionButton.performClick();
            }
        });
        builder.addComponent(new GuideComponent());

        final com.binioter.guideview.Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);

        MainHandler.postDelayedOnMain(new BaseRunnable() {
            @Override
            public void run() {

                // The holder's context is cast to Activity, so the list must sit in an activity
                // context for the guide to show.
                guide.show((Activity) holder.itemView.getContext());
                // The flag is stored under KEY_WIFI_GUIDE_2 only after show is called, inside the
                // same delayed task.
                com.orhanobut.hawk.Hawk.put("KEY_WIFI_GUIDE_2", Boolean.TRUE);

            }
        }, 300L);
    }

    @Override
    protected MainAppTaskViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MainAppTaskViewHolder(inflater.inflate(R.layout.home_flow_task_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MainAppTaskViewHolder holder, @NonNull HomeMainAppTaskInfo item) {
        holder.task = item;
        holder.listener = this.listener;
        if (LoginUtils.hasUsageAccess(holder.itemView.getContext())) {

            Glide.with(holder.itemView.getContext()).load(item.getAppIcon()).into(holder.iconView);
            holder.titleView.setText(item.getName());
            holder.subtitleView.setText("使用"+item.getmUsedTime()+"分钟");
            holder.actionButton.setBackground(holder.itemView.getContext().getDrawable(R.drawable.selector_main_app_task));
            if (!TextUtils.isEmpty(item.getTotal_gold())) {

                holder.detailView.setText("已兑" + item.getTotal_gold() + "金币");

            } else {
                holder.detailView.setText("已兑0金币");
            }

            // 当前使用时长
            int used = item.getmUsedTime() - item.getAlreadyUsedTime();
            // Example: 30 minutes used with 10 already exchanged leaves 20. A cap of 60 with 50
            // already counted leaves room for 10, so used becomes 10.
            double max = item.getAppMaxTime() - item.getCountUseAppTime();
            if (used >= max) {
                used = (int) max;
            }

            // A zero per-unit reward or a zero cap marks the task as finished and disables the
            // button, whatever the usage.
            if (item.getAppSecondGold() == 0 || item.getAppMaxTime() == 0) {

                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.actionButton.setEnabled(false);
                holder.actionButton.setText("已完成");

            } else if ((used >= 1 && !(used < item.getAppMiniTime())) || TextUtils.isEmpty(item.getLast_gold())) {
                // Reached when used is at least 1 and not below the minimum time, or when no
                // earlier exchange is recorded. With used at 10 and a per-unit reward of 0.5, the
                // button shows 5.0 as formatted by formatFlexible.
                double rewardGold = used * item.getAppSecondGold();//当前使用时长对应的金币数

                holder.task.setUseAppRewardGold(NumberFormatUtils.formatFlexible(rewardGold));
                // The reward and used time are written onto the bound task object, which the click
                // handler hands to the callback when usage access is granted.
                holder.task.setmUsedTime(used + item.getAlreadyUsedTime());
                holder.actionButton.setEnabled(true);
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_gold, 0, 0, 0);
                holder.actionButton.setText("+" + NumberFormatUtils.formatFlexible(rewardGold));

            } else {

                // Usage below the minimum, with an earlier exchange on record, lands here: the
                // button is disabled and shows the last exchanged amount.
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.actionButton.setEnabled(false);
                holder.actionButton.setText("已兑" + item.getLast_gold());
                holder.detailView.setText("积累时长还可以继续兑换金币哦");

            }
        } else {

            // The no-usage-access branch reads getApp_icon and getTitle, not getAppIcon and the used
            // minutes.
            Glide.with(holder.itemView.getContext()).load(item.getApp_icon()).into(holder.iconView);
            holder.titleView.setText(item.getName());
            holder.subtitleView.setText(item.getTitle());
            // Both buttons below can be tapped, also on a row recycled from a finished or waiting
            // one.
            holder.actionButton.setEnabled(true);
            // When isAlready is true or gold is exactly "0", the row asks for the permission
            // instead of offering coins.
            if (item.isAlready() || "0".equals(item.getGold())) {
                holder.detailView.setText("此功能需要开启权限");
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.actionButton.setBackground(holder.itemView.getContext().getDrawable(R.drawable.bg_shape_light_blue_30));
                holder.actionButton.setText("去授权");
            } else {

                String gold = item.getGold();

                // Stored on the task so that onClick can copy it into the new info it passes to
                // the callback.
                holder.task.setUseAppRewardGold(gold);
                if (!TextUtils.isEmpty(item.getDescribe())) {
                    holder.detailView.setText(Html.fromHtml(item.getDescribe()));
                } else {
                    holder.detailView.setText("");
                }
                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_gold, 0, 0, 0);
                holder.actionButton.setBackground(holder.itemView.getContext().getDrawable(R.drawable.selector_main_app_task));
                holder.actionButton.setText("+" + gold);
            }
        }

        // Only the first bind of a row with isShowGuide true, per binder instance, starts the
        // guide.
        if(guideShownCount == 0 && item.isShowGuide()){

            guideShownCount ++;
            showGuide(holder);
        }
    }

    /**
     * Keeps the last bound task and callback in fields, so the click handler registered once in
     * the constructor acts on whatever item was bound last.
     */
    static class MainAppTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView iconView;
        private TextView titleView;
        private TextView detailView;
        private TextView subtitleView;
        private final TextView actionButton;
        public HomeMainAppTaskInfo task;
        private Context context;
        public AppTaskCallback listener;


        MainAppTaskViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            detailView = itemView.findViewById(R.id.detail_content);
            subtitleView = itemView.findViewById(R.id.titleDesTv);
            actionButton = itemView.findViewById(R.id.button);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click before any bind has no task and is ignored, tracking included.
            if (task == null) {
                return;
            }
            if (v.getId() == R.id.button) {

                // With usage access: the bound task object itself is passed. Without it and not yet
                // rewarded for granting: a new info with the reward, a fixed package name and 0
                // minutes. Without it and already rewarded: the listener receives null.
                HomeMainAppTaskInfo taskInfo = null;
                if (LoginUtils.hasUsageAccess(v.getContext())) {
                    taskInfo = task;
                } else if (!task.isAlready()) {
                    taskInfo = new HomeMainAppTaskInfo();
                    taskInfo.setUseAppRewardGold(task.getUseAppRewardGold());
                    taskInfo.setmPackageName("com.garrilix.liuliang.shoucishouquanjiangli");
                    taskInfo.setmUsedTime(0);
                }
                if (listener != null) {
                    listener.onAppTaskClick(taskInfo);
                }
            }
            // Recorded for each click that gets past the task check, whether or not a callback is
            // set.
            EventTracker.getInstance().trackEvent(v.getContext(),"count_click_yysc");
        }

    }
}
