/*
 * Supplies XMarqueeView with one TextView per MarqueeViewBean. The adapter keeps its own copy of
 * the list, so later changes to the caller's list are not seen. setData replaces that copy and
 * asks the attached view to refresh. setMarqueeView must have been called for setData to refresh
 * anything.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garrilix.wifi.bean.MarqueeViewBean;
import com.garrilix.wifi.view.XMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines for XMarqueeView: one single-line text per MarqueeViewBean. Type "1" is the white text
 * used on the coloured user card; any other type is dark text.
 */
public class MarqueeAdapter {
    /**
     * This private copy is filled from the input, and null input leaves it empty instead of
     * failing.
     */
    private final List<MarqueeViewBean> data = new ArrayList<>();
    private final Context context;
    private final String type;
    private XMarqueeView marqueeView;

    public MarqueeAdapter(List<MarqueeViewBean> data, Context context, String type) {
        this.context = context;
        this.type = type;
        if (data != null) this.data.addAll(data);
    }

    public void setData(List<MarqueeViewBean> data) {
        this.data.clear();
        if (data != null) this.data.addAll(data);
        if (marqueeView != null) marqueeView.refresh();
    }

    public void setMarqueeView(XMarqueeView view) {
        marqueeView = view;
    }

    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds a new TextView on every call; position must be below getItemCount or the list lookup
     * throws.
     */
    public View createView(XMarqueeView parent, int position) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(12);
        textView.setTextColor("1".equals(type) ? Color.WHITE : Color.parseColor("#333333"));
        textView.setText(data.get(position).getContent());
        return textView;
    }
}
