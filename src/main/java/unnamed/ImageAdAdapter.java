/*
 * Keeps its own copy of one row's image list; setData replaces that copy without notifying, so
 * whoever calls it must refresh the adapter afterwards. Each bound image view carries its bean as
 * the tag, and the holder's one click listener reads it back. A click therefore acts on the bean
 * last bound to that cell.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.quliang.jsb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The image grid of a Me page image-ad row (ImageAdViewBinder): each cell shows its picture; a task
 * link goes through DispatchActivity, any other link opens in the web view.
 */
public class ImageAdAdapter extends RecyclerView.Adapter<ImageAdAdapter.ImageHolder> {

    private final List<HomeImageAdTask.DataBean.ListBean> data = new ArrayList<>();

    public void setData(List<HomeImageAdTask.DataBean.ListBean> list) {
        data.clear();
        // A null list leaves the grid empty.
        if (list != null) data.addAll(list);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_image_ad_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        HomeImageAdTask.DataBean.ListBean bean = data.get(position);
        // The tag is replaced on every bind, so a recycled holder clicks through to its current
        // bean, not an earlier one.
        holder.imageView.setTag(bean);
        Glide.with(holder.imageView).load(bean.getSrc()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;

        ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            // The listener is set once, when the holder is created, not on each bind.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            HomeImageAdTask.DataBean.ListBean bean = (HomeImageAdTask.DataBean.ListBean) v.getTag();
            // A cell clicked before any bind has no tag and does nothing.
            if (bean == null) return;
            Context context = v.getContext();
            String url = bean.getUrl();
            // Task links go to DispatchActivity with the task name parsed from the link; any other
            // non-empty link opens in X5WebViewActivity with an empty title, and an empty link
            // does nothing.
            if (TaskUrlUtils.isTaskUrl(url)) {
                DispatchActivity.start(context, TaskUrlUtils.parseTaskName(url), "");
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", url);
                bundle.putString("Title", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
