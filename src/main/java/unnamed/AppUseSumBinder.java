/*
 * Binds an AppUseSum row in a multitype RecyclerView list by inflating the summary layout and
 * filling one text with the use count and another with the approximate minutes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.bean.AppUseSum;
import com.quliang.jsb.R;

public class AppUseSumBinder extends me.drakeet.multitype.ItemViewBinder<AppUseSum, AppUseSumBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_app_use_detail_sum, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, AppUseSum item) {
        // A null item returns early, so a recycled holder keeps the texts of the item it showed
        // before.
        if (item == null) {
            return;
        }
        holder.sumNumberTv.setText("使用次数" + item.getSumNumber() + "次");
        holder.sumTimeTv.setText("约" + item.getSumTime() + "分钟");
    }

    /**
     * Caches the two text views once per inflated row so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView sumNumberTv;
        private TextView sumTimeTv;

        ViewHolder(View view) {
            super(view);
            this.sumNumberTv = view.findViewById(R.id.useSumTv);
            sumTimeTv = view.findViewById(R.id.useTimeSumTv);
        }
    }
}
