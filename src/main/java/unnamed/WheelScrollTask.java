/*
 * Scrolls a WheelView by fling, run repeatedly by a timer. Each run moves it by velocity/100 and
 * then slows the speed by 20 until it is within 20 of zero. At that point the timer is cancelled
 * and a smooth-scroll message is sent. In non-loop mode, hitting an end snaps the wheel to it and
 * sets a small rebound speed.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 按初速度逐步减速的滚动任务
 */

public final class WheelScrollTask extends TimerTask {

    private final WheelView wheelView;
    private final float velocityY;
    /**
     * MAX_VALUE marks the first run, when the starting speed has not been set yet.
     */
    private float currentVelocity = Integer.MAX_VALUE;

    public WheelScrollTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // Starting speed is capped at ±2000, keeping the sign of velocityY.
            if (Math.abs(velocityY) > 2000F) {
                currentVelocity = velocityY <= 0F ? -2000F : 2000F;
            } else {
                currentVelocity = velocityY;
            }
        }
        // Speeds of 20 or less end the scroll: nothing moves and WHAT_SMOOTH_SCROLL is sent instead
        // of WHAT_INVALIDATE.
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Example: speed 2000 moves 20 px on the first run, then 1980 moves 19 px, and so on.
        int offset = (int) (currentVelocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - offset);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that bound becomes the position before this step,
            // so the check below can stop the wheel there.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                top = wheelView.getTotalScrollY() + offset;
            } else if (wheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                bottom = wheelView.getTotalScrollY() + offset;
            }
            if (wheelView.getTotalScrollY() <= top) {
                // A rebound of 40 drops to 20 after the decrement, so the next run ends the
                // scroll.
                currentVelocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE);
    }
}
