package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * ViewGroup的滚动助手
 *
 */
public class NestedScrollHelper {
    //两种滚动状态，一种是触摸状态，一种是非触摸状态
    private int touchAxes;

    private int nonTouchAxes;

    public NestedScrollHelper(ViewGroup view){
    }

    /**
     * 停止嵌套滚动，清除对应类型的滚动方向
     *
     * @param target 嵌套滚动的view
     */
    public void stopNestedScroll(View target, int type) {
        // Touch and non-touch axes are kept apart, so stopping one type leaves the other active.
        // Any type other than TYPE_NON_TOUCH counts as touch.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchAxes = ViewCompat.SCROLL_AXIS_NONE;
        } else {
            touchAxes = ViewCompat.SCROLL_AXIS_NONE;
        }

    }

    public void startNestedScroll(View child, View target, int axes,int type) {

        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchAxes = axes;
        } else {
            touchAxes = axes;
        }

    }

    /**
     * The three-argument form defaults to TYPE_TOUCH.
     */
    public void startNestedScroll(View child, View target, int axes) {
        startNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Return the current axes of nested scrolling for this view.
     *
     * @return currently applied axes of nested scrolling,
     * {@link ViewCompat#SCROLL_AXIS_HORIZONTAL}, {@link ViewCompat#SCROLL_AXIS_VERTICAL}
     * or {@link ViewCompat#SCROLL_AXIS_NONE}
     */
    public int getNestedScrollAxes() {
        // Union of both types: touch vertical plus non-touch horizontal reports both bits.
        return touchAxes | nonTouchAxes;
    }
}
