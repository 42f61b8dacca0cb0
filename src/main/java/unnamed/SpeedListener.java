/*
 * Receives download and upload speeds, repeatedly during a test and once when it ends.
 */
package unnamed;

/**
 * Speeds measured by a speed test (com.tools.speedlib.SpeedManager), in bytes per second: while it
 * runs, and once at its end.
 */
public interface SpeedListener {
    void onProgress(long downSpeed, long upSpeed);

    void onFinish(long downSpeed, long upSpeed);
}
