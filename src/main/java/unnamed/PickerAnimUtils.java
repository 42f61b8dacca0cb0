/*
 * Chooses the enter or exit animation resource for a picker popup from the popup's gravity and the
 * direction asked for.
 */
package unnamed;

import android.view.Gravity;

import com.bigkoo.pickerview.R;

/**
 * Slide animations for a picker popup: from the bottom edge for a bottom-aligned popup, a fade
 * otherwise.
 */
public class PickerAnimUtils {
    public static int getAnimationRes(int gravity, boolean isInAnimation) {
        // Only a gravity exactly equal to Gravity.BOTTOM slides; a combined value such as
        // BOTTOM|CENTER_HORIZONTAL differs from it and gets the fade.
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
