/*
 * Single callback receiving a status code and a message from a task dialog.
 */
package unnamed;

/**
 * Result of a task dialog (new-user red packet, double red packet, countdown task).
 */
public interface TaskCallback {
    void onTaskResult(int status, String msg);
}
