/*
 * Row animator for RecyclerView lists that turns off change animations, so an updated row is
 * redrawn in place.
 */
package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator for the check lists: new rows fade in (over the add duration the page sets), and
 * a row whose status changes is updated in place without the cross-fade flicker.
 */
public class DetectItemAnimator extends DefaultItemAnimator {
    public DetectItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
