/*
 * Binds WifiNetBean items into item_wifi_net rows for a multitype list. onCreateViewHolder
 * inflates the row and looks up its four views once. onBindViewHolder fills them from the item
 * each time a row is shown or reused.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.bean.WifiNetBean;
import com.quliang.jsb.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One row of the network diagnosis: icon, title and result text; the status shows once the row
 * has finished, green when normal ("…正常") and red otherwise.
 */
public class WifiNetItemBinder extends ItemViewBinder<WifiNetBean, WifiNetItemBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_wifi_net, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, WifiNetBean item) {
        holder.iconIv.setImageResource(item.getIcon());
        holder.titleTv.setText(item.getTitle());
        holder.itemTextTv.setText(item.getItemText());
        // The status shows only when the item has finished and has a status text. Otherwise it is
        // set to GONE, which also hides a status left over from the item a recycled row showed
        // before.
        if (item.isEnd() && item.getItemStatus() != null) {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(item.getItemStatus());
            // The colour depends only on how the text ends, so a status containing 正常 anywhere
            // else is red.
            holder.statusTv.setTextColor(Color.parseColor(item.getItemStatus().endsWith("正常") ? "#3FC460" : "#FF584A"));
        } else {
            holder.statusTv.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIv;
        private TextView titleTv;
        private TextView itemTextTv;
        private TextView statusTv;

        ViewHolder(View view) {
            super(view);
            iconIv = view.findViewById(R.id.iconIv);
            titleTv = view.findViewById(R.id.titleTv);
            itemTextTv = view.findViewById(R.id.itemTextTv);
            statusTv = view.findViewById(R.id.statusTv);
        }
    }
}
