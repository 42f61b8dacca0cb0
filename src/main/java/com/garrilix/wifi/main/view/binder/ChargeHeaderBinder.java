/*
 * Fills the header row of the charge-to-earn list from a HomeMainUserInfo. onBindViewHolder picks
 * one status string and formats the pool's gold, the latest gain and, when present, the user's
 * balance. Collecting is enabled only once a whole gold is in the pool. The holder is an inner
 * class so that its click can reach the binder's callback.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMainUserInfo;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.FlowCallback;

/**
 * Header of the charge-to-earn list (BatteryChangeView): battery state, the gold gathered while
 * charging and the user's gold. Collecting hands the "recharge" id to the callback, which plays the
 * reward video and then claims the charging reward.
 */
public class ChargeHeaderBinder extends ItemViewBinder<HomeMainUserInfo, ChargeHeaderBinder.HeaderViewHolder> {

    /**
     * May be null, in which case the collect button does nothing.
     */
    private final FlowCallback callback;

    public ChargeHeaderBinder(FlowCallback callback) {
        this.callback = callback;
    }

    @Override
    protected HeaderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.home_charge_header_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HeaderViewHolder holder, @NonNull HomeMainUserInfo item) {
        Context context = holder.itemView.getContext();
        // 2-5 are BatteryManager states from the battery broadcast; the list itself sets 1001
        // when it loads and while gold is being gathered.
        int battery = item.getBatteryStatus();
        int status;
        // Order matters: a full pool outranks any battery state, so a full pool while charging
        // still reads charge_full. Unplugged and not-charging share one prompt. Anything
        // unmatched, including 1001 and BATTERY_STATUS_UNKNOWN, shows the generic earn text.
        if (item.isFull()) {
            status = R.string.charge_full;
        } else if (battery == BatteryManager.BATTERY_STATUS_CHARGING) {
            status = R.string.charge_charging;
        } else if (battery == BatteryManager.BATTERY_STATUS_FULL) {
            status = R.string.charge_battery_full;
        } else if (battery == BatteryManager.BATTERY_STATUS_DISCHARGING || battery == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            status = R.string.charge_plug_in;
        } else {
            status = R.string.charge_earn;
        }
        holder.statusText.setText(status);
        // The pool is shown truncated; for example, 3.7 reads as 3.
        holder.goldText.setText(context.getString(R.string.charge_gold, (int) item.getRechargeGoldCount()));
        // INVISIBLE rather than GONE keeps the view's space, so the row does not shift when a gain
        // appears. The text is still set while it is hidden.
        holder.addText.setVisibility(item.getRechargeAddGold() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.addText.setText(context.getString(R.string.charge_add, item.getRechargeAddGold()));
        // When getData() is null, the balance text left from a previous bind stays on the recycled
        // view.
        if (item.getData() != null) {
            holder.userGoldText.setText(context.getString(R.string.charge_user_gold, item.getData().getGold()));
        }
        // For example, 0.9 leaves the button disabled and 1.0 enables it.
        holder.collectButton.setEnabled(item.getRechargeGoldCount() >= 1);
    }

    /**
     * Non-static so that onClick can use the outer binder's callback.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView statusText, goldText, addText, userGoldText, collectButton;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.charge_status_tv);
            goldText = itemView.findViewById(R.id.charge_gold_tv);
            addText = itemView.findViewById(R.id.charge_add_tv);
            userGoldText = itemView.findViewById(R.id.charge_user_gold_tv);
            collectButton = itemView.findViewById(R.id.charge_collect_btn);
            collectButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                // Only the "recharge" id is passed; the callback decides what happens next.
                callback.onTaskClick("recharge");
            }
        }
    }
}
