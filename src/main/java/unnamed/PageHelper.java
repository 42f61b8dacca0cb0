/*
 * Keeps the activity given at construction until release() sets the field to null, so the helper
 * no longer refers to that page.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity-bound helper of a page's header row, handed to its binder and released with the page.
 */
public class PageHelper implements MainFlowCallback {
    private Activity activity;

    public PageHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Drops the activity, so a helper kept by a binder does not hold a finished page.
     */
    public void release() {
        activity = null;
    }
}
