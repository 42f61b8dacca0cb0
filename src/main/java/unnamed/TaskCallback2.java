/*
 * Callback taking the loaded task list together with a message string.
 */
package unnamed;

import com.garrilix.wifi.bean.MainHeaderTaskBean;

import java.util.List;

/**
 * Receives the header tasks loaded by HomeHeaderTaskModel (an empty list when there are none).
 */
public interface TaskCallback2 {
    void onTasksLoaded(List<MainHeaderTaskBean> tasks, String msg);
}
