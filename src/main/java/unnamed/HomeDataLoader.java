/*
 * Requests page configuration over HTTP and turns the response's "list" array into a flat list of
 * typed row objects for a HomeCallback. load records the request type and starts the request with
 * this object as the HTTP callback. onSuccess converts the response back to JSON text, runs it
 * through parseList and passes the rows to showList; onFailure passes the message to showMessage.
 * Both report the type from the latest load call, because it is kept in one shared field.
 * parseList is static and can be used on any JSON string of the same shape.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrilix.AppApplication;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeMeCompany;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeDataLoader implements HttpClient.RequestCallback {

    /**
     * May be null; both result paths check it before use, so results are then dropped.
     */
    private HomeCallback callback;
    private HttpClient httpClient;
    /**
     * Holds the rows from the latest successful response and is replaced each time; it can be
     * null.
     */
    private List<Object> items;
    /**
     * Set by load and echoed to both callbacks, so a second load made before the first reply
     * arrives makes that reply carry the newer type.
     */
    private int requestType;

    public HomeDataLoader(HomeCallback callback) {
        this.callback = callback;
        this.httpClient = new HttpClient();
    }

    /**
     * Returns null for empty input or a missing or empty "list", and otherwise a list of row
     * objects in array order; a row type that expands into sub-items adds several rows.
     */
    public static List<Object> parseList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return null;
        List<Object> baseDataList = null;
        try {
            baseDataList = new ArrayList<>();
            JSONObject root = new JSONObject(jsonString);
            // When "list" holds an array, optString gives its JSON text, which Gson's parser reads
            // again below; a missing key gives the "" default and a null result.
            String listJson = root.optString("list", "");
            if (TextUtils.isEmpty(listJson)) return null;
            Gson gson = new Gson();
            // If "list" is not an array, this throws, the catch below runs, and an empty list is
            // returned.
            JsonArray array = new JsonParser().parse(listJson).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                // An element that is not an object throws here, which stops the loop and returns
                // only the rows already added.
                JsonObject jsonObject = array.get(i).getAsJsonObject();
                if (jsonObject == null || jsonObject.isJsonNull()) continue;
                // Entries without "type", and types with no case below, add nothing.
                if (jsonObject.get("type") == null) continue;
                int type = jsonObject.get("type").getAsInt();
                LogUtils.d("MeModel", "type = " + type);
                switch (type) {
                    // banner
                    case 10:
                        HomeBannerInfo bannerInfo = gson.fromJson(jsonObject, HomeBannerInfo.class);
                        if (bannerInfo != null) {
                            baseDataList.add(bannerInfo);
                        }
                        break;
                    case 2:
                        HomeMeUserInfo userInfo = gson.fromJson(jsonObject, HomeMeUserInfo.class);
                        if (userInfo != null) {
                            baseDataList.add(userInfo);
                        }
                        break;
                    case 3:
                        HomeImageTask task = gson.fromJson(jsonObject, HomeImageTask.class);
                        if (task != null) {
                            // Every image task row gets position 1.
                            task.setPosition(1);
                            baseDataList.add(task);
                        }
                        break;
                    // Unlike the other types, this one is flattened: each inner list entry becomes
                    // its own row instead of the wrapper.
                    case 4: {
                        HomeTask homeTask = gson.fromJson(jsonObject, HomeTask.class);
                        if (homeTask != null && homeTask.getData() != null && homeTask.getData().getList() != null && !homeTask.getData().getList().isEmpty()) {
                            // The divider is hidden on the last raw entry even if the install
                            // check below later drops that entry.
                            int hideIndex = homeTask.getData().getList().size() - 1;
                            HomeTask.DataBean.ListBean lastItem = homeTask.getData().getList().get(hideIndex);
                            if (lastItem != null) lastItem.setHideDivider(true);
                            if (homeTask.getData() != null && homeTask.getData().getList() != null) {
                                for (int k = 0; k < homeTask.getData().getList().size(); k++) {
                                    HomeTask.DataBean.ListBean itemDataBean = homeTask.getData().getList().get(k);
                                    if (itemDataBean != null) {
                                        String packageName = itemDataBean.getApkPackagename();
                                        // 已安装的应用不再展示
                                        if (!TextUtils.isEmpty(packageName)) {
                                            // Installed apps are skipped, but the first and last
                                            // flags use the raw index k: with three entries where
                                            // entry 0 is installed, entries 1 and 2 are added,
                                            // entry 2 is marked last and none is marked first.
                                            if (PackageUtils.isAppInstalled(AppApplication.getAppContext(), packageName)) continue;
                                        }
                                        if (k == 0) itemDataBean.setFirst(true);
                                        if (k == homeTask.getData().getList().size() - 1)
                                            itemDataBean.setLast(true);
                                        baseDataList.add(itemDataBean);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 5: {
                        HomeMeFeatures features = gson.fromJson(jsonObject, HomeMeFeatures.class);
                        // Also flattened into its entries; here only the first entry gets a flag,
                        // and null entries are skipped without shifting the index.
                        if (features != null && features.getData() != null && !features.getData().getList().isEmpty()) {
                            int hideIndex = features.getData().getList().size() - 1;
                            HomeMeFeatures.DataBean.ListBean lastItem = features.getData().getList().get(hideIndex);
                            if (lastItem != null) lastItem.setHideDivider(true);
                            if (features.getData() != null && features.getData().getList() != null) {
                                for (int k = 0; k < features.getData().getList().size(); k++) {
                                    HomeMeFeatures.DataBean.ListBean itemDataBean = features.getData().getList().get(k);
                                    if (itemDataBean == null) continue;
                                    if (k == 0) itemDataBean.setFirst(true);
                                    baseDataList.add(itemDataBean);
                                }
                            }
                        }
                        break;
                    }
                    case 6:
                        HomeMeDivider divider = gson.fromJson(jsonObject, HomeMeDivider.class);
                        if (divider != null) {
                            baseDataList.add(divider);
                        }
                        break;
                    case 7:
                        HomeMeCompany company = gson.fromJson(jsonObject, HomeMeCompany.class);
                        if (company != null) {
                            baseDataList.add(company);
                        }
                        break;
                    case 14:
                        HomeImageAdTask imageAdTask = gson.fromJson(jsonObject, HomeImageAdTask.class);
                        if (imageAdTask != null) {
                            baseDataList.add(imageAdTask);
                        }
                        break;
                    case 12:
                        // Built empty, without reading any field of the JSON entry.
                        HomeWifi wifi = new HomeWifi();
                        baseDataList.add(wifi);
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            // Any parse error is only printed; the caller receives the rows added before the
            // error, not null.
            e.printStackTrace();
        }
        return baseDataList;
    }

    /**
     * The type is stored before the request starts, so it is already set when either callback
     * runs.
     */
    public void load(String sid, String page, int type) {
        requestType = type;
        if (httpClient != null) {
            httpClient.getMePageConfig(sid, page, this);
        }
    }

    @Override
    public void onSuccess(Object response, int statusCode, String message) {
        // A null response ends here without calling showList or showMessage, so the caller gets no
        // reply at all.
        if (response == null) {
            return;
        }
        Gson gson = new Gson();
        // The response object is serialized back to JSON text because parseList reads a string; a
        // null result from parseList is passed on as it is.
        String json = gson.toJson(response);
        items = parseList(json);
        if (callback != null) {
            callback.showList(items, requestType);
        }

    }

    @Override
    public void onFailure(boolean isNetworkError, int code, String message) {
        if (callback != null) {
            callback.showMessage(message, requestType);
        }
    }

    /**
     * Cancels through the same client that load used.
     */
    public void cancel() {
        if (httpClient != null) {
            httpClient.cancel();
        }
    }

    public void release() {

    }

    public void restoreState(Bundle savedInstanceState) {
    }

}
