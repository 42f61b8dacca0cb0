/*
 * A single callback that receives the dismissed picker as a plain Object.
 */
package unnamed;

/**
 * Hears that a picker popup went away.
 */
public interface OnPickerDismissListener {
    void onDismiss(Object picker);
}
