/*
 * Static ring indicator. Callers set the max, the progress and the arc colour, and each setter
 * invalidates. onDraw paints a translucent full ring, then a rounded arc from the top sized by
 * progress / max. It holds integer state and redraws only when a setter is called.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin ring around the float ball: a pale inner ring, and over it an arc in the outside colour
 * for progress / max, starting at the top.
 */
public class CustomCircleProgressBar extends View {
    private final Paint insidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Defaults to 100, so progress reads as a percent until setMaxProgress is called.
     */
    private int maxProgress = 100;
    private int progress;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 3 * context.getResources().getDisplayMetrics().density;
        insidePaint.setStyle(Paint.Style.STROKE);
        insidePaint.setStrokeWidth(width);
        insidePaint.setColor(Color.parseColor("#33FFFFFF"));
        outsidePaint.setStyle(Paint.Style.STROKE);
        outsidePaint.setStrokeWidth(width);
        outsidePaint.setStrokeCap(Paint.Cap.ROUND);
        outsidePaint.setColor(Color.parseColor("#FF754F"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgressNormal(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOutsideColor(int color) {
        outsidePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = outsidePaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, insidePaint);
        // A zero or negative max skips the arc entirely, which avoids dividing by zero.
        if (maxProgress > 0) {
            // Progress above max is capped at a full circle, e.g. 150 of 100 sweeps 360 degrees,
            // and 30 of 120 sweeps 90; negative progress has no lower cap.
            float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
            canvas.drawArc(oval, -90, sweep, false, outsidePaint);
        }
    }
}
