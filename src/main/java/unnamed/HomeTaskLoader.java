/*
 * Fetches the home page configuration over HttpClient and turns it into the mixed list of item
 * objects the presenter renders. loadPage records the request type and starts the request with
 * this loader as callback. onSuccess re-serializes the response with Gson, runs parseTasks and
 * hands the list and the remaining-time value to the presenter, while onFailure passes the message
 * on. parseTasks reads the "list" array, dispatches on each item's numeric "type", and as a side
 * effect stores user values (old-user flag, gold, nickname) in Hawk and SpUtils and updates the
 * static residueTime.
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
import com.garrilix.wifi.bean.ATMTaskInfo;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PackageUtils;
import com.garrilix.wifi.utils.SpUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页任务加载器
 */
public class HomeTaskLoader implements HttpClient.ResponseCallback {

    /**
     * Static, so it is shared by every loader. Only a type-1 item with data sets it; if a response
     * has none, onSuccess reports the value from an earlier parse, or 0 if none has run.
     */
    private static int residueTime;
    private HomeMainPresenter presenter;
    private HttpClient httpClient;
    /**
     * Overwritten by each loadPage call; when two loads overlap, both responses are reported with
     * the second type.
     */
    private int pageType;

    public HomeTaskLoader(HomeMainPresenter presenter) {
        this.presenter = presenter;
        this.httpClient = new HttpClient();
    }

    public void loadPage(String sid, int requestType) {
        // Responses are tagged with the pageType from the latest loadPage call, not with the
        // type handed back to the callbacks.
        this.pageType = requestType;
        if (httpClient != null) {
            // The second argument is always "1", whatever requestType was passed.
            httpClient.getHomePageConfig(sid, "1", this);
        }
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        // A null payload reports nothing: the presenter gets neither data nor an error.
        if (data == null) return;
        Gson gson = new Gson();
        // The response object goes back to JSON text so parseTasks can read it with org.json; if
        // parseTasks returns null, onDataLoaded receives null.
        String json = gson.toJson(data);
        if (presenter != null) {
            presenter.onDataLoaded(parseTasks(json), pageType);
            // Called after onDataLoaded, so residueTime already holds any value set by this parse.
            presenter.onCountdown(residueTime, pageType);
        }
    }

    @Override
    public void onFailure(boolean local, int type, String msg) {
        if (presenter != null) {
            presenter.showError(msg, pageType);
        }
    }

    public void cancelRequest() {
        if (httpClient != null) httpClient.cancel();
    }

    public void onRestoreState(Bundle savedState) {
    }

    public void onReset() {
    }

