/*
 * RecyclerView adapter over its own copy of an AccessPoint list; setAccessPoints replaces the
 * contents and redraws everything. Each bound row shows the ssid and status. A row click goes to
 * one of two listeners depending on whether the point has wifiInfo, and a click on the detail text
 * goes to a third. Listeners are optional and can be set at any time; when one is missing, that
 * click does nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.quliang.jsb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi 列表：每行显示名称和状态。点已连接的行只刷新头部，点其它行去连接，点“详情”看详情。
 */
public class AccessPointAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnAccessPointClick {
        void onClick(AccessPoint accessPoint);
    }

    /**
     * A private copy, so later changes to the caller's list do not show until setAccessPoints is
     * called again.
     */
    private final List<AccessPoint> accessPoints = new ArrayList<>();
    private OnAccessPointClick onPasswordClick, onStatusClick, onDetailClick;

    public void setAccessPoints(List<AccessPoint> list) {
        // A null list just clears the rows.
        accessPoints.clear();
        if (list != null) {
            accessPoints.addAll(list);
        }
        // Full refresh, with no item animations or diffing.
        notifyDataSetChanged();
    }

    public void setOnPasswordClick(OnAccessPointClick listener) {
        onPasswordClick = listener;
    }

    public void setOnStatusClick(OnAccessPointClick listener) {
        onStatusClick = listener;
    }

    public void setOnDetailClick(OnAccessPointClick listener) {
        onDetailClick = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_access_point, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambdas capture this item, so each click acts on the AccessPoint bound to this
        // holder at bind time.
        final AccessPoint accessPoint = accessPoints.get(position);
        ((TextView) holder.getView(R.id.ssidTv)).setText(accessPoint.ssid);
        ((TextView) holder.getView(R.id.statusTv)).setText(accessPoint.getStatus());
        // The listener is read at click time, so listeners set after binding still take effect.
        holder.itemView.setOnClickListener(v -> {
            // wifiInfo is set only on the point the phone is connected to.
            OnAccessPointClick listener = accessPoint.wifiInfo != null ? onStatusClick : onPasswordClick;
            if (listener != null) {
                listener.onClick(accessPoint);
            }
        });
        holder.getView(R.id.detailTv).setOnClickListener(v -> {
            if (onDetailClick != null) {
                onDetailClick.onClick(accessPoint);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accessPoints.size();
    }
}
