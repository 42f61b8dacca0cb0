/*
 * Menu row built entirely in code: a vertical LinearLayout holds a horizontal row and a thin
 * divider under it. The row has a weighted left title and a wrap-content right text. Callers set
 * the title, reach the right TextView directly to style or fill it, and toggle the divider, for
 * example to hide it on the last row.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One menu row: a title on the left, an optional text on the right and a divider line under it.
 */
public class BarView extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;
    private final View line;

    public BarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        leftText = new TextView(context);
        leftText.setTextColor(Color.parseColor("#333333"));
        leftText.setTextSize(15);
        // Width 0 with weight 1 gives the title all the space the right text leaves, which pushes
        // the right text to the end of the row.
        row.addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        rightText.setTextColor(Color.parseColor("#999999"));
        rightText.setTextSize(13);
        row.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is one dp tall but at least one pixel: at density 0.75 the cast gives 0, and
        // max raises it to 1 so the line does not vanish.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
        // The indent matches the row padding, so the divider starts under the title text.
        lp.leftMargin = pad;
        addView(line, lp);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public TextView getRightTextView() {
        return rightText;
    }

    /** Shows or hides the divider under the row. */
    public void setLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }
}
