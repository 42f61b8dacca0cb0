package unnamed;

/**
 * Callback of the Me list rows: onTaskClick with the id of a clicked task row, and the
 * settings icon of the user card.
 */
public interface FlowCallback {
    void onTaskClick(String taskId);

    void onSettingsClick();
}
