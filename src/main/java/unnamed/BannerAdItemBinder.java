/*
 * Builds each row's BannerAdView in code at full width and wrapped height. On every bind it gives
 * the view the row's BannerAdInfo and a new click listener. A click starts X5WebViewActivity with
 * one bundle holding the ad's url, title, view time and claimed flag, the task tag H5AD, and
 * GoldEvent.POSITION_WITH_DRAW as the position.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.view.BannerAdView;
import com.garrilix.wifi.web.X5WebViewActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The banner ad row of the WiFi check lists: a BannerAdView that opens the ad's page, as the
 * checks' own banner does.
 */
public class BannerAdItemBinder extends ItemViewBinder<BannerAdInfo, BannerAdItemBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        BannerAdView view = new BannerAdView(parent.getContext());
        // RecyclerView.LayoutParams, because the view is a direct child of the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final BannerAdInfo info) {
        holder.adView.setBannerAdInfo(info);
        // Set again on each bind so that a recycled view opens the ad it now shows, not the one it
        // showed before.
        holder.adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context, so the page starts from the screen that holds
                // the list.
                Context context = v.getContext();
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", info.getUrl());
                bundle.putString("Title", info.getTitle());
                bundle.putString("Task", "H5AD");
                bundle.putInt("ViewTime", info.getViewTime());
                bundle.putBoolean("HasGot", info.isHasGot());
                bundle.putInt("position", GoldEvent.POSITION_WITH_DRAW);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private BannerAdView adView;

        ViewHolder(BannerAdView view) {
            super(view);
            adView = view;
        }
    }
}
