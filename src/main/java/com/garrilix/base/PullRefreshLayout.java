/*
 * Handles one pull gesture in two steps. onInterceptTouchEvent watches the child's touches and
 * takes over once the finger moves down past the touch slop while the child is at its top.
 * onTouchEvent then moves the child by half the pull and decides what to do on release. The
 * spinner is itself the first child, so every content lookup skips it.
 */
package com.garrilix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-down-to-refresh container for one scrolling child (usually a RecyclerView). Pulling down
 * while the child is at its top moves the content down; letting go past the threshold shows a
 * spinner and calls the listener's onRefresh. setRefreshing(false) hides the spinner again.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    /**
     * Pull distance needed to refresh, 64 dp in pixels; at density 3 that is 192 px of content
     * movement.
     */
    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        threshold = 64 * density;
        spinner = new ProgressBar(context);
        int size = (int) (36 * density);
        LayoutParams lp = new LayoutParams(size, size, android.view.Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (12 * density);
        spinner.setVisibility(GONE);
        addView(spinner, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        // Children added later draw over earlier ones, and the spinner is added before any
        // inflated child, so it is moved to the top to stay visible over the content.
        spinner.bringToFront();
        if (!refreshing) moveContent(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) return getChildAt(i);
        }
        return null;
    }

    private void moveContent(float dy) {
        View content = content();
        if (content != null) content.setTranslationY(dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // No drag starts while refreshing, when there is no child, or while the child can still
        // scroll up, so normal scrolling back to the top is never taken over.
        if (refreshing || content == null || content.canScrollVertically(-1)) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) dragging = true;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        // The content follows at half the finger's travel and never rises above its rest position:
        // a 300 px pull moves it 150 px, and an upward move gives 0.
        float pulled = Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(pulled);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real lift past the threshold refreshes; a cancel or a short pull snaps
                // the content back. At density 3 the finger must travel 384 px for pulled to reach
                // 192 px.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= threshold) {
                    setRefreshing(true);
                    moveContent(threshold);
                    if (listener != null) listener.onRefresh();
                } else {
                    moveContent(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
