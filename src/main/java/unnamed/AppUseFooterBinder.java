/*
 * Inflates the footer row layout for each AppUseFooterItem and fills two text views. One shows the
 * start and end as 24-hour clock times, the other shows the length in seconds, or in minutes and
 * seconds.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quliang.jsb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds one use of the app: its start and end time and how long it lasted.
 */
public class AppUseFooterBinder extends ItemViewBinder<AppUseFooterItem, AppUseFooterBinder.ViewHolder> {
    /**
     * One formatter per binder, reused on every bind; the pattern shows hours, minutes and seconds
     * but no date.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_app_use_detail_footer, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, AppUseFooterItem item) {
        holder.useTimeTv.setText(format.format(new Date(item.getStartMillis())) + " - "
                + format.format(new Date(item.getEndMillis())));
        // Integer division drops the milliseconds. For example, 125,400 ms gives 125 s, shown as
        // 2分5秒, while 45 s stays 45秒.
        long seconds = (item.getEndMillis() - item.getStartMillis()) / 1000;
        holder.useDurationTv.setText(seconds < 60 ? seconds + "秒" : seconds / 60 + "分" + seconds % 60 + "秒");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView useTimeTv;
        private TextView useDurationTv;

        ViewHolder(View view) {
            super(view);
            useTimeTv = view.findViewById(R.id.useTimeTv);
            useDurationTv = view.findViewById(R.id.useDurationTv);
        }
    }
}
