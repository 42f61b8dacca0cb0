/*
 * Renders a fixed divider row: the binder inflates home_me_divider_layout, and the holder keeps no
 * views because nothing in the row depends on the item.
 */
package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeDivider;

import me.drakeet.multitype.ItemViewBinder;

public class DividerViewBinder extends ItemViewBinder<HomeMeDivider, DividerViewBinder.DividerViewHolder> {

    @Override
    protected DividerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DividerViewHolder(inflater.inflate(R.layout.home_me_divider_layout, parent, false));
    }

    /**
     * Left empty because nothing in a HomeMeDivider is drawn; the row's look comes only from the
     * inflated layout.
     */
    @Override
    protected void onBindViewHolder(@NonNull DividerViewHolder holder, @NonNull HomeMeDivider item) {

    }

    static class DividerViewHolder extends RecyclerView.ViewHolder{


        DividerViewHolder(@NonNull View itemView) {
            super(itemView);

        }

    }
}
