/*
 * Requests the Me-page configuration and hands MineView only the menu rows. The raw response
 * object is serialized back to JSON and parsed by HomeDataLoader.parseList into mixed items. Items
 * that are HomeMeFeatures list beans are kept in their order; everything else is dropped. Failures
 * are logged and passed on with their code.
 */
package unnamed;

import com.google.gson.Gson;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具模式“我的”页菜单：请求我的页配置，只把功能菜单行（HomeMeFeatures 的条目）交给 MineView。
 */
public class MineTaskRequest implements HttpClient.RequestCallback {

    private HttpClient httpClient;
    private MineView view;

    public MineTaskRequest(MineView view) {
        this.view = view;
        httpClient = new HttpClient();
    }

    public void request(String sid, String page) {
        httpClient.getMePageConfig(sid, page, this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        // A null response or a missing view ends here silently, so the view receives neither
        // success nor error.
        if (data == null || view == null) {
            return;
        }
        List<HomeMeFeatures.DataBean.ListBean> menu = new ArrayList<>();
        List<Object> items = HomeDataLoader.parseList(new Gson().toJson(data));
        if (items != null) {
            for (Object item : items) {
                if (item instanceof HomeMeFeatures.DataBean.ListBean) {
                    menu.add((HomeMeFeatures.DataBean.ListBean) item);
                }
            }
        }
        // The view gets a list even when nothing matched, so it may be empty.
        view.onSuccess(menu, type);
    }

    @Override
    public void onFailure(boolean local, int code, String msg) {
        LogUtils.d("MineTaskRequest", "code = " + code + " msg = " + msg);
        if (view != null) {
            view.onError(msg, code);
        }
    }

    public void cancel() {
        httpClient.cancel();
    }
}
