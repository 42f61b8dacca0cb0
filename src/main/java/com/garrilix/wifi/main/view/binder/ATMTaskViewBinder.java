/*
 * Binds the home list's daily-withdrawal task row, which has no per-item data, so onBindViewHolder
 * is empty and the whole row is one click target. The click reads HomeActivity.showLtvTab at tap
 * time. When the home screen has that tab, a HomeViewPageEvent asks it to switch pages; otherwise
 * WithdrawHomeActivity shows the same content as its own page.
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
import com.garrilix.wifi.bean.ATMTaskInfo;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WithdrawHomeActivity;

import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 天天提款机任务：有提款机页签时切到该页签，否则打开提款机页面
 */
public class ATMTaskViewBinder extends ItemViewBinder<ATMTaskInfo, ATMTaskViewBinder.AtmViewHolder> {

    @Override
    protected AtmViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AtmViewHolder(inflater.inflate(R.layout.home_atm_task_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AtmViewHolder holder, @NonNull ATMTaskInfo item) {
    }

    static class AtmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AtmViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is set once per holder, since the row's action does not depend on the
            // bound item.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (HomeActivity.showLtvTab) {
                EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_TTTKJ_PAGE));
            } else {
                context.startActivity(new Intent(context, WithdrawHomeActivity.class));
            }
        }
    }
}
