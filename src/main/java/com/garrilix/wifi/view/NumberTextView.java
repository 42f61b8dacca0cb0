/*
 * Keeps the last number string in number and animates to each new one. setNumberString parses the
 * old and new values as BigDecimal. An 800 ms ValueAnimator then interpolates between them,
 * truncating each frame to the target's decimal places. setPostfixString redraws the stored number
 * at once with the new suffix.
 */
package com.garrilix.wifi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * TextView for an amount: a new number rolls up (or down) from the one shown before, keeping the
 * new number's decimal places, followed by an optional postfix such as "元".
 */
public class NumberTextView extends TextView {
    private String postfix = "";
    private String number = "0";
    private ValueAnimator animator;

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix == null ? "" : postfix;
        setText(number + this.postfix);
    }

    public void setNumberString(final String target) {
        // Cancelling stops a previous roll from overwriting the text after the new one starts.
        if (animator != null) animator.cancel();
        final BigDecimal from;
        final BigDecimal to;
        try {
            from = new BigDecimal(number);
            to = new BigDecimal(target);
        } catch (NumberFormatException e) {
            // Not a number: shown as it is.
            number = target;
            setText(target + postfix);
            return;
        }
        // Stored before animating, so a call made mid-roll starts from this target, not from the
        // value on screen.
        number = target;
        // A negative scale, as in 1E+3, is treated as 0 decimals.
        final int scale = Math.max(0, to.scale());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The last frame shows to exactly; other frames add a fraction of the difference
                // to from, e.g. 0 to 10 at fraction 0.5 gives 5.
                BigDecimal value = fraction >= 1f ? to
                        : from.add(to.subtract(from).multiply(new BigDecimal(fraction)));
                setText(value.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString() + postfix);
            }
        });
        animator.start();
    }
}
