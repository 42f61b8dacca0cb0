/*
 * Binds a home image-task row that shows either one tappable image or a grid of images.
 * onBindViewHolder picks the mode from the list size: one entry fills the single RoundedImageView
 * and its link is kept for the holder's own click handler, while two or more entries go to the
 * nested RecyclerView's HomeImageTaskAdapter in a grid with one column per image. The
 * isSingleImage flag set during binding decides whether a tap on the row does anything.
 * Single-image taps route task links by name to built-in screens, a home pager event or the
 * dispatch screen, and other links to the web view.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.base.XGridLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.view.RoundedImageView;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.HomeImageTaskAdapter;

/**
 * 描述        横向图片任务适配器
 */
public class HorizontalImageViewBinder extends ItemViewBinder<HomeImageTask, HorizontalImageViewBinder.HorizontalImageViewHolder> {

    /**
     * spanCount only sets the holder's first grid; each multi-image bind replaces the layout
     * manager with one whose span equals the list size.
     */
    private static int spanCount = 2;
    private String TAG = "HorizontalImageViewBinder";

    @Override
    protected HorizontalImageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.home_horizontal_image_task_view, parent, false);
        return new HorizontalImageViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(HorizontalImageViewHolder holder, HomeImageTask item) {
        if (item == null || item.getData() == null || item.getData().getList() == null)
            return;

        //单图，多图
        int size = item.getData().getList().size();
        LogUtils.e(TAG, "image size = " + size);
        if (size == 1) {
            holder.isSingleImage = true;
            // A position of 1 gets a light grey backing and any other value white; only this
            // branch sets the colour, so a grid row keeps whatever colour its holder last had.
            if (item.getPosition() == 1) {
                holder.imageLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                holder.imageLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.singleImageUrl = item.getData().getList().get(0).getUrl();
            holder.recyclerView.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.VISIBLE);
            Glide.with(holder.singleImageView).load(item.getData().getList().get(0).getSrc()).into(holder.singleImageView);
        } else if (size >= 1) {
            holder.isSingleImage = false;
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.singleImageView.setVisibility(View.GONE);
            holder.setImages(item.getData().getList());
            Context context = holder.recyclerView.getContext();
            if (context != null) {
                // A new layout manager is built on every multi-image bind, so the column count
                // follows the current entry count.
                XGridLayoutManager layoutManager = new XGridLayoutManager(context, size);
                holder.recyclerView.setLayoutManager(layoutManager);
            }
        } else {
            // An empty list hides both views, but isSingleImage and singleImageUrl keep the values
            // from the holder's previous bind.
            holder.recyclerView.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.GONE);
        }
    }

    static final class HorizontalImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView recyclerView;
        private RoundedImageView singleImageView;
        private RelativeLayout imageLayout;
        private boolean isSingleImage;
        private String singleImageUrl;
        private HomeImageTaskAdapter imageAdapter;

        private HorizontalImageViewHolder(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.image_lay);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            singleImageView = itemView.findViewById(R.id.single_image_view);
            recyclerView.setLayoutManager(new XGridLayoutManager(itemView.getContext(), spanCount));
            imageAdapter = new HomeImageTaskAdapter();
            recyclerView.setAdapter(imageAdapter);
            itemView.setOnClickListener(this);
        }

        /**
         * Hands the list to the adapter and redraws it whole; nothing happens if there is no
         * adapter.
         */
        private void setImages(List<HomeImageTask.DataBean.ListBean> imagesList) {
            if (imageAdapter == null) return;
            imageAdapter.setData(imagesList);
            imageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if (itemView == null) return;
            Context context = itemView.getContext();
            if (context == null) return;
            // Grid rows ignore taps on the row.
            if (!isSingleImage) return;
            if (TaskUrlUtils.isTaskUrl(singleImageUrl)) {
                String taskName = TaskUrlUtils.parseTaskName(singleImageUrl);
                if ("flop".equals(taskName)) {
                    context.startActivity(new Intent(context, LuckyFlopActivity.class));
                } else if ("idionsPuzzle".equals(taskName)) {
                    // Unlike the banner, the idiom puzzle here only posts the pager event and
                    // starts no activity.
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                } else if ("chouhongbao".equals(taskName)) {
                    context.startActivity(new Intent(context, LuckyRedActivity.class));
                } else {
                    DispatchActivity.start(context, taskName, "");
                }

            } else {
                // Every non-task link, empty or not, opens the web view with an empty title.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", singleImageUrl);
                bundle.putString("Title", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }


}
