/*
 * Keeps a single overlay window manager that shows either a traffic-sum view or a mobile-data view
 * and switches between them on a double tap. createWindow shows the sum view. switchView builds
 * one LayoutParams on first use and shares it between both views, so position survives drags and
 * switches. The static flags isWindowVisible and networkType are read on each update, and
 * updateProgress only takes effect after switchView has bound the sum view's children. Hawk
 * settings choose the start position, the background, and whether the view drags or reacts to
 * taps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.AppApplication;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.view.CustomCircleProgressBar;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import java.text.DecimalFormat;

public class FloatWindowManager {
    /**
     * Read by updateVisibility, which hides the sum view with GONE when false; a change shows on
     * the next updateProgress or switch to the sum view.
     */
    public static boolean isWindowVisible = false;//悬浮窗是否显示
    /**
     * Any value other than 1 or 2 leaves the flow icon as it was.
     */
    public static int networkType; //1为WiFi，2为移动数据
    private static FloatWindowManager instance;

    /**
     * Cached from the first context passed to getWindowManager and reused for every later add,
     * update and remove.
     */
    private WindowManager windowManager;
    /**
     * Created once and shared by both views; the drag listener writes x and y into it, so the
     * position carries over when the view is switched.
     */
    private WindowManager.LayoutParams layoutParams = null;
    private long mobileRxBytes = 0;  //获取手机接收字节包流量总大小
    private long mobileTxBytes = 0;  //获取手机发送字节包流量总大小

    private FloatView mobileView; //数据流量悬浮窗口
    private FloatView sumView;  //流量总和悬浮窗口

    private TextView sumTv, goldTv;
    private CustomCircleProgressBar progressBar;
    private RelativeLayout flowLayout;
    private ImageView flowIcon;
    /**
     * Time of the last single-tap release, compared against the next release by the double-tap
     * check.
     */
    private long lastClickTime = 0;

    /**
     * Pattern "0" prints no decimals and rounds half-even by default, so 2.5 prints as 2.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");//不保留小数

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 如果没有创建则显示false,创建了则显示true
     */
    public boolean isShowing() {
        // Both fields are set to null when their view is removed, so this is true while either
        // view is attached.
        return mobileView != null || sumView != null;
    }

    /**
     * 刷新数据
     */
    public void refreshTraffic() {
        /** 获取手机接收字节包流量总大小 */
        mobileRxBytes = TrafficStats.getMobileRxBytes();
        /** 获取手机发送字节包流量总大小 */
        mobileTxBytes = TrafficStats.getMobileTxBytes();

        //获取总的接受字节数，包含Mobile和WiFi等
        TrafficStats.getTotalRxBytes();
        //总的发送字节数，包含Mobile和WiFi等
        TrafficStats.getTotalTxBytes();

        TrafficStats.getTotalRxBytes();
        TrafficStats.getTotalTxBytes();
    }

    /**
     * 创建悬浮窗口
     */
    public void createWindow(Context context) {
        LogUtils.i("FloatWindowService", "--createWindow--");
        // Always requests the sum view (type 0); calling it again while the sum view exists only
        // rebinds its children.
        switchView(context, 0);
    }

    /**
     * 创建悬浮窗口参数
     */
    private WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager windowManager = getWindowManager(context);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Placeholder type; switchView replaces it with a type that matches the API level right
        // after this returns.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and the keyboard stay with the app underneath; not touch modal,
        // so touches outside the view's bounds go to other windows.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int savedX = Hawk.get("SP_X", -1);
        int savedY = Hawk.get("SP_Y", -1);
        // -1 marks an unsaved coordinate, and if either is missing the default is used; on a
        // 1080x1920 screen that gives x = 1080 and y = 1920 * 2 / 3 = 1280.
        if (savedX == -1 || savedY == -1) {
            params.x = screenWidth;
            params.y = screenHeight * 2 / 3;
        } else {
            params.x = savedX;
            params.y = savedY;
        }
        return params;
    }

    /**
     * 设置view的背景
     *
     * @param drawable
     */
    public void setBackground(Drawable drawable) {
        // Applied to whichever views exist; switchView calls it right after creating a view, when
        // the other view is already null.
        if (mobileView != null) {
            // setBackground exists from API 16; older releases need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mobileView.setBackground(drawable);
            } else {
                mobileView.setBackgroundDrawable(drawable);
            }
        }
        if (sumView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sumView.setBackground(drawable);
            } else {
                sumView.setBackgroundDrawable(drawable);
            }
        }
    }

    public void updateProgress(int max, int value, long speed, Context context) {
        // Returns quietly until switchView has bound the sum view's children, so calls made before
        // createWindow do nothing.
        if (progressBar == null || goldTv == null || sumTv == null || flowLayout == null) {
            return;
        }
        // Visibility and icon are refreshed on each update, so changes to the static flags show
        // without a view switch.
        updateVisibility();
        updateIcon();
        progressBar.setMaxProgress(max);
        progressBar.setProgressNormal(value);
        goldTv.setText(value + "");
        // Full only when value reaches a positive max: max 100 and value 100 give the full
        // background, red ring and full text, while max 0 always stays in the running state and
        // shows the speed.
        if (value >= max && max > 0) {
            flowLayout.setBackground(context.getResources().getDrawable(R.mipmap.xuanfc_bg_full));
            progressBar.setOutsideColor(Color.parseColor("#FF3333"));
            sumTv.setText("已集满");
        } else {
            flowLayout.setBackground(context.getResources().getDrawable(R.mipmap.xuanfc_bg_run));
            progressBar.setOutsideColor(Color.parseColor("#FF754F"));
            sumTv.setText(formatSpeed(speed));
        }
    }

    /**
     * Treats value as bytes per second: 3,145,728 gives 3 and "M/s", 2560 gives 2.5 printed as
     * "2K/s", and anything up to 512 prints "0K/s".
     */
    private String formatSpeed(double value) {
        if (decimalFormat == null) {
            return "";
        }
        if (value >= 1024 * 1024) {
            value = value / 1024 / 1024;
            return decimalFormat.format(value) + "M/s";
        } else {
            value = value / 1024;
            return decimalFormat.format(value) + "K/s";
        }
    }

    /**
     * 删除window的view
     */
    private void removeWindowView(Context context, FloatView view) {
        // Null-safe, so switchView can pass whichever view field is unset.
        if (view != null) {
            getWindowManager(context).removeView(view);
        }
    }

    /**
     * 切换显示的view
     *
     * @param viewType 0为流量总和悬浮窗口,1为数据流量悬浮窗口
     */
    private void switchView(Context context, int viewType) {
        WindowManager wm = getWindowManager(context);

        // Built only on the first switch; later switches reuse it, keeping the window type and the
        // last dragged position.
        if (layoutParams == null) {
            //设置window type
            layoutParams = createLayoutParams(context);
            // Overlay type by API level: APPLICATION_OVERLAY from 26, SYSTEM_ALERT on 24 and 25,
            // and TYPE_PHONE below 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        }

        switch (viewType) {
            case 0:
                // The mobile view is detached and dropped before the sum view is shown, so at most
                // one view is attached at a time.
                removeWindowView(context, mobileView);
                mobileView = null;
                // An existing sum view is kept as is, and only the child lookups below repeat.
                if (sumView == null) {
                    sumView = new SumFloatView(context);
                    setBackground(createBackground(context));

                    // With SP_LOC true the view stays fixed and reacts to double taps; otherwise
                    // it can be dragged. The viewType 1 passed here makes a double tap switch to
                    // the mobile view.
                    if (Hawk.get("SP_LOC", false)) {
                        attachTouchListener(context, sumView, 1);
                    } else {
                        attachDragListener(wm, context, sumView, 1);
                    }
                    if (wm != null) {
                        wm.addView(sumView, layoutParams);
                    }
                }
                // Children are looked up on every switch to type 0, so updateProgress works on the
                // attached view's widgets.
                sumTv = sumView.findViewById(R.id.tvSum);
                flowIcon = sumView.findViewById(R.id.flow_iv);
                goldTv = sumView.findViewById(R.id.gold_tv);
                progressBar = sumView.findViewById(R.id.progressbar);
                flowLayout = sumView.findViewById(R.id.flow_Lay);

                updateVisibility();
                updateIcon();
                break;
            case 1:
                removeWindowView(context, sumView);
                sumView = null;
                if (mobileView == null) {
                    mobileView = new MobileFloatView(context);
                    setBackground(createBackground(context));

                    // The viewType 0 passed here makes a double tap switch back to the sum view.
                    if (Hawk.get("SP_LOC", false)) {
                        attachTouchListener(context, mobileView, 0);
                    } else {
                        attachDragListener(wm, context, mobileView, 0);
                    }

                    wm.addView(mobileView, layoutParams);
                }
                break;
        }
    }

    /**
     * Only the sum view follows isWindowVisible; the mobile view's visibility is not touched here.
     */
    private void updateVisibility() {
        if (sumView == null) {
            return;
        }
        if (isWindowVisible) {
            sumView.setVisibility(View.VISIBLE);
        } else {
            sumView.setVisibility(View.GONE);
        }
    }

    private void updateIcon() {
        if (flowIcon == null) {
            return;
        }
        if (networkType == 1) {
            flowIcon.setBackgroundResource(R.mipmap.flow_icon_wifi);
        } else if (networkType == 2) {
            flowIcon.setBackgroundResource(R.mipmap.flow_icon_moblie);
        }
    }

    /**
     * 获取windowManager
     */
    private WindowManager getWindowManager(Context context) {
        // Only the first context is used; later contexts are ignored once the service is cached.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 创建背景色
     */
    private Drawable createBackground(Context context) {
        int backgroundId;
        // SP_BG true selects the transparent background, otherwise the default float background.
        if (Hawk.get("SP_BG", false)) {
            backgroundId = R.drawable.trans_bg;
        } else {
            backgroundId = R.drawable.float_bg;
        }
        Drawable drawable;
        // Context.getDrawable needs API 21; older releases load the drawable through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(backgroundId);

        } else {
            drawable = context.getResources().getDrawable(backgroundId);
        }
        return drawable;
    }

    private void attachTouchListener(Context context, FloatView view, final int viewType) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Double-tap check on release: a second ACTION_UP less than 300 ms after the
                // previous one switches views and consumes the event (releases at 1000 ms and 1250
                // ms switch). A slower release only records its time and returns false, so the
                // view's click handling still runs.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if ((System.currentTimeMillis() - lastClickTime) < 300) {
                        switchView(context, viewType);
                        return true;
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.clickCount > 0) {
                }
            }
        });
    }


    private void attachDragListener(WindowManager wm, Context context, FloatView view, final int viewType) {
        view.setOnTouchListener(new View.OnTouchListener() {

            // Per-listener drag state: the pointer's raw screen position and the window's x and y
            // at ACTION_DOWN, plus the distance moved and the start time to tell a drag from a
            // tap.
            private int originalXPos;
            private int originalYPos;
            private int offsetX;
            private int offsetY;
            float moveX = 0, moveY = 0;
            float downX = 0, downY = 0;
            long time;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Records the starting point; returning false leaves the view's own click
                    // handling able to follow.
                    case MotionEvent.ACTION_DOWN:
                        originalXPos = (int) motionEvent.getRawX();
                        originalYPos = (int) motionEvent.getRawY();
                        offsetX = layoutParams.x;
                        offsetY = layoutParams.y;
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        moveX = moveY = 0f;
                        time = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new position is the start position plus the raw finger delta: a down
                        // at raw (500, 800) with params at (900, 1280), followed by a move to
                        // (520, 760), gives (920, 1240). Raw coordinates are used because the view
                        // itself moves under the finger.
                        int moveOffsetX = (int) motionEvent.getRawX() - originalXPos;
                        int moveOffsetY = (int) motionEvent.getRawY() - originalYPos;

                        layoutParams.x = offsetX + moveOffsetX;
                        layoutParams.y = offsetY + moveOffsetY;

                        if (wm != null) {
                            wm.updateViewLayout(view, layoutParams);
                        }
                        // Adds each event's movement inside the view, per axis, for the drag check
                        // at ACTION_UP.
                        moveX += Math.abs(motionEvent.getX() - downX);
                        moveY += Math.abs(motionEvent.getY() - downY);
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        long moveTime = System.currentTimeMillis() - time;
                        LogUtils.d("FloatWindowManager", "moveX = " + moveX + " moveY = " + moveY + " moveTime = " + moveTime);
                        // Consumed as a drag only if it lasted over 200 ms and moved over 20 px on
                        // either axis; a quicker or shorter gesture returns false and falls
                        // through to the view's own click handling.
                        if (moveTime > 200) {
                            if (moveX > 20 || moveY > 20) {
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.clickCount > 0) {
                }
            }
        });
    }

}
