/*
 * One-method callback: the screen that implements it decides where a row click leads, including
 * the null case.
 */
package unnamed;

import com.garrilix.wifi.bean.HomeMainAppTaskInfo;

/**
 * Click on an app-usage task row (MainAppTaskViewBinder). The info is null when the user is logged
 * out and already granted usage access.
 */
public interface AppTaskCallback {
    void onAppTaskClick(HomeMainAppTaskInfo appTaskInfo);
}
