package unnamed;

/**
 * Two outcomes: onShow, or onFailure with a message.
 */
public interface FlowCallback {
    void onShow();

    void onFailure(String message);
}
