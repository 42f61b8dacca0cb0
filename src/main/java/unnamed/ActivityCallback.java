package unnamed;

/**
 * Host of a WiFi check view (DetectFragment). The views take it at construction and call
 * nothing on it.
 */
public interface ActivityCallback {
}
