/*
 * Receives the outcome of the app config request: a typed result string or a failure message.
 */
package unnamed;

/**
 * Told when the app config request ends.
 */
public interface ConfigListener {
    void onConfigResult(int type, String result);

    void onConfigFailed(String message);
}
