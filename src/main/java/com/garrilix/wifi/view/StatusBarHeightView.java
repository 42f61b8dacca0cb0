/*
 * Adds the platform's status_bar_height dimension to the top padding once, in the constructor, so
 * children start below a transparent status bar.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Top bar container for pages drawn under a transparent status bar: it adds the status bar's
 * height to its top padding, so its children start below the status bar.
 */
public class StatusBarHeightView extends LinearLayout {

    public StatusBarHeightView(Context context) {
        this(context, null);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and then no height is added.
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + height, getPaddingRight(), getPaddingBottom());
    }
}
