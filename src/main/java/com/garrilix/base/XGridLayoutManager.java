/*
 * Swallows the IndexOutOfBoundsException that RecyclerView throws during layout when the adapter's
 * data changed without a matching notify, so the app keeps running. The failed pass is only
 * logged, and the grid is laid out again on the next layout request.
 */
package com.garrilix.base;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives a list changed without its adapter being told, like
 * XLinearLayoutManager.
 */
public class XGridLayoutManager extends GridLayoutManager {

    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
