/*
 * Puts an inflated amount label and a Lottie animation on screen as their own floating window
 * through WindowManager, starting at the right edge two thirds of the way down. A drag moves the
 * window, a release after a real drag slides it to the nearer side on a background thread, and
 * device orientation rotates it in 90-degree steps. Callers set the shown amount with setRmb,
 * start and stop the looping animation with playAnimation and stopAnimation, show or hide the
 * window with setVisibility, and tear it down with release. A click posts a HomeViewPageEvent only
 * while HomeActivity.showLtvTab is set, and always records a tracking event.
 */
package com.garrilix.wifi.view;

import android.animation.Animator;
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
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class FloatTxView extends FrameLayout implements View.OnClickListener {
    private View rootView;
    private WindowManager windowManager;
    private Context context;
    /**
     * Raw screen pixels of the gesture start (down*) and latest point (move*), compared against 20
     * pixels to separate taps from drags.
     */
    private float downX, downY, moveX, moveY;
    /**
     * Rebuilt on every addRootView and written by the touch handler and the slide thread alike.
     */
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth;
    /**
     * Volatile because the slide thread loops on it while the view's thread sets and clears it.
     */
    private volatile boolean animating;
    private int slideSpeed;
    private Runnable slideRunnable;
    private OrientationEventListener orientationListener;
    /**
     * Starts at 0, so a first reading in the 0 bucket starts no animation.
     */
    private int lastOrientation;
    private ObjectAnimator rotateAnimator;

    /**
     * Both live inside rootView and stay null when initView gets a null context, which every
     * method using them checks.
     */
    private TextView rmbText;
    private LottieAnimationView animationView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isRootAttached() {
        // View.isAttachedToWindow exists from API 19, hence the annotation.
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
        // Only a change of bucket animates; the view turns opposite to the device (90 to -90, 270
        // to +90, 180 to 180, else 0) over 300 ms.
        if ((lastOrientation != orientation)) {
            LogUtils.d("FloatTxView", "onOrientationChanged===" + orientation);
            lastOrientation = orientation;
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
        // Example: with screenWidth 1080, a release at x 700 is at least 540, so the speed is +80
        // and the window heads right.
        if (x < screenWidth / 2) {// 判断终点x坐标 靠近左边
            slideSpeed = -80;
        } else {// 判断终点x坐标 靠近右边
            slideSpeed = 80;
        }
        animating = true;
        if (slideRunnable == null) {
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    // From x 900 moving right the steps give 980, 1060, then 1140, clamped to 1080
                    // with the flag cleared; that final position is still posted before the loop
                    // exits.
                    while (animating) {
                        layoutParams.x = layoutParams.x + slideSpeed;
                        if (layoutParams.x <= 0) {
                            layoutParams.x = 0;
                            animating = false;
                        } else if (layoutParams.x >= screenWidth) {
                            layoutParams.x = screenWidth;
                            animating = false;
                        }
                        // removeRootView clears the flag and nulls windowManager on rootView's
                        // thread, so the window is only changed there.
                        if (rootView == null) {
                            return;
                        }
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the posted update runs, so updates queued before
                                // removeRootView are dropped.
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
                            // At 80 pixels per 10 ms, a full 1080-pixel crossing takes about 14
                            // steps, roughly 140 ms.
                            Thread.sleep(10); // 每10毫秒，移动一次
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        // Each call runs on a fresh thread; the slide ends at an edge or when removeRootView
        // clears the flag.
        new Thread(slideRunnable).start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addRootView() {
        // Already in a window: adding it again would throw.
        if (rootView == null || rootView.getParent() != null) {
            return;
        }
        // Size and params are recomputed on every add, so a window shown again starts back at the
        // right side, two thirds down.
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
        // FLAG_NOT_FOCUSABLE leaves key input and focus to windows behind; FLAG_LAYOUT_IN_SCREEN
        // positions the window in whole-screen coordinates.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = screenWidth;
        layoutParams.y = ScreenUtils.getScreenHeight(context) * 2 / 3;// 初始位置 右下
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // 先测量一次,得到宽高
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A failing addView is only logged, and the listeners are still set. The manager is
        // dropped then, so a later hide does not remove a window that was never added.
        try {
            LogUtils.i("FloatTxView", "initView addView mRootLay ");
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
                // Every event recentres the params: half the width left, half the height plus 25
                // up, so a 120x120 view touched at (500, 800) gets x 440, y 715.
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
                        // keeping the window still during a tap.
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
                // Returning false lets the view's own handling run, which fires the click
                // listener.
                return false;
            }
        });
        rootView.setOnClickListener(this);
    }

    private void initView(Context context) {
        this.context = context;
        // With a null context nothing is inflated, the label and animation view stay null, and no
        // listener is made.
        if (this.context == null) {
            return;
        }
        // Inflated without a parent, so it appears only through the window manager.
        rootView = LayoutInflater.from(context).inflate(R.layout.float_tx_view, null);
        rmbText = rootView.findViewById(R.id.rmb_text);
        animationView = rootView.findViewById(R.id.animation_view);
        // The window is added before setRmb("0"), so it first shows a zero amount with the
        // animation view visible.
        addRootView();
        setRmb("0");
        orientationListener = new OrientationEventListener(FloatTxView.this.context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // An unknown reading, such as a device lying flat, counts as 0.
                if (orientation == ORIENTATION_UNKNOWN)
                    orientation = 0;
                int rotation = 0;
                // Readings below 45 or above 315 give 0; 46 to 134 give 90; 136 to 224 give 180;
                // 226 to 314 give 270; the exact boundaries keep 0.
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
        // Without orientation sensing the listener stays off and the view never rotates.
        if (orientationListener.canDetectOrientation()) {
            LogUtils.d("FloatTxView", "canDetectOrientation");
            orientationListener.enable();
        } else {
            LogUtils.d("FloatTxView", "Cannot detect orientation");
            orientationListener.disable();
        }
    }

    public void removeRootView() {
        // Clearing the flag stops the slide loop; dropping the manager makes later calls no-ops
        // and makes queued updates return early.
        animating = false;
        if (windowManager != null && rootView != null) {
            windowManager.removeViewImmediate(rootView);
            windowManager = null;
        }
    }

    /**
     * All window setup, including adding the floating window, happens during construction.
     */
    public FloatTxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void onClick(View view) {
        if(context==null)return;
        // The page event goes out only while that static flag is set; the tracking call runs
        // either way.
        if (HomeActivity.showLtvTab) {
            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_TTTKJ_PAGE));
        }
        EventTracker.getInstance().trackEvent(AppApplication.getAppContext(), "count_click_float_tttkj");
    }

    public void playAnimation() {
        if (animationView == null) {
            return;
        }
        if (rmbText == null) {
            return;
        }
        // Both views are made visible again, undoing stopAnimation's GONE.
        rmbText.setVisibility(VISIBLE);
        animationView.setVisibility(VISIBLE);
        LogUtils.i("FloatTxView", "playAnimation ");
        // AUTOMATIC lets Lottie choose between hardware and software rendering.
        animationView.setRenderMode(RenderMode.AUTOMATIC);
        animationView.loop(true);
        // Images the animation references load from that assets folder; looping keeps it playing
        // until stopAnimation cancels it.
        animationView.setImageAssetsFolder("floattxview");
        animationView.setAnimation("float_tx_view.json");
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animationView.playAnimation();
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
            LogUtils.i("FloatTxView", "onDestroy removeView mRootLay ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRmb(String amount){
        if (rmbText == null) {
            return;
        }
        if (rmbText != null) {
            // context is non-null here, since rmbText is only assigned after initView's null
            // check; the amount fills the money string resource's placeholder.
            rmbText.setText(context.getString(R.string.money,amount));
            rmbText.setVisibility(VISIBLE);
        }
        if (animationView != null) {
            // Also shows the animation view, so setting an amount brings both back after
            // stopAnimation.
            animationView.setVisibility(VISIBLE);
        }
        LogUtils.i("FloatTxView", "setRmb = "+amount);
    }

    @Override
    public void setVisibility(int visibility) {
        try {
            // VISIBLE adds the window and anything else removes it, without calling
            // super.setVisibility; a failure in either is caught and logged.
            if (visibility == View.VISIBLE) {
                addRootView();
            } else {
                removeRootView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAnimation() {
        // Cancels the animation and hides both views with GONE; playAnimation or setRmb shows them
        // again.
        if (animationView != null && rmbText != null) {
            animationView.cancelAnimation();
            rmbText.setVisibility(GONE);
            animationView.setVisibility(GONE);
        }
    }

}
