/*
 * Binds a home-feed item of one to three images into a row sized to the image count, and turns
 * taps on those images into navigation. Binding shows one of three prebuilt rows, loads each
 * entry's image source through Glide and stores each entry's link URL on the holder by list
 * position. The holder's single click handler maps the tapped view back to its stored URL. It then
 * sends a task link to a native screen, an EventBus page event or DispatchActivity, and any other
 * URL to the web view activity. A tap uses the URLs written by the latest bind.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页三张图片展示
 */
public class ThreeImageBinder extends ItemViewBinder<HomeImageTask, ThreeImageBinder.ViewHolder> {

    private String TAG = "ThreeImageViewBinder";

    /**
     * Returns without touching the holder when the item, its data or its list is null, so a
     * recycled holder keeps its previous images and URLs.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, HomeImageTask item) {
        if (item == null || item.getData() == null || item.getData().getList() == null) {
            return;
        }
        int size = item.getData().getList().size();
        LogUtils.d(TAG, "image size = " + size);
        // Size 3 shows the three-image row, 2 the two-image row and 1 the single image, hiding the
        // other two. Any other size, 0 included, changes nothing. For a two-entry list, entry 0
        // fills twoImageOne and url1, and entry 1 fills twoImageTwo and url2.
        if (size == 3) {
            holder.oneImageView.setVisibility(View.GONE);
            holder.twoImageLayout.setVisibility(View.GONE);
            holder.threeImageLayout.setVisibility(View.VISIBLE);
            // An entry's getSrc is the picture shown, and its getUrl is the link that a tap on
            // that picture follows.
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    holder.url1 = item.getData().getList().get(i).getUrl();
                    loadImage(item.getData().getList().get(i).getSrc(), holder.threeImageOne);
                } else if (i ==  1) {
                    holder.url2 = item.getData().getList().get(i).getUrl();
                    loadImage(item.getData().getList().get(i).getSrc(), holder.threeImageTwo);
                } else if (i ==  2) {
                    holder.url3 = item.getData().getList().get(i).getUrl();
                    loadImage(item.getData().getList().get(i).getSrc(), holder.threeImageThree);
                }
            }
        } else if (size == 2) {
            holder.oneImageView.setVisibility(View.GONE);
            holder.threeImageLayout.setVisibility(View.GONE);
            holder.twoImageLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    holder.url1 = item.getData().getList().get(i).getUrl();
                    loadImage(item.getData().getList().get(i).getSrc(), holder.twoImageOne);
                } else if (i == 1) {
                    holder.url2 = item.getData().getList().get(i).getUrl();
                    loadImage(item.getData().getList().get(i).getSrc(), holder.twoImageTwo);
                }
            }
        } else if (size == 1) {
            holder.oneImageView.setVisibility(View.VISIBLE);
            holder.threeImageLayout.setVisibility(View.GONE);
            holder.twoImageLayout.setVisibility(View.GONE);
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    holder.url1 = item.getData().getList().get(i).getUrl();
                    loadImage(item.getData().getList().get(i).getSrc(), holder.oneImageView);
                }
            }
        }
    }

    /**
     * Glide is bound to the application context, so the request follows the application's
     * lifecycle rather than a screen's. A source ending in lowercase ".gif" is decoded as an
     * animated GIF in ARGB_8888, with only the decoded resource disk-cached. Anything else, null
     * or ".GIF" included, uses Glide's defaults. Exceptions thrown while building the request are
     * printed and swallowed, leaving the view's current image.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        try {
            LogUtils.d(TAG, "imageUrl = " + imageUrl);
            if (imageUrl != null && imageUrl.endsWith(".gif")) {
                Glide.with(AppApplication.getAppContext())
                        .asGif()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .load(imageUrl)
                        .into(imageView);
            } else {
                Glide.with(AppApplication.getAppContext())
                        .load(imageUrl)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_three_image_task_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the views of all three rows at once plus one link URL per slot, written by
     * onBindViewHolder and read by onClick.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String clickedUrl, url1, url2, url3;
        private LinearLayout twoImageLayout, threeImageLayout;
        private ImageView threeImageOne, threeImageTwo, threeImageThree;
        private ImageView twoImageOne, twoImageTwo;
        private ImageView oneImageView;

        @Override
        public void onClick(View view) {
            if (itemView == null) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            // Views at the same position in different rows share a slot: each row's first image
            // reads url1, the second image of the two- and three-image rows reads url2, and only
            // the three-image row's third image reads url3.
            if (view.getId() == R.id.three_lay_one_image_view) {
                clickedUrl = url1;
            } else if (view.getId() == R.id.three_lay_two_image_view) {
                clickedUrl = url2;
            } else if (view.getId() == R.id.three_lay_three_image_view) {
                clickedUrl = url3;
            } else if (view.getId() == R.id.two_lay_one_image_view) {
                clickedUrl = url1;
            } else if (view.getId() == R.id.two_lay_two_image_view) {
                clickedUrl = url2;
            } else if (view.getId() == R.id.one_lay_one_image_view) {
                clickedUrl = url1;
            }
            LogUtils.d("ThreeImageViewBinder", "mUrl = " + clickedUrl);
            // task links open native pages, anything else opens in the web view
            if (TaskUrlUtils.isTaskUrl(clickedUrl)) {
                String taskName = TaskUrlUtils.parseTaskName(clickedUrl);
                // Task names match exactly and case-sensitively: "flop" opens LuckyFlopActivity,
                // while an unlisted name such as "abc" reaches DispatchActivity unchanged.
                if ("flop".equals(taskName)) {
                    context.startActivity(new Intent(context, LuckyFlopActivity.class));
                } else if ("idionsPuzzle".equals(taskName)) {
                    // Starts no activity; it posts a HomeViewPageEvent carrying HOME_CCY_PAGE to
                    // the default EventBus, which has an effect only if a subscriber for it is
                    // registered.
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                } else if ("signed".equals(taskName)) {
                    // The "signed" task is dispatched under the different key "index_guideSign",
                    // whereas the final branch passes the parsed name as is.
                    DispatchActivity.start(context, "index_guideSign", "");
                } else if ("index_guideLottery".equals(taskName)) {
                    context.startActivity(new Intent(context, CircleLotteryActivity.class));
                } else if ("chouhongbao".equals(taskName)) {
                    context.startActivity(new Intent(context, LuckyRedActivity.class));
                } else {
                    DispatchActivity.start(context, taskName, "");
                }
            } else {
                // Opens the URL in X5WebViewActivity through the bundle keys "Url" and "Title",
                // with an empty title.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", clickedUrl);
                bundle.putString("Title", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        /**
         * One listener serves all six image views, and onClick tells them apart by id. Views set
         * to GONE get no taps, so only the visible row's slots can be clicked.
         */
        private ViewHolder(View view) {
            super(view);
            twoImageLayout = view.findViewById(R.id.two_lay);
            threeImageLayout = view.findViewById(R.id.three_lay);
            threeImageOne = view.findViewById(R.id.three_lay_one_image_view);
            threeImageTwo = view.findViewById(R.id.three_lay_two_image_view);
            threeImageThree = view.findViewById(R.id.three_lay_three_image_view);
            twoImageOne = view.findViewById(R.id.two_lay_one_image_view);
            twoImageTwo = view.findViewById(R.id.two_lay_two_image_view);
            oneImageView = view.findViewById(R.id.one_lay_one_image_view);
            threeImageOne.setOnClickListener(this);
            threeImageTwo.setOnClickListener(this);
            threeImageThree.setOnClickListener(this);
            twoImageOne.setOnClickListener(this);
            twoImageTwo.setOnClickListener(this);
            oneImageView.setOnClickListener(this);
        }
    }

}
