/*
 * Implemented by HomeCommonFragment: loadData reloads the page for a type code, and
 * onTaskListLoaded receives the header tasks.
 */
package unnamed;

import com.garrilix.wifi.bean.MainHeaderTaskBean;

import java.util.List;

/**
 * Host of the task list tab: loads pages on request and receives the task list.
 */
public interface HomeTaskPresenter {
    void loadData(int type);

    void onTaskListLoaded(List<MainHeaderTaskBean> tasks, String msg);
}
