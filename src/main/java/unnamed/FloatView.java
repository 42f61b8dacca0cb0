/*
 * Base overlay view that inflates a layout chosen by the subclass straight into itself, so the
 * layout's views become children of this FrameLayout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Base of the overlay-window views (SumFloatView, MobileFloatView): the subclass names its
 * layout, which is inflated into this view.
 */
public class FloatView extends FrameLayout {

    public FloatView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }
}
