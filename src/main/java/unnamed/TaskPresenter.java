/*
 * Wraps one HomeHeaderTaskModel built with the parent presenter and callback, and forwards load,
 * state restore and release to it; resume has an empty body.
 */
package unnamed;

import android.os.Bundle;

/**
 * Loads the header tasks of the home list through HomeHeaderTaskModel.
 */
public class TaskPresenter {
    private HomeHeaderTaskModel taskModel;

    public TaskPresenter(HomeMainPresenter presenter, TaskCallback2 callback) {
        taskModel = new HomeHeaderTaskModel(presenter, callback);
    }

    /**
     * The task list is asked for with type "1", the home page, as HomeTaskLoader asks for its page.
     */
    public void load(String sessionId) {
        // The model is always asked for type "1", whatever sessionId is passed.
        taskModel.loadTasks("1");
    }

    public void restoreState(Bundle state) {
        taskModel.restoreState(state);
    }

    public void resume() {
    }

    public void release() {
        // Pending requests are cancelled before the model itself is released.
        taskModel.cancelRequests();
        taskModel.release();
    }
}
