package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 按初速度逐步减速的滚动任务
 */

public final class WheelScrollTask extends TimerTask {

    /**
     * Velocity sentinel: the maximum int value marks that the starting velocity has not been taken
     * from velocityY yet.
     */
    private final WheelView wheelView;
    private final float velocityY;
    private float currentVelocity = 2147483647F;

    public WheelScrollTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        // The first run clamps the fling speed to ±2000, so the longest fling takes about 100
        // ticks to decay.
        if (currentVelocity == 2147483647F) {
            if (Math.abs(velocityY) > 2000F) {
                currentVelocity = velocityY <= 0F ? -2000F : 2000F;
            } else {
                currentVelocity = velocityY;
            }
        }
        // Speeds of 20 or less end the scroll: nothing moves and message 2000 is sent instead of
        // 1000.
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Per-tick offset, truncated toward zero. For example, 2000 gives 20 px and 150 gives 1
        // px.
        int i = (int) (currentVelocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        if (!wheelView.isLoop()) {
            float f = wheelView.getItemHeight();
            float f1 = ((float) (-wheelView.getInitPosition())) * f;
            float f2 = ((float) (wheelView.getItemsCount() - 1 - wheelView.getInitPosition())) * f;
            // Within a quarter item of either end, that bound becomes the position before this
            // step, so the wheel stops where it already was.
            if (((double) wheelView.getTotalScrollY()) - (double) f * 0.25D < (double) f1) {
                f1 = wheelView.getTotalScrollY() + i;
            } else if ((double) wheelView.getTotalScrollY() + (double) f * 0.25D > (double) f2) {
                f2 = wheelView.getTotalScrollY() + i;
            }
            if (wheelView.getTotalScrollY() <= f1) {
                // Reaching a bound pins the scroll there and reverses with a small speed of 40.
                currentVelocity = 40F;
                wheelView.setTotalScrollY((int) f1);
            } else if (wheelView.getTotalScrollY() >= f2) {
                wheelView.setTotalScrollY((int) f2);
                currentVelocity = -40F;
            }
        }
        // Decay by 20 per tick toward zero, whatever the sign.
        if (currentVelocity < 0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
