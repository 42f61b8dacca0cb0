/*
 * Splits a bytes-per-second value into a display number and a unit, using steps of 1024.
 */
package unnamed;

import java.util.Locale;

/**
 * Formats a speed in bytes per second as {value, unit}: "B/s" below 1 KB, "KB/s" below 1 MB, else
 * "MB/s", with one decimal above bytes.
 */
public class SpeedFormatter {

    public static String[] format(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            // Negative input shows as 0 B/s.
            return new String[]{String.valueOf(Math.max(bytesPerSecond, 0)), "B/s"};
        }
        if (bytesPerSecond < 1024 * 1024) {
            // Example: 1536 gives 1536 / 1024 = 1.5, so {"1.5", "KB/s"}; Locale.US keeps the
            // decimal point a dot.
            return new String[]{String.format(Locale.US, "%.1f", bytesPerSecond / 1024f), "KB/s"};
        }
        return new String[]{String.format(Locale.US, "%.1f", bytesPerSecond / (1024f * 1024f)), "MB/s"};
    }
}