    /**
     * Returns null when the text is empty or "list" is missing or empty. Otherwise it returns the
     * items in response order, where one type-4 entry can expand to many items and one type-1
     * entry to two. Entries with no "type" or an unlisted type are skipped. Any exception stops
     * the loop, and the items collected so far are returned.
     */
    public static List<Object> parseTasks(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<Object> list = null;
        try {
            list = new ArrayList();
            JSONObject jsonObject = new JSONObject(json);
            // optString yields the array as text, which Gson's JsonParser then parses again.
            String jsonArr = jsonObject.optString("list", "");
            if (TextUtils.isEmpty(jsonArr)) {
                return null;
            }
            Gson gson = new Gson();
            JsonArray arr = new JsonParser().parse(jsonArr).getAsJsonArray();
            JsonObject jsonItem;
            for (int i = 0; i < arr.size(); i++) {
                // getAsJsonObject throws for an element that is not an object, and getAsInt below
                // throws for a non-numeric "type"; either ends the whole parse with a partial
                // list.
                jsonItem = arr.get(i).getAsJsonObject();
                if (jsonItem == null || jsonItem.isJsonNull() || jsonItem.get("type") == null) {
                    continue;
                }
                int type = jsonItem.get("type").getAsInt();

                LogUtils.d("HomeNetSpeedModel", "type = " + type);

                switch (type) {
                    case 8: {
                        HomeTaskCategoryTitle categoryTitle = gson.fromJson(jsonItem, HomeTaskCategoryTitle.class);
                        if (categoryTitle != null) {
                            list.add(categoryTitle);
                        }
                    }
                    break;
                    case 3: {
                        HomeImageTask imageTask = gson.fromJson(jsonItem, HomeImageTask.class);
                        if (imageTask != null) {
                            list.add(imageTask);
                        }
                    }
                    break;
                    case 4: {
                        HomeTask task = gson.fromJson(jsonItem, HomeTask.class);
                        // The HomeTask itself is never added; only its inner list items are, and
                        // only when that list is non-empty.
                        if (task != null && task.getData() != null && task.getData().getList() != null && !task.getData().getList().isEmpty()) {
                            int pos = task.getData().getList().size();
                            // The flag goes on the last item of the response before the install
                            // filter below, so if that item is dropped, the last item actually
                            // added keeps its divider.
                            HomeTask.DataBean.ListBean item = task.getData().getList().get(pos - 1);
                            if (item != null) {
                                item.setHideDivider(true);
                            }
                            if (task.getData() != null && task.getData().getList() != null) {
                                for (int j = 0; j < task.getData().getList().size(); j++) {
                                    item = task.getData().getList().get(j);
                                    if (item != null) {
                                        String packageName = item.getApkPackagename();
                                        // An item without a package name is always added; one with
                                        // a package name only when PackageUtils reports the app is
                                        // not installed. Example: packages "", "a", "b" with "b"
                                        // installed add the first two items.
                                        if (!TextUtils.isEmpty(packageName)) {
                                            // Skip tasks whose app is already installed
                                            if (!PackageUtils.isAppInstalled(AppApplication.getAppContext(), packageName)) {
                                                list.add(item);
                                            }
                                        } else {
                                            list.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case 1: {
                        HomeMainUserInfo userInfo = gson.fromJson(jsonItem, HomeMainUserInfo.class);
                        if (userInfo != null && userInfo.getData() != null) {
                            list.add(userInfo);
                            HomeMainUserDataBean data = userInfo.getData();
                            residueTime = data.getResiduetime();
                            boolean oldUser = data.isOldUser();
                            // The flag read back by AdCodeHelper.isOldUser; stored on every type-1
                            // item.
                            Hawk.put("KEY_IS_OLD_USER", oldUser);
                            LogUtils.d("HomeNetSpeedModel", "AdCodeUtils isOldUser = " + oldUser);
                            // Gold is stored as a String, built by concatenating with "".
                            Hawk.put("KEY_USER_GOLD", data.getGold() + "");

                            SpUtils.getInstance(AppApplication.getAppContext()).put("myname", data.getNickname());
                            // The sign task is built here rather than read from JSON, and it sits
                            // right after the user info. It is added only when today's sign-in is
                            // unfinished and there is at least one daily reward. Example:
                            // signed_finish false with seven daily_gold entries yields user info
                            // followed by a seven-day sign task.
                            if (!data.isSigned_finish() && data.getDaily_gold() != null && !data.getDaily_gold().isEmpty()) {
                                HomeSignTask signTask = new HomeSignTask();
                                signTask.setSign_title(data.getSign_title());
                                signTask.setSign_hot(data.getSign_hot());
                                signTask.setList(data.getDaily_gold());
                                list.add(signTask);
                            }
                        }
                        break;
                    }
                    case 6: {
                        HomeMeDivider meDivider = gson.fromJson(jsonItem, HomeMeDivider.class);
                        if (meDivider != null) {
                            list.add(meDivider);
                        }
                        break;
                    }
                    // Types 9 and 16 share one class and the same handling.
                    case 9:
                    case 16: {
                        HomeLotteryTask lotteryTask = gson.fromJson(jsonItem, HomeLotteryTask.class);
                        if (lotteryTask != null) {
                            list.add(lotteryTask);
                        }
                    }
                    break;
                    case 12:
                        // The entry's JSON fields are not read; a fresh empty HomeWifi is added.
                        HomeWifi wifi = new HomeWifi();
                        list.add(wifi);
                        break;
                    case 15:
                        VideoTaskInfo task = gson.fromJson(jsonItem, VideoTaskInfo.class);
                        if (task != null) {
                            list.add(task);
                        }
                        break;
                    case 17:
                        ATMTaskInfo atmTask = gson.fromJson(jsonItem, ATMTaskInfo.class);
                        if (atmTask != null) {
                            list.add(atmTask);
                        }
                        break;
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, returning the items parsed before it.
        return list;
    }
}
