/*
 * Same guard as XGridLayoutManager for a single list. Only onLayoutChildren is wrapped; every
 * other call goes to LinearLayoutManager unchanged.
 */
package com.garrilix.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives a list changed without its adapter being told: the
 * RecyclerView "Inconsistency detected" IndexOutOfBoundsException is dropped for that layout pass,
 * and the next notify lays the list out again.
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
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
