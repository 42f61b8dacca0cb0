/*
 * Called with a picker's inflated custom layout so the caller can find and wire its views.
 */
package unnamed;

import android.view.View;

/**
 * Wires up a picker's own layout once it is inflated.
 */
public interface CustomLayoutListener {
    void customLayout(View v);
}
