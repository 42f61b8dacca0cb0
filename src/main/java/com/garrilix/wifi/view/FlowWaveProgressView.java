/*
 * Draws a pale disc, then a filled shape clipped to the same circle. The shape's top edge is a
 * chain of quadratic waves at a height set by progress / max. setMax and setProgress only store a
 * long and invalidate; all geometry is rebuilt in onDraw.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge of the data left in the plan: water with a wavy top fills the circle up to
 * progress / max (a negative or missing max shows it empty).
 */
public class FlowWaveProgressView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path circle = new Path();
    private long max;
    private long progress;

    public FlowWaveProgressView(Context context) {
        this(context, null);
    }

    public FlowWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#E8F9F3"));
        wavePaint.setColor(Color.parseColor("#0BD79B"));
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2;
        canvas.drawCircle(w / 2, h / 2, r, circlePaint);
        // The ratio is clamped to 0..1, e.g. progress 3 of max 4 gives 0.75; a max of zero or less
        // gives 0, and nothing but the disc is drawn.
        float level = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
        if (level == 0f) return;
        // The surface is measured up from the bottom of the circle: at level 0.75 and r 100 it
        // sits 150 above the bottom, which is 50 above the centre.
        float top = h / 2 + r - 2 * r * level;
        float amp = r / 12;
        wave.reset();
        wave.moveTo(0, top);
        // Each step covers a quarter of the width, and its control point alternates above and
        // below the surface to make the waves; any segment past the right edge is hidden by the
        // circle clip.
        for (float x = 0; x <= w; x += w / 4) {
            wave.quadTo(x + w / 8, top + ((x / (w / 4)) % 2 == 0 ? -amp : amp), x + w / 4, top);
        }
        wave.lineTo(w, h);
        wave.lineTo(0, h);
        wave.close();
        circle.reset();
        circle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        // Saving and restoring keeps the circular clip limited to the water, so later drawing on
        // this canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restoreToCount(save);
    }
}
