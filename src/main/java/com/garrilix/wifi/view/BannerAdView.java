/*
 * Ad card built in code: a single full-width TextView inside a FrameLayout, with its text set by
 * setBannerAdInfo; click handling is left to whoever holds the view.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrilix.wifi.bean.BannerAdInfo;

/**
 * Card for one server banner ad: shows the ad's title; a click is handled by the page.
 */
public class BannerAdView extends FrameLayout {
    private final TextView titleView;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp is converted to pixels by screen density, e.g. 36px at density 3.0, and used as
        // padding on all four sides.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBannerAdInfo(BannerAdInfo info) {
        // A null info clears the text instead of throwing, so the card can be reset.
        titleView.setText(info == null ? "" : info.getTitle());
    }
}
