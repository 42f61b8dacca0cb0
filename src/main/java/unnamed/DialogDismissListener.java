/*
 * Single callback for code that must act once a dialog has closed.
 */
package unnamed;

/**
 * Told when a dialog closes.
 */
public interface DialogDismissListener {
    void onDismiss();
}
