/*
 * Binds rows of a feature menu: name, notice and an optional divider. The holder keeps the bound
 * item so that a click acts on whatever row the recycled view currently shows. On click the row's
 * URL decides the route. A task link is reduced to its task name, and appUpgrade, xfqSet and any
 * other task each take their own branch. Anything else opens in X5WebViewActivity with the row
 * text as its title.
 */
package com.garrilix.wifi.main.view.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.activity.FloatingBallSettingActivity;
import com.garrilix.wifi.update.AppUpdatePresenter;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.web.X5WebViewActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One row of the Me page's feature menu (type 5): as in the Mine menu, appUpgrade checks for an
 * update (a notice marks one), xfqSet opens the float-ball setting, other task links go through
 * DispatchActivity and other rows open their page in the web view.
 */
public class FeaturesViewBinder extends ItemViewBinder<HomeMeFeatures.DataBean.ListBean, FeaturesViewBinder.FeatureViewHolder> {

    @Override
    protected FeatureViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FeatureViewHolder(inflater.inflate(R.layout.home_me_features_item_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull FeatureViewHolder holder, @NonNull HomeMeFeatures.DataBean.ListBean item) {
        // Stored on the holder because the click listener is set once in the constructor and must
        // read the current item.
        holder.item = item;
        holder.nameView.setText(item.getText());
        holder.noticeView.setText(item.getNotice());
        holder.divider.setVisibility(item.isHideDivider() ? View.GONE : View.VISIBLE);
    }

    static class FeatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView, noticeView;
        private final View divider;
        private HomeMeFeatures.DataBean.ListBean item;

        FeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            noticeView = itemView.findViewById(R.id.notice);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder that has not yet been bound ignores taps.
            if (item == null) return;
            Context context = v.getContext();
            String url = item.getUrl();
            // When isTaskUrl is false, task stays null and the row falls through to the web view
            // branch.
            String task = TaskUrlUtils.isTaskUrl(url) ? TaskUrlUtils.parseTaskName(url) : null;
            if ("appUpgrade".equals(task)) {
                // An empty notice is read as "no update", so the toast shows without any update
                // check being made.
                if (TextUtils.isEmpty(item.getNotice())) {
                    ToastUtils.showToast("没有新版本");
                } else {
                    // The cast requires the row to be shown inside an Activity; any other context
                    // type would throw ClassCastException.
                    new AppUpdatePresenter((Activity) context).checkUpdate("3");
                }
            } else if ("xfqSet".equals(task)) {
                context.startActivity(new Intent(context, FloatingBallSettingActivity.class));
            } else if (task != null) {
                // DispatchActivity then either opens the page for this task name or plays a
                // rewarded video.
                DispatchActivity.start(context, task, item.getNotice() + "");
            } else {
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The H5 URL is used only when url is null or empty.
                bundle.putString("Url", TextUtils.isEmpty(url) ? item.getH5Url() : url);
                bundle.putString("Title", item.getText());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
