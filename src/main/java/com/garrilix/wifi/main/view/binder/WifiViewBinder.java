/*
 * Shows a fixed row of four network tools and opens the matching screen on a tap. The binder binds
 * nothing per item. The holder wires all four tiles to one click handler, which branches on the
 * clicked view's id and checks for a network before the two tools that need one.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.s.activity.DetectActivity;
import com.garrilix.wifi.s.activity.NSpeedActivity;
import com.garrilix.wifi.s.activity.NetActivity;
import com.garrilix.wifi.s.activity.SignalActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;

public class WifiViewBinder extends ItemViewBinder<HomeWifi, WifiViewBinder.WifiViewHolder> {

    @Override
    protected WifiViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WifiViewHolder(inflater.inflate(R.layout.home_me_wifi_layout, parent, false));
    }

    /**
     * Empty because neither the row's content nor its clicks depend on the HomeWifi item.
     */
    @Override
    protected void onBindViewHolder(@NonNull WifiViewHolder holder, @NonNull HomeWifi item) {

    }

    static class WifiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout safeLayout;
        private LinearLayout speedLayout;
        private LinearLayout signalLayout;
        private LinearLayout diagnosisLayout;

        WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            safeLayout = itemView.findViewById(R.id.wifi_safe);
            speedLayout = itemView.findViewById(R.id.wifi_cs);
            signalLayout = itemView.findViewById(R.id.wifi_signal);
            diagnosisLayout = itemView.findViewById(R.id.wifi_diagnosis);

            // One listener serves all four tiles, and onClick tells them apart by view id.
            safeLayout.setOnClickListener(this);
            speedLayout.setOnClickListener(this);
            signalLayout.setOnClickListener(this);
            diagnosisLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no item view or context, nothing is opened.
            if (itemView == null) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }

            int id = v.getId();
            if (id == R.id.wifi_safe) {//安全检测

                // The safety check opens whether or not a network is connected.
                context.startActivity(new Intent(context, DetectActivity.class));

                LogUtils.d("WifiViewBinder", "安全检测");

            } else if (id == R.id.wifi_cs) {//网络测试

                // With no network, the speed test is not opened and a toast asks the user to
                // connect first.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
                    ToastUtils.showToast("请先连接网络，再测速");
                    return;
                }

                context.startActivity(new Intent(context, NSpeedActivity.class));

                LogUtils.d("WifiViewBinder", "网络测试");
            } else if (id == R.id.wifi_diagnosis) {//网络诊断

                // Same check as the speed test, with a message about diagnosis.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
                    ToastUtils.showToast("请先连接网络，再进行网络诊断");
                    return;
                }

                context.startActivity(new Intent(context, NetActivity.class));

                LogUtils.d("WifiViewBinder", "网络诊断");
            } else {//信号检测

                // Any id not matched above lands here. Among the registered views only the signal
                // tile is left, so it opens the signal screen without a network check.
                context.startActivity(new Intent(context, SignalActivity.class));

                LogUtils.d("WifiViewBinder", "信号检测");
            }

        }
    }
}
