/*
 * Puts an inflated layout on screen as its own floating window through WindowManager; this
 * FrameLayout itself is never the thing shown. Construction inflates the layout, adds the window
 * at the right edge a quarter of the way down, and enables an orientation listener whose readings,
 * bucketed into 0, 90, 180 or 270, animate the layout's rotation. A drag moves the window, and a
 * release after a real drag starts a background thread that steps it to the nearer side, posting
 * each window update back to the view's thread. setVisibility adds or removes the window, and
 * release stops the listener, the animator and the window.
 */
package com.garrilix.wifi.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.FloatWindowEvent;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class FloatOpenPreView extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private WindowManager windowManager;
    private Context context;
    /**
     * Raw screen pixels: down* is where the current gesture began and move* the latest point,
     * compared against a 20-pixel threshold to tell a tap from a drag.
     */
    private float downX, downY, moveX, moveY;
    /**
     * Rebuilt on every addRootView and shared by the touch handler, the slide thread and the
     * posted updates, which all write x and y.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Read at add time; it is both the right-hand stop of a slide and, halved, the left/right
     * decision point.
     */
    private int screenWidth;
    /**
     * Volatile because slideToEdge and removeRootView write it on the view's thread while the
     * slide thread's loop reads it.
     */
    private volatile boolean sliding;
    /**
     * Pixels added to x per 10 ms step: -80 toward the left edge, +80 toward the right.
     */
    private int slideSpeed;
    /**
     * Created on first use and reused; every slideToEdge starts a new Thread over the same
     * instance.
     */
    private Runnable slideRunnable;
    private OrientationEventListener orientationListener;
    /**
     * Starts at 0, so a first reading in the 0 bucket starts no animation.
     */
    private int lastOrientation;
    /**
     * Holds the latest rotation animation so release can cancel it.
     */
    private ObjectAnimator rotateAnimator;

    public FloatOpenPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * View.isAttachedToWindow exists from API 19, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isRootAttached() {
        return (rootView.isAttachedToWindow());
    }
    /**
     * 横竖屏幕旋转
     *
     * @param orientation
     */
    private void updateRotation(int orientation) {
        if (rootView == null) {
            return;
        }
        // Only a change of bucket starts an animation; repeated readings in the same bucket do
        // nothing.
        if ((lastOrientation != orientation)) {
            LogUtils.d("FloatOpenPreView", "onOrientationChanged===" + orientation);
            lastOrientation = orientation;
            // The view turns opposite to the device: 90 maps to -90 and 270 to +90, 180 stays 180,
            // anything else returns to 0, each over 300 ms from the current angle.
            if (orientation == 90) {
                rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", -90);
                rotateAnimator.setDuration(300);
                rotateAnimator.start();
            } else if (orientation == 180) {
                rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 180);
                rotateAnimator.setDuration(300);
                rotateAnimator.start();
            } else if (orientation == 270) {
                rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 90);
                rotateAnimator.setDuration(300);
                rotateAnimator.start();
            } else {
                rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 0);
                rotateAnimator.setDuration(300);
                rotateAnimator.start();
            }
        }
    }

    /**
     * 移动到屏幕侧边
     *
     * @param x
     */
    private void slideToEdge(final int x) {
        // Example: with screenWidth 1080, a release at x 400 is below 540, so the speed is -80 and
        // the window heads left.
        if (x < screenWidth / 2) {// 判断终点x坐标 靠近左边
            slideSpeed = -80;
        } else {// 判断终点x坐标 靠近右边
            slideSpeed = 80;
        }
        sliding = true;
        if (slideRunnable == null) {
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    // From x 300 moving left the steps give 220, 140, 60, then -20, which is
                    // clamped to 0 and clears the flag; that last position is still posted before
                    // the loop ends.
                    while (sliding) {
                        layoutParams.x = layoutParams.x + slideSpeed;
                        if (layoutParams.x <= 0) {
                            layoutParams.x = 0;
                            sliding = false;
                        } else if (layoutParams.x >= screenWidth) {
                            layoutParams.x = screenWidth;
                            sliding = false;
                        }
                        // removeRootView nulls windowManager from another thread; the loop ends then.
                        if (windowManager == null) {
                            return;
                        }
                        // The window change is posted to rootView's thread rather than made on the
                        // slide thread, so it never races removeRootView there.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (windowManager == null) {
                                    return;
                                }
                                if (!isRootAttached()) {
                                    windowManager.addView(rootView, layoutParams);
                                }
                                windowManager.updateViewLayout(rootView, layoutParams);
                            }
                        });
                        try {
                            // At 80 pixels per 10 ms, crossing a 1080-pixel screen takes about 14
                            // steps, roughly 140 ms.
                            Thread.sleep(10); // 每10毫秒，移动一次
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        // Each call runs on a fresh thread; the slide ends when the flag drops, at an edge or
        // through removeRootView.
        new Thread(slideRunnable).start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addRootView() {
        // Already in a window: adding it again would throw.
        if (rootView == null || rootView.getParent() != null) {
            return;
        }
        // Size and params are recomputed on every add, so a window shown again starts back at the
        // initial right-side position.
        screenWidth = ScreenUtils.getScreenWidth(context);
        layoutParams = new WindowManager.LayoutParams();
        // An Activity context uses that activity's window manager with an application window; any
        // other context uses the system service with an overlay type picked by API level.
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input and focus to the windows behind;
        // FLAG_LAYOUT_IN_SCREEN positions the window in whole-screen coordinates.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner; x starts at
        // screenWidth, the same value a right slide stops at.
        layoutParams.x = screenWidth;
        layoutParams.y = ScreenUtils.getScreenHeight(context) / 4;// 初始位置 右上
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // 先测量一次,得到宽高
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A failing addView is only logged, and the touch and click listeners are still set. The
        // manager is dropped then, so a later hide does not remove a window that was never added.
        try {
            LogUtils.i("FloatOpenPreView", "initView addView mRootLay ");
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            windowManager = null;
        }
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final float rawX = event.getRawX();
                final float rawY = event.getRawY();
                // Every event recentres the params on the finger, half the width left and half the
                // height plus 25 up; a 120x120 view touched at (500, 800) gets x 440, y 715.
                layoutParams.x = (int) event.getRawX() - rootView.getMeasuredWidth() / 2;
                layoutParams.y = (int) event.getRawY() - rootView.getMeasuredHeight() / 2 - 25;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveX = rawX;
                        moveY = rawY;
                        downX = rawX;
                        downY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = rawX;
                        moveY = rawY;
                        // Moves within 20 pixels of the down point on both axes are not applied,
                        // so jitter during a tap leaves the window still.
                        if (Math.abs(moveX - downX) > 20 || Math.abs(moveY - downY) > 20) {
                            // updateViewLayout needs rootView to be in a window, so a detached
                            // view is added first.
                            if (!isRootAttached()) {
                                windowManager.addView(rootView, layoutParams);
                            }
                            windowManager.updateViewLayout(rootView, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release more than 20 pixels away on either axis counts as a drag and
                        // slides by the release x; a tap stays put.
                        if (!(Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20)) {
                            slideToEdge((int) rawX);// 滑动到屏幕边缘
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is what fires
                // the click listener set below.
                return false;
            }
        });
        rootView.setOnClickListener(this);
    }

    private void initView(Context context) {
        this.context = context;
        // With a null context nothing is inflated and no listener is made; the rootView checks in
        // addRootView, updateRotation and removeRootView then turn those calls into no-ops.
        if (this.context == null) {
            return;
        }
        // Inflated without a parent, so it appears only through the window manager, never as a
        // child of this FrameLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.float_open_pre_view, null);
        addRootView();

        orientationListener = new OrientationEventListener(FloatOpenPreView.this.context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // An unknown reading, such as a device lying flat, counts as 0.
                if (orientation == ORIENTATION_UNKNOWN)
                    orientation = 0;
                int rotation = 0;
                // Readings below 45 or above 315 give 0; 46 to 134 give 90; 136 to 224 give 180;
                // 226 to 314 give 270; exactly 45, 135, 225 or 315 keep 0. Example: 100 gives 90.
                if (orientation <= 315 && orientation >= 45) {
                    rotation = 0;
                    if (orientation > 45 && orientation < 135) {
                        rotation = 90;
                    } else if (orientation > 135 && orientation < 225)
                        // bottom
                        rotation = 180;
                    else if (orientation > 225 && orientation < 315)
                        rotation = 270;
                }
                updateRotation(rotation);
            }
        };
        // A device that cannot sense orientation keeps the listener off, so the view never
        // rotates.
        if (orientationListener.canDetectOrientation()) {
            LogUtils.d("FloatOpenPreView", "canDetectOrientation");
            orientationListener.enable();
        } else {
            LogUtils.d("FloatOpenPreView", "Cannot detect orientation");
            orientationListener.disable();
        }
    }

    @Override
    public void onClick(View view) {
        // A click only hands a new FloatWindowEvent to the default EventBus's post.
        EventBus.getDefault().post(new FloatWindowEvent());
    }

    public void removeRootView() {
        // Clearing the flag first ends the slide loop on its next check; dropping the manager
        // makes a second call a no-op and makes queued posted updates return early.
        sliding = false;
        if (windowManager != null && rootView != null) {
            windowManager.removeViewImmediate(rootView);
            windowManager = null;
        }
    }

    public void release() {
        // The listener is disabled first so no new rotation starts during teardown; a failing
        // window removal is only logged.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        try {
            removeRootView();
            LogUtils.i("FloatOpenPreView", "onDestroy removeView mRootLay ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE adds the window, a no-op if it is already in one; any other value removes it.
        // super.setVisibility is not called, so this FrameLayout's own visibility never changes.
        if (visibility == View.VISIBLE) {
            addRootView();
        } else {
            removeRootView();
        }
    }
}
