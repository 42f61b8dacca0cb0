/*
 * Single-method callback invoked to ask for a fresh load attempt.
 */
package unnamed;

/**
 * Asked to load again after a failure.
 */
public interface RetryCallback {
    void onRetry();
}
