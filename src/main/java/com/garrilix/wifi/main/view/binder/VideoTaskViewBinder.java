/*
 * Shows a reward-video task row with a title, progress, tips, an icon, and one action that depends
 * on the task's status and cooldown. Each bind copies the task's rand_str, status and cooldown
 * into the holder. A tap anywhere on the row then does one of four things: warns about the
 * cooldown, starts a rewarded video through AdManager2, opens the withdrawal screen, or says the
 * day's task is done.
 */
package com.garrilix.wifi.main.view.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeRewardVideoTaskEvent;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.activity.AtmWithDrawActivity;
import com.garrilix.wifi.utils.AdStateUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.TimeFormatUtils;
import com.garrilix.wifi.utils.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.AdManager2;

public class VideoTaskViewBinder extends ItemViewBinder<VideoTaskInfo, VideoTaskViewBinder.VideoTaskViewHolder> {
    @Override
    protected VideoTaskViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoTaskViewHolder(inflater.inflate(R.layout.video_task_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoTaskViewHolder holder, @NonNull VideoTaskInfo item) {
        if (item == null || item.getData() == null) {
            return;
        }
        // Kept on the holder because showVideoAd passes it to AdManager2 when the row is tapped.
        holder.randStr = item.getData().getRand_str();
        String money = item.getData().getMoney();
        //显示任务标题
        if(TextUtils.isEmpty(money)){
            holder.titleView.setText(item.getData().getTitle());
        }else{
            Context context = holder.itemView.getContext();
            if(context != null){
                holder.titleView.setText(Html.fromHtml(context.getString(R.string.video_task,money)));
            }

        }
        //显示任务进度
        int maxProgress = item.getData().getVideo_total();
        int currentProgress = item.getData().getVideo_num();

        // The bar is set only when the total is positive and the count does not exceed it.
        // Otherwise the bar keeps what an earlier bind set, while the text below still shows both
        // numbers, such as 7/5.
        if (maxProgress > 0 && currentProgress <= maxProgress) {

            holder.progressBar.setMax(maxProgress);
            holder.progressBar.setProgress(currentProgress);
        }
        holder.descView.setText(currentProgress + "/" + maxProgress);
        holder.tipsView.setText(item.getData().getDescribe());

        int remainTime = item.getData().getRemain_time();

        // A remaining time above 1 counts as cooldown. It is multiplied by 1000 before formatTime,
        // so 90 becomes 90000, and the button shows the result in larger 13sp text.
        if (remainTime > 1) {
            holder.inCooldown = true;
            holder.buttonView.setTextSize(13);
            holder.buttonView.setText(TimeFormatUtils.formatTime(remainTime * 1000));
        } else {
            holder.inCooldown = false;
            holder.buttonView.setTextSize(11);
            holder.buttonView.setText(item.getData().getBtn_name());
        }

        // Status 1, the only one that plays a video on tap, gets the active background. Status 2
        // and every other value share the disabled background, though onClick still handles 2
        // separately.
        holder.status = item.getData().getStatus();

        if (holder.status == 1) {

            holder.buttonView.setBackgroundResource(R.drawable.selector_video_task);

        }else if(holder.status == 2){

            holder.buttonView.setBackgroundResource(R.drawable.task_btn_main_disable);

        }else{

            holder.buttonView.setBackgroundResource(R.drawable.task_btn_main_disable);

        }
        // An icon URL ending in .gif loads as an animated GIF decoded as ARGB_8888. Everything
        // else, including a null URL, goes through the plain load, and both loads use the
        // application context.
        if (item.getData().getIcon()!= null && item.getData().getIcon().endsWith(".gif")) {
            LogUtils.d("imageUrl","gif imageUrl = " + item.getData().getIcon());
            Glide.with(AppApplication.getAppContext())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .load(item.getData().getIcon())
                    .into(holder.iconView);
        }else{
            Glide.with(AppApplication.getAppContext()).load(item.getData().getIcon()).into(holder.iconView);
        }

        LogUtils.d("VideoTaskItemViewBinder", "maxProgress = " + maxProgress + " currentProgress = " + currentProgress + " remainTime = " + remainTime);

    }

    static class VideoTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private int status;
        private TextView titleView;
        private TextView descView;
        private TextView tipsView;
        private TextView buttonView;
        private String randStr;
        private ProgressBar progressBar;
        private boolean inCooldown;

        VideoTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iconIv);
            titleView = itemView.findViewById(R.id.titleTv);
            descView = itemView.findViewById(R.id.desTv);
            tipsView = itemView.findViewById(R.id.tips);
            buttonView = itemView.findViewById(R.id.button);
            progressBar = itemView.findViewById(R.id.progress);
            // The listener is on the whole row, so a tap anywhere on it triggers the action, not
            // only a tap on the button.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (itemView == null) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }

            // Cooldown is checked before status, so a row in cooldown only shows the toast,
            // whatever its status.
            if (this.inCooldown) {
                ToastUtils.showToast("视频冷却中，请稍后再来",5000);
                return;
            }
            if (status == 1) {//展示激励视频
                showVideoAd(context);
            } else if (status == 2) {//去提现
                context.startActivity(new Intent(context, AtmWithDrawActivity.class));
            } else {
                // Any status other than 1 or 2 ends here.
                ToastUtils.showToast("今天任务已经完成，明日再来");
            }
        }

        /**
         * 展示激励视频
         */
        private void showVideoAd(Context context) {
            LogUtils.d("VideoTaskItemViewBinder", "--showVideoAd--"+"调用激励视频");

            // Returns without any feedback when ads are unavailable. The context is then cast to
            // Activity, so the row must live in an activity context.
            if (!AdStateUtils.isAdAvailable()) return;

            Activity activity = (Activity) context;
            AdManager2 manager = AdManager2.getInstance(activity);
            // Calls run in this order: set the position and randStr, clear the listener, then
            // loadAndShowVideo with type 12000 and the activity.
            manager.setTaskInfo(HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, randStr, "");
            manager.setListener(null);
            manager.loadAndShowVideo(12000,activity);
        }

    }


}
