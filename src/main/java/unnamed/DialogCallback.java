/*
 * Pair of no-argument callbacks for a dialog's confirm and cancel outcomes.
 */
package unnamed;

public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
