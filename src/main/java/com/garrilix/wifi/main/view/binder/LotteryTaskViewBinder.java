/*
 * Binds the home list's lucky-draw task row. The row carries no per-item data, so onBindViewHolder
 * sets nothing. The holder registers itself once, when created, as the click listener of the whole
 * row, and each tap starts CircleLotteryActivity from the row view's context.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 幸运抽奖任务：点击整行打开大转盘
 */
public class LotteryTaskViewBinder extends ItemViewBinder<HomeLotteryTask, LotteryTaskViewBinder.LotteryViewHolder> {

    @Override
    protected LotteryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LotteryViewHolder(inflater.inflate(R.layout.home_lottery_task_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull LotteryViewHolder holder, @NonNull HomeLotteryTask item) {
    }

    static class LotteryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LotteryViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // No FLAG_ACTIVITY_NEW_TASK is added, so the row's context must be able to start an
            // activity directly.
            context.startActivity(new Intent(context, CircleLotteryActivity.class));
        }
    }
}
