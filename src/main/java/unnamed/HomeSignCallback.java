/*
 * Callbacks reporting a sign-in task load, its failure, or completion.
 */
package unnamed;

import com.garrilix.wifi.bean.HomeSignTask;

/**
 * 文件描述：首页状态回调
 */
public interface HomeSignCallback {
    void onSignTaskLoaded(HomeSignTask task);
    void onSignFailed(String msg);
    void onSignComplete();
}
