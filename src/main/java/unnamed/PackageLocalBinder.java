/*
 * MultiType binder that renders a PackageLocal as the head row of the app usage detail.
 * onCreateViewHolder inflates item_app_use_detail_head, and the ViewHolder looks up its four views
 * once. onBindViewHolder fills those views from the item and formats the Wi-Fi and mobile byte
 * counts with NetworkUtils.formatBytes. The icon comes from AppIconLoader by package name, except
 * for the system-apps row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.v.sample.bean.PackageLocal;
import com.quliang.jsb.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Header of the usage detail: the app's icon and name and the data it used in the ranked period.
 */
public class PackageLocalBinder extends ItemViewBinder<PackageLocal, PackageLocalBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_app_use_detail_head, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PackageLocal item) {
        // The system row stands for no installed app, so it keeps the built-in icon, as in the
        // ranking.
        if ("系统应用".equals(item.getAppName())) {
            holder.iconIv.setImageResource(R.mipmap.sym_sever_icon);
        } else {
            holder.iconIv.setImageDrawable(AppIconLoader.loadIcon(holder.itemView.getContext(), item.getPackageName()));
        }
        holder.titleTv.setText(item.getAppName());
        // Both totals are the item's stored byte counts, formatted the same way, so a row with no
        // traffic shows the formatted value of 0.
        holder.wifiTv.setText("WiFi " + NetworkUtils.formatBytes(item.getWifiBytes()));
        holder.mobileTv.setText("移动网络 " + NetworkUtils.formatBytes(item.getMobileBytes()));
    }

    /**
     * Keeps the looked-up views so each bind does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIv;
        private TextView titleTv;
        private TextView wifiTv;
        private TextView mobileTv;

        ViewHolder(View view) {
            super(view);
            iconIv = view.findViewById(R.id.iconIv);
            titleTv = view.findViewById(R.id.titleTv);
            wifiTv = view.findViewById(R.id.wifiTv);
            mobileTv = view.findViewById(R.id.mobileTv);
        }
    }
}
