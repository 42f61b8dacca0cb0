// Stand-in for the GuideView library (com.binioter.guideview, not on Maven Central): a mask over the
// activity with a hole at the target view and the components placed beside it. A tap or Back
// dismisses it; the builder's visibility listener hears onShown and onDismiss.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Guide {
    private final GuideBuilder config;
    private boolean checkLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void setShouldCheckLocInWindow(boolean check) {
        checkLocInWindow = check;
    }

    public void show(Activity activity) {
        if (maskView != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : config.components) {
            View v = c.getView(inflater);
            v.setTag(c);
            maskView.addView(v);
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.requestFocus();
        if (config.listener != null) config.listener.onShown();
    }

    public void dismiss() {
        if (maskView == null) return;
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) parent.removeView(maskView);
        maskView = null;
        if (config.listener != null) config.listener.onDismiss();
    }

    private class MaskView extends ViewGroup {
        private final RectF target = new RectF();
        private final Paint maskPaint = new Paint();
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MaskView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            setWillNotDraw(false);
            setFocusable(true);
            setFocusableInTouchMode(true);
            maskPaint.setColor(Color.argb(config.alpha, 0, 0, 0));
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }

        private void findTarget() {
            target.setEmpty();
            View t = config.targetView;
            if (t == null) return;
            int[] loc = new int[2];
            int[] own = new int[2];
            if (checkLocInWindow) {
                t.getLocationInWindow(loc);
                getLocationInWindow(own);
            } else {
                t.getLocationOnScreen(loc);
                getLocationOnScreen(own);
            }
            float pad = config.padding * density;
            target.set(loc[0] - own[0] - pad, loc[1] - own[1] - pad,
                    loc[0] - own[0] + t.getWidth() + pad, loc[1] - own[1] + t.getHeight() + pad);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            findTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = (Component) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                boolean sideways = c.getAnchor() == Component.ANCHOR_LEFT || c.getAnchor() == Component.ANCHOR_RIGHT;
                // Alignment along the anchored side.
                float start = sideways ? target.top : target.left;
                float end = sideways ? target.bottom : target.right;
                float size = sideways ? h : w;
                float along = c.getFitPosition() == Component.FIT_START ? start
                        : c.getFitPosition() == Component.FIT_END ? end - size
                        : (start + end - size) / 2;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = target.left - w;
                        y = along;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = target.right;
                        y = along;
                        break;
                    case Component.ANCHOR_TOP:
                        x = along;
                        y = target.top - h;
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = along;
                        y = target.bottom;
                        break;
                    default:
                        x = target.centerX() - w / 2f;
                        y = target.centerY() - h / 2f;
                }
                int left = Math.round(x + c.getXOffset() * density);
                int top = Math.round(y + c.getYOffset() * density);
                child.layout(left, top, left + w, top + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (!config.overlayTarget && !target.isEmpty()) {
                if (config.graphStyle == Component.CIRCLE) {
                    canvas.drawCircle(target.centerX(), target.centerY(),
                            Math.max(target.width(), target.height()) / 2, holePaint);
                } else {
                    float radius = config.corner * density;
                    canvas.drawRoundRect(target, radius, radius, holePaint);
                }
            }
            canvas.restoreToCount(save);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (config.outsideTouchable && !target.contains(event.getX(), event.getY())) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
