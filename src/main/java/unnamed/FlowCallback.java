package unnamed;

/**
 * Callback of the Me list rows: onFailure with a message (the ad id of a task row), and the
 * settings icon of the user card.
 */
public interface FlowCallback {
    void onFailure(String message);

    void onSettingsClick();
}
