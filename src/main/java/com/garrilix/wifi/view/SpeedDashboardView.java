/*
 * Speed dial drawn entirely in onDraw from fields set by callers: the speed with its decimal
 * count, and the network name and type. Each setter invalidates. fraction maps bytes per second
 * onto the arc piecewise between eight fixed marks, so each gap between marks takes an equal slice
 * of the 240 degrees. speedText picks B/s, KB/s or MB/s by binary thresholds and rounds half up.
 * Labels are placed on an inner circle at the same angles the marks map to.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

/**
 * Speed-test dial: a 240-degree arc with marks from 0 to 100M (bytes per second, spaced evenly
 * per mark, not linearly), an arc filled up to the speed it is given, the speed written in the
 * middle with its unit, and the network's name and type under it.
 */
public class SpeedDashboardView extends View {
    /**
     * Mark values are in bytes per second, built by shifts: 512L << 10 is 512 KiB and 1L << 20 is
     * 1 MiB. LABELS must keep the same length and order as MARKS.
     */
    private static final long[] MARKS = {0, 512L << 10, 1L << 20, 5L << 20, 10L << 20, 20L << 20, 50L << 20, 100L << 20};
    private static final String[] LABELS = {"0", "512K", "1M", "5M", "10M", "20M", "50M", "100M"};
    /**
     * Canvas angles start at three o'clock and grow clockwise, so the arc starts at 150 (lower
     * left) and ends at 390 (lower right), leaving a gap at the bottom.
     */
    private static final float START = 150f;
    private static final float SWEEP = 240f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private long speed;
    private int decimals;
    private String netName = "";
    private String netType = "";

    public SpeedDashboardView(Context context) {
        this(context, null);
    }

    public SpeedDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        speedPaint.setStyle(Paint.Style.STROKE);
        speedPaint.setStrokeWidth(10 * density);
        speedPaint.setStrokeCap(Paint.Cap.ROUND);
        speedPaint.setColor(Color.parseColor("#0BD79B"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** speed in bytes per second, shown with the given number of decimal places. */
    public void setSpeed(long speed, int decimals) {
        // Negative speeds are treated as 0.
        this.speed = Math.max(0, speed);
        this.decimals = decimals;
        invalidate();
    }

    public void setNetName(String netName) {
        this.netName = netName == null ? "" : netName;
        invalidate();
    }

    public void setNetType(String netType) {
        this.netType = netType == null ? "" : netType;
        invalidate();
    }

    /** Share of the dial (0..1) for a speed: linear between neighbouring marks. */
    private float fraction(long value) {
        int last = MARKS.length - 1;
        // At or above 100M the arc is full.
        if (value >= MARKS[last]) return 1f;
        for (int i = 1; i <= last; i++) {
            if (value < MARKS[i]) {
                // Position inside the gap, e.g. 3 MiB lies between 1M (index 2) and 5M (index 3):
                // part is 2/4 = 0.5, so the result is (2 + 0.5) / 7, about 0.357.
                float part = (float) (value - MARKS[i - 1]) / (MARKS[i] - MARKS[i - 1]);
                return (i - 1 + part) / last;
            }
        }
        // For non-negative input the loop always returns first; the compiler still needs a return
        // after it.
        return 1f;
    }

    private String speedText() {
        String unit = "B/s";
        double value = speed;
        // The thresholds are binary: 1 << 20 = 1048576 bytes for MB/s and 1 << 10 = 1024 for KB/s,
        // e.g. 1536 B/s with one decimal shows 1.5KB/s.
        if (value >= 1 << 20) {
            value /= 1 << 20;
            unit = "MB/s";
        } else if (value >= 1 << 10) {
            value /= 1 << 10;
            unit = "KB/s";
        }
        // Rounded half up to decimals places and written without an exponent, e.g. 1.5 with 0
        // decimals shows 2.
        return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stroke = trackPaint.getStrokeWidth();
        // The radius leaves room for the stroke plus a 14dp margin, so the arc and its round caps
        // stay inside the view.
        float r = Math.min(w, h) / 2 - stroke - 14 * density;
        float cx = w / 2;
        float cy = h / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, START, SWEEP, false, trackPaint);
        canvas.drawArc(oval, START, SWEEP * fraction(speed), false, speedPaint);

        // textPaint is shared and restyled before each group of text, so the order of these calls
        // sets each group's size and colour.
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < LABELS.length; i++) {
            // Label i sits at i/7 of the sweep, the same angle fraction gives MARKS[i], so the
            // labels line up with the arc.
            double angle = Math.toRadians(START + SWEEP * i / (LABELS.length - 1));
            // Labels sit inside the arc, one stroke width plus 8dp nearer the centre.
            float lr = r - stroke - 8 * density;
            canvas.drawText(LABELS[i], cx + (float) (lr * Math.cos(angle)), cy + (float) (lr * Math.sin(angle)), textPaint);
        }
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(24 * density);
        // The speed's baseline is the centre, so it sits just above the middle, and the network
        // line goes 28dp lower.
        canvas.drawText(speedText(), cx, cy, textPaint);
        textPaint.setTextSize(13 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        canvas.drawText(netName + " " + netType, cx, cy + 28 * density, textPaint);
    }
}
