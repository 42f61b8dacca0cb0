/*
 * Shows a list of image ads as a nested grid inside one row. When a holder is created it builds an
 * inner RecyclerView with a grid layout manager and an ImageAdAdapter. Each bind picks a column
 * count from the list size, hands the list to the adapter, and replaces the grid layout manager
 * with one that uses that count. The count is kept in a static field that all binder instances and
 * holders share.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.XGridLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.utils.LogUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.ImageAdAdapter;

public class ImageAdViewBinder extends ItemViewBinder<HomeImageAdTask, ImageAdViewBinder.ImageAdViewHolder> {

    private String logTag = "ImageAdViewBinder";

    /**
     * Static, so the value chosen by the latest bind is also the one the next new holder's
     * constructor starts with, until that holder's own bind sets it.
     */
    private static int spanCount = 4;

    @Override
    protected void onBindViewHolder(@NonNull ImageAdViewHolder holder, @NonNull HomeImageAdTask item) {

        // A missing or empty list returns before anything is changed, so the holder keeps whatever
        // it showed before.
        if(item == null || item.getData() == null || item.getData().getList()==null || item.getData().getList().isEmpty()){
            return;
        }
        int count = item.getData().getList().size();

        // Two images give 2 columns, and a multiple of three such as 3 or 6 gives 3. Any other
        // size, such as 1, 4 or 5, gives 4.
        if (count == 2) {
            spanCount = 2;
        } else if (count % 3 == 0) {
            spanCount = 3;
        } else {
            spanCount = 4;
        }
        LogUtils.d(logTag, "image size = " + count+" SPAN_COUNT = "+spanCount);
        holder.recyclerView.setVisibility(View.VISIBLE);

        holder.bindImages(item.getData().getList());
        Context context = holder.recyclerView.getContext();
        if(context != null) {
            XGridLayoutManager layout = new XGridLayoutManager(context, spanCount);
            holder.recyclerView.setLayoutManager(layout);
        }
    }

    @Override
    protected ImageAdViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

       View view = inflater.inflate(R.layout.home_image_ad_task_view, parent, false);

        return new ImageAdViewHolder(view);
    }

    final static class ImageAdViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        private ImageAdAdapter adapter;

        private void bindImages(List<HomeImageAdTask.DataBean.ListBean> list){

            if(adapter == null){
                return;
            }
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }

        private ImageAdViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            XGridLayoutManager layout = new XGridLayoutManager(itemView.getContext(),spanCount);
            recyclerView.setLayoutManager(layout);
            adapter =  new ImageAdAdapter();
            recyclerView.setAdapter(adapter);

        }
    }
}
