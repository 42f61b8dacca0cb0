/*
 * Callback contract carrying an integer amount and bonus string, or a message.
 */
package unnamed;

public interface TaskResultListener {
    void onResult(int amount, String bonus);

    void onMessage(String message);
}
