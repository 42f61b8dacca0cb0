/*
 * Reports the current and total amounts of a transfer and whether it has ended.
 */
package unnamed;

/**
 * Raw progress of a transfer.
 */
public interface ProgressListener {
    void onProgressChanged(long current, long total, boolean done);
}
