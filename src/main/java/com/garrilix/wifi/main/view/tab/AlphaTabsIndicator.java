/*
 * Keeps its own list of visible child views, rebuilt by collectTabs whenever the ViewPager is
 * attached or the daily-withdrawal tab is toggled. Each kept child gets a click listener bound to
 * its position in that list. select marks the child at the pager's current position, and a page
 * listener keeps the mark in step with swipes. Taps do nothing until setViewPager is called, since
 * the listeners check for a pager.
 */
package com.garrilix.wifi.main.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. Its children (declared in the layout) are the tabs: tapping one switches the
 * ViewPager to that tab's page without scrolling, and the tab of the current page is shown as
 * selected (setSelected, so the children's selectors colour it). Hidden children are skipped, so
 * the visible tabs map to pages 0, 1, 2 ... in order.
 */
public class AlphaTabsIndicator extends LinearLayout {
    /** Child index of the daily-withdrawal ("TTTKJ") tab, shown only when enabled. */
    private static final int TTTKJ_INDEX = 2;
    /**
     * Visible children in order; an index here is a page index, not a child index.
     */
    private final List<View> tabs = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Defaults to true, so the tab stays visible until setShowTTTKJ(false) is called.
     */
    private boolean showTTTKJ = true;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the daily-withdrawal tab (the third of five). */
    public void setShowTTTKJ(boolean show) {
        showTTTKJ = show;
        collectTabs();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        collectTabs();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void collectTabs() {
        tabs.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Applied only when there are more than four children, that is, the full five-tab
            // layout. With four or fewer, child 2 is an ordinary tab and its visibility is left
            // alone.
            if (i == TTTKJ_INDEX && getChildCount() > 4) {
                child.setVisibility(showTTTKJ ? VISIBLE : GONE);
            }
            if (child.getVisibility() == GONE) continue;
            // The position is the number of visible tabs before this one, so with child 2 hidden,
            // child 3 maps to page 2 and child 4 to page 3.
            final int position = tabs.size();
            tabs.add(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) viewPager.setCurrentItem(position, false);
                }
            });
        }
        // The selection is marked again because positions may have shifted after a toggle.
        if (viewPager != null) select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // A position past the end of the list, such as page 4 after a tab is hidden, leaves no
            // tab selected.
            tabs.get(i).setSelected(i == position);
        }
    }
}
