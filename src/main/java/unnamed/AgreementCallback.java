/*
 * Declares one callback, onConfirm, for a confirmation with no data.
 */
package unnamed;

public interface AgreementCallback {

    void onConfirm();

}
