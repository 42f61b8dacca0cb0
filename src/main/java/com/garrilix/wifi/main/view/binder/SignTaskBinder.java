/*
 * Binds the sign-in task row: a title, an HTML "hot" line, one equal-width column per day and a
 * sign-in button. Each bind rebuilds the day columns from scratch and finds today's unsigned entry
 * again. The holder keeps that entry so the button can hand it to SignCallback.onSignData. When
 * there is no such entry, the button is disabled.
 */
package com.garrilix.wifi.main.view.binder;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.SignCallback;

/**
 * 签到任务：一行展示每天的签到红包，按钮签今天的
 */
public class SignTaskBinder extends ItemViewBinder<HomeSignTask, SignTaskBinder.SignViewHolder> {
    private SignCallback callback;

    public SignTaskBinder(SignCallback callback) {
        this.callback = callback;
    }

    @Override
    protected SignViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SignViewHolder(inflater.inflate(R.layout.home_sign_task_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SignViewHolder holder, @NonNull HomeSignTask item) {
        holder.titleTv.setText(item.getSign_title());
        // A null hot text shows as empty; otherwise the HTML markup is rendered.
        holder.hotTv.setText(item.getSign_hot() == null ? "" : Html.fromHtml(item.getSign_hot()));
        // Cleared before scanning so that a recycled holder cannot keep a previous item's day.
        holder.todayBean = null;
        // Without this, a recycled row would keep the previous item's columns and gain new ones on
        // every bind.
        holder.daysLay.removeAllViews();
        if (item.getList() != null) {
            for (HomeMainSignBean bean : item.getList()) {
                TextView day = new TextView(holder.itemView.getContext());
                day.setGravity(Gravity.CENTER);
                day.setTextSize(11);
                // For example, unsigned day 3 with money 0.5 reads "第3天" over "0.5元". A signed day
                // shows "已签" in place of the amount, and today's column is labelled "今天" in red.
                day.setText((bean.isIs_today() ? "今天" : "第" + bean.getDay() + "天") + "\n" + (bean.getIs_signed() == 1 ? "已签" : bean.getMoney() + "元"));
                day.setTextColor(bean.isIs_today() ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
                // Width 0 with weight 1 splits the row evenly, so seven days get a seventh each.
                holder.daysLay.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // Only an unsigned today counts; if several entries are marked as today, the last
                // one wins.
                if (bean.isIs_today() && bean.getIs_signed() != 1) {
                    holder.todayBean = bean;
                }
            }
        }
        // The enabled state and the label both follow todayBean, so once today is signed the
        // button is disabled and reads "明日再来".
        holder.signTv.setEnabled(holder.todayBean != null);
        holder.signTv.setText(holder.todayBean != null ? "点我签到" : "明日再来");
    }

    class SignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleTv;
        private TextView hotTv;
        private LinearLayout daysLay;
        private TextView signTv;
        private HomeMainSignBean todayBean;

        SignViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.sign_title);
            hotTv = itemView.findViewById(R.id.sign_hot);
            daysLay = itemView.findViewById(R.id.sign_days);
            signTv = itemView.findViewById(R.id.sign_btn);
            signTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Needs both an entry to sign and a callback to receive it.
            if (todayBean != null && callback != null) {
                callback.onSignData(todayBean);
            }
        }
    }
}
