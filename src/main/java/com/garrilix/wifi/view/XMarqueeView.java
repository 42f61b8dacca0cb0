/*
 * ViewFlipper driven by a MarqueeAdapter. setAdapter links the adapter back to this view and
 * builds one child per item. refresh rebuilds the children and flips them every 3 s with 500 ms
 * slide-up animations, but only when there is more than one item.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import unnamed.MarqueeAdapter;

/**
 * Vertical marquee: shows one line of its adapter at a time and, while flipping, scrolls the
 * next one up every 3 seconds. startFlipping/stopFlipping come from ViewFlipper.
 */
public class XMarqueeView extends ViewFlipper {
    private MarqueeAdapter adapter;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Y moves from 1 to 0 of its own height, so the incoming line rises from just below into
        // place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // Y moves from 0 to -1, so the outgoing line leaves upward as the next one enters.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setAdapter(MarqueeAdapter adapter) {
        this.adapter = adapter;
        // Gives the adapter a reference back to this view.
        adapter.setMarqueeView(this);
        refresh();
    }

    /** Rebuilds the lines from the adapter; called again when its data changes. */
    public void refresh() {
        // Stopping and clearing first means repeated refreshes neither add duplicate lines nor
        // keep flipping an emptied view.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.createView(this, i));
        }
        // A single line stays still, and with zero items nothing is shown.
        if (adapter.getItemCount() > 1) startFlipping();
    }
}
