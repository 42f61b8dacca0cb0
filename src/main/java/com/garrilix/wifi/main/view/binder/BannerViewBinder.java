/*
 * Binds a home-list banner item to an auto-scrolling image carousel and routes taps on its slides
 * to screens. onBindViewHolder copies each entry's photo into the carousel and keeps the entries
 * themselves in the holder's banners list in the same order, so a click position from the carousel
 * indexes the matching entry. OnBannerClick then sends task-style links to built-in activities or
 * the dispatch screen by their parsed task name, and any other non-empty link to the in-app web
 * view.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.glide.GlideImageLoader;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.luckly.activity.GuessIdiomActivity;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewBinder extends ItemViewBinder<HomeBannerInfo, BannerViewBinder.BannerViewHolder> {

    @Override
    protected BannerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_banner_ad_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BannerViewHolder holder, HomeBannerInfo bannerInfo) {
        // An item with no data or no list returns before anything is cleared, so the holder keeps
        // showing whatever it was last bound to.
        if (bannerInfo == null || bannerInfo.getData() == null || bannerInfo.getData().getList() == null)
            return;

        List<String> images = new ArrayList<>();
        // Clearing before adding keeps banners the same length and order as the photos passed to
        // update, so a recycled holder never mixes old and new entries.
        holder.banners.clear();
        for (int i = 0; i < bannerInfo.getData().getList().size(); i++) {
            images.add(bannerInfo.getData().getList().get(i).getPhoto());
        }
        // update replaces the carousel's photos; the i-th photo here and the i-th entry added to
        // banners next refer to the same list element.
        holder.banner.update(images);
        holder.banners.addAll(bannerInfo.getData().getList());
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder implements OnBannerListener {

        private List<String> images;
        private List<HomeBannerInfo.DataBean.ListBean> banners;
        private Banner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            images = new ArrayList<>();
            banners = new ArrayList<>();
            banner = itemView.findViewById(R.id.banner);
            // The carousel is configured once per holder with a Glide-based loader, the empty
            // images list as initial content, 3000 ms between slides and this holder as click
            // listener, and start() begins auto-play before any data is bound.
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(images);
            banner.setDelayTime(3000);
            banner.setOnBannerListener(this);
            banner.start();
        }

        @Override
        public void OnBannerClick(int position) {
            // The carousel position must index banners; a click before the first bind, while
            // banners is still empty, stops here.
            if (position < 0 || position >= banners.size())
                return;
            LogUtils.d("OnBannerClick", "position = " + position);
            if (itemView == null) return;
            Context context = itemView.getContext();
            if (context == null) return;

            String url = banners.get(position).getUrl();
            // Task links choose a screen by name; the idiom puzzle also posts a HomeViewPageEvent
            // for the home pager, and any other name goes to DispatchActivity with an empty second
            // argument.
            if (TaskUrlUtils.isTaskUrl(url)) {
                String taskName = TaskUrlUtils.parseTaskName(url);
                if ("flop".equals(taskName)) {
                    context.startActivity(new Intent(context, LuckyFlopActivity.class));
                } else if ("idionsPuzzle".equals(taskName)) {
                    Intent intent = new Intent(context, GuessIdiomActivity.class);
                    context.startActivity(intent);
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                } else if ("chouhongbao".equals(taskName)) {
                    context.startActivity(new Intent(context, LuckyRedActivity.class));
                } else {
                    DispatchActivity.start(context, taskName, "");
                }
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", url);
                bundle.putString("Title", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        }
    }
}
