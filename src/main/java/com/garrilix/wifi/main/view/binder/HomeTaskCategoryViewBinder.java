/*
 * Binds a task-category heading row: loads its icon with Glide, showing links that end in .gif as
 * animated images, sets the heading text, and when the data's isSetIcon flag is on replaces the
 * icon with a bundled drawable.
 */
package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.utils.LogUtils;

import me.drakeet.multitype.ItemViewBinder;

//任务分类标题适配器
public class HomeTaskCategoryViewBinder extends ItemViewBinder<HomeTaskCategoryTitle, HomeTaskCategoryViewBinder.CategoryViewHolder> {

    @Override
    protected CategoryViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_main_flow_task_category_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(CategoryViewHolder holder, HomeTaskCategoryTitle categoryTitle) {
        // A null item or null data leaves the row as it was last bound.
        if (categoryTitle == null || categoryTitle.getData() == null) return;
        String iconUrl = categoryTitle.getData().getIconUrl();
        // The check is case-sensitive, so a link ending in .GIF takes the plain load path.
        if (iconUrl != null && iconUrl.endsWith(".gif")) {
            LogUtils.e("iconUrl", "gif iconUrl = " + iconUrl);
            // Using the application context ties the request to the application's lifecycle rather
            // than a screen's; the RESOURCE disk cache keeps the decoded gif.
            Glide.with(AppApplication.getAppContext()).asGif().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(iconUrl).into(holder.iconView);
        } else {
            Glide.with(AppApplication.getAppContext()).load(iconUrl).into(holder.iconView);
        }
        holder.titleView.setText(categoryTitle.getData().getText());
        // This runs after the URL load, so with isSetIcon the later Glide request on the same
        // ImageView takes over and the bundled icon is what shows.
        if (categoryTitle.getData().isSetIcon()) {
            Glide.with(AppApplication.getAppContext()).load(R.mipmap.home_icon_make_money).into(holder.iconView);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RelativeLayout rootLayout;
        private ImageView iconView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.category_icon);
            rootLayout = itemView.findViewById(R.id.category_lay);
            titleView = itemView.findViewById(R.id.category_title);

        }
    }
}
