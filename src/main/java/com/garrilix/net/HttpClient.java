/*
 * Every request method builds a form map with form, asks the shared, lazily built BusinessApi for
 * a Call carrying the SDK header, and hands it to enqueue with a type number and a callback.
 * enqueue keeps the call in this instance's list until the answer arrives, then turns the
 * QdResponse into either onSuccess or, through fail, the three failure hooks. All instances share
 * one Retrofit service but each has its own list of calls, so cancelAll on one instance stops only
 * that instance's requests. setBaseUrl must be called before the first request for it to reach the
 * right server.
 */
package com.garrilix.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.bean.CircleLotteryPageData;
import com.garrilix.wifi.bean.CircleLotteryResultData;
import com.garrilix.wifi.bean.DayAtmBean;
import com.garrilix.wifi.bean.DpRewardData;
import com.garrilix.wifi.bean.FloatTxBean;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIPageBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.bean.LuckyFlopData;
import com.garrilix.wifi.bean.LuckyFlopInfoData;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.bean.ShoppingOrderInfoBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.WithdrawResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * description：网络请求入口，按 BusinessApi 发送表单请求，结果在主线程回调。
 * 服务端地址是设置项，用 setBaseUrl 指定（须以 / 结尾）。
 */
public class HttpClient {

    /** 占位地址，启动时由 setBaseUrl 换成真实服务端 */
    private static String baseUrl = "http://localhost/";
    /**
     * Built on first use by api() and dropped by setBaseUrl; shared by all instances.
     */
    private static BusinessApi api;
    /**
     * Sent as the first argument of every request, e.g. android/30 on API level 30.
     */
    private static final String HEADER = "android/" + Build.VERSION.SDK_INT;

    /**
     * Calls that have been sent and not yet answered. Every access locks on the list, because
     * requests may be started and cancelled on other threads than the main-thread callbacks.
     */
    private final List<Call> calls = new ArrayList<>();

    /**
     * Clearing api makes the next request build a new Retrofit with this address; calls already
     * sent keep the old one.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        api = null;
    }

    /** 服务端地址；测速文件 Uploads/cesu/test.zip 也在这个服务器上 */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Synchronized together with setBaseUrl, so only one service is built at a time and a request
     * never sees one being rebuilt.
     */
    private static synchronized BusinessApi api() {
        if (api == null) {
            // The callback executor posts every Retrofit callback to the main looper, so enqueue's
            // handlers, and through them all Callback methods, run on the UI thread.
            api = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .build().create(BusinessApi.class);
        }
        return api;
    }

    /**
     * 回调：onSuccess(数据, 请求类型, msg)；失败时 HttpClient 依次调用 onError/onFailure/onFail
     * (本地错误, code, msg)，实现者只覆盖自己用的那个。本地错误（网络、解析）时 code 为 -1。
     */
    public interface Callback<T> {
        void onSuccess(T data, int type, String msg);

        /**
         * The failure hooks default to doing nothing, so an implementation need not handle errors
         * at all.
         */
        default void onError(boolean local, int code, String msg) {
        }

        default void onFailure(boolean local, int code, String msg) {
        }

        default void onFail(boolean local, int code, String msg) {
        }
    }

    public interface ResultCallback<T> extends Callback<T> {
    }

    public interface RequestCallback<T> extends Callback<T> {
    }

    public interface ResponseCallback extends Callback<Object> {
    }

    /** 列表回调：成功和失败的 int 都是请求时给的位置 */
    public interface HttpCallback extends Callback<Object> {
    }

    /**
     * Reads the arguments as key, value pairs. A null value is sent as an empty string, a trailing
     * key without a value is dropped, and a repeated key keeps its last value, e.g. form("sid",
     * null, "type") gives {sid=""}.
     */
    private static Map<String, String> form(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private void enqueue(Call call, final int type, final Callback cb) {
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new retrofit2.Callback<QdResponse>() {
            @Override
            public void onResponse(Call<QdResponse> c, Response<QdResponse> response) {
                // Removed first, so a finished call is no longer cancelled and the list does not
                // keep growing.
                remove(c);
                QdResponse body = response.body();
                // Retrofit gives no body for an HTTP error status or an empty reply. This counts
                // as a local failure carrying the HTTP status, e.g. 500.
                if (body == null) {
                    fail(cb, true, response.code(), "服务器异常(" + response.code() + ")", type);
                } else if (body.isOk()) {
                    cb.onSuccess(body.getData(), type, body.getMsg());
                } else {
                    // The server answered with a code other than 200, which is passed on as a
                    // non-local failure with the server's own code and message.
                    fail(cb, false, body.getCode(), body.getMsg(), type);
                }
            }

            @Override
            public void onFailure(Call<QdResponse> c, Throwable t) {
                remove(c);
                // A call stopped by cancelAll also ends up here; checking isCanceled keeps
                // cancelled requests from reporting a network error.
                if (!c.isCanceled()) {
                    fail(cb, true, -1, "网络异常，请稍后重试", type);
                }
            }
        });
    }

    private void fail(Callback cb, boolean local, int code, String msg, int type) {
        // A list callback gets back the type it was requested with instead of the error code. For
        // example, a failed requestRecordList for position "2" calls onError(local, 2, msg), so
        // the list knows which tab failed.
        if (cb instanceof HttpCallback) {
            code = type;
        }
        // All three hooks are called, in this order, on every failure; an implementation that
        // overrides more than one of them gets the same failure more than once.
        cb.onError(local, code, msg);
        cb.onFailure(local, code, msg);
        cb.onFail(local, code, msg);
    }

    private void remove(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    public void cancel() {
        cancelAll();
    }

    public void cancelAll() {
        synchronized (calls) {
            // Each cancelled call later reaches onFailure with isCanceled true and reports
            // nothing. Because the list is cleared here, the later removes find nothing to remove.
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    /**
     * Any value that is not a plain decimal int, including null, gives 0, e.g. "3" gives 3 and
     * "all" gives 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------- 配置 / 页面 ----------

    public void getAppConfig(String sid, Callback<AppConfigBean> cb) {
        // Every request method except requestRecordList passes type 1, which onSuccess receives as
        // its int argument.
        enqueue(api().getAppConfig(HEADER, form("sid", sid)), 1, cb);
    }

    /** 首页配置（HomeTaskLoader） */
    public void getHomePageConfig(String sid, String type, ResponseCallback cb) {
        enqueue(api().getHomePageConfig(HEADER, form("sid", sid, "type", type)), 1, cb);
    }

    /** 我的页面配置（HomeDataLoader, MineTaskRequest） */
    public void getMePageConfig(String sid, String page, RequestCallback cb) {
        enqueue(api().getMePageConfig(HEADER, form("sid", sid, "page", page)), 1, cb);
    }

    /** 限时奖励领取（HomeRewardPresenter），读 gold/did；301 时间未到，302 已领完 */
    public void claimDailyReward(String sid, String type, Callback cb) {
        enqueue(api().claimDailyReward(HEADER, form("sid", sid, "type", type)), 1, cb);
    }

    /** 任务列表 */
    public void getTaskList(String type, Callback cb) {
        enqueue(api().getTaskList(HEADER, form("type", type)), 1, cb);
    }

    public void getBanner(String sid, String position, Callback cb) {
        enqueue(api().getBanner(HEADER, form("sid", sid, "position", position)), 1, cb);
    }

    public void reportGuideProcess(String sid, String step, Callback cb) {
        enqueue(api().reportGuideProcess(HEADER, form("sid", sid, "step", step)), 1, cb);
    }

    // ---------- 金币 ----------

    public void requestAddGold(String dev, String logid, String orderid, String stamp, String signtext, String tid, Callback cb) {
        // The signature is sent under the key sign, not signtext; the other keys match the
        // parameter names.
        enqueue(api().getAdGold(HEADER, form("dev", dev, "logid", logid, "orderid", orderid,
                "stamp", stamp, "sign", signtext, "tid", tid)), 1, cb);
    }

    public void requestRewardVideo(String did, String taskId, Callback<RewardVideoBean> cb) {
        enqueue(api().getRewardVideo(HEADER, form("did", did, "task_id", taskId)), 1, cb);
    }

    public void requestDpReward(String dpid, String aid, Callback<DpRewardData> cb) {
        // Sent to the getRedAmount endpoint, and the reply is read as DpRewardData.
        enqueue(api().getRedAmount(HEADER, form("dpid", dpid, "aid", aid)), 1, cb);
    }

    public void getSignReward(String userId, String ticker, Callback<SignRewardBean> cb) {
        enqueue(api().getSignReward(HEADER, form("uid", userId, "ticker", ticker)), 1, cb);
    }

    public void getFlowReward(String userId, String ticker, Callback<FlowRewardBean> cb) {
        enqueue(api().getFlowReward(HEADER, form("uid", userId, "ticker", ticker)), 1, cb);
    }

    public void postGold(String gold, String usageDuration, String packageName, String sid, Callback cb) {
        // usageDuration and packageName are sent as duration and package.
        enqueue(api().claimUseAppReward(HEADER, form("gold", gold, "duration", usageDuration,
                "package", packageName, "sid", sid)), 1, cb);
    }

    public void requestNewUserRedPacket(String sid, Callback cb) {
        enqueue(api().getNewUserRed(HEADER, form("sid", sid)), 1, cb);
    }

    /** 新人红包看完视频后翻倍 */
    public void requestDoubleRedPacket(String sid, String did, String type, Callback cb) {
        // Uses the same endpoint as requestNewUserRedPacket, told apart by the extra did, type and
        // double=1 fields.
        enqueue(api().getNewUserRed(HEADER, form("sid", sid, "did", did, "double", "1", "type", type)), 1, cb);
    }

    public void getRechargeReward(String sid, Callback<PowerUpRewardBean> cb) {
        enqueue(api().getRechargeReward(HEADER, form("sid", sid)), 1, cb);
    }

    // ---------- 游戏 ----------

    public void getCircleLotteryPage(String sid, Callback<CircleLotteryPageData> cb) {
        enqueue(api().getCircleLotteryPage(HEADER, form("sid", sid)), 1, cb);
    }

    public void requestCircleLottery(String sid, Callback<CircleLotteryResultData> cb) {
        enqueue(api().goCircleLottery(HEADER, form("sid", sid)), 1, cb);
    }

    public void getLuckyFlopPage(String sid, Callback<LuckyFlopData> cb) {
        enqueue(api().getLuckyFlopPage(HEADER, form("sid", sid)), 1, cb);
    }

    public void flipLuckyFlop(String sid, String index, Callback<LuckyFlopInfoData> cb) {
        enqueue(api().flipLuckyFlop(HEADER, form("sid", sid, "index", index)), 1, cb);
    }

    /** 幸运红包页面 */
    public void getLuckyRedPage(String sid, Callback cb) {
        enqueue(api().getLuckyRedPage(HEADER, form("sid", sid)), 1, cb);
    }

    /** 幸运红包抽奖 */
    public void drawLuckyRed(String sid, Callback cb) {
        enqueue(api().drawLuckyRed(HEADER, form("sid", sid)), 1, cb);
    }

    public void getPuzzlePage(String sid, Callback<GIPageBean> cb) {
        enqueue(api().getPuzzlePage(HEADER, form("sid", sid)), 1, cb);
    }

    public void getPuzzleQuestion(String sid, Callback<GIQuestionBean> cb) {
        enqueue(api().getPuzzleQuestion(HEADER, form("sid", sid)), 1, cb);
    }

    public void submitPuzzleAnswer(String sid, String questionId, String answer, Callback<GIAnswerBean> cb) {
        enqueue(api().submitPuzzleAnswer(HEADER, form("sid", sid, "qid", questionId, "answer", answer)), 1, cb);
    }

    // ---------- 提现 ----------

    public void getWithdrawList(String sid, Callback cb) {
        enqueue(api().getWithdrawList(HEADER, form("sid", sid)), 1, cb);
    }

    public void requestUnlock(String id, String base, Callback cb) {
        enqueue(api().unlockWithdraw(HEADER, form("id", id, "base", base)), 1, cb);
    }

    public void withdraw(String sid, String id, Callback<WithdrawResult> cb) {
        enqueue(api().withdraw(HEADER, form("sid", sid, "id", id)), 1, cb);
    }

    /** 收益记录，position 原样回到回调的 int */
    public void requestRecordList(String position, String page, HttpCallback cb) {
        // position is sent as the type field and is also parsed by toInt into the callback type,
        // so a non-numeric position gives 0.
        enqueue(api().getMoneyList(HEADER, form("type", position, "page", page)), toInt(position), cb);
    }

    public void getLtvEntrance(String sid, Callback<FloatTxBean> cb) {
        enqueue(api().getLtvEntrance(HEADER, form("sid", sid)), 1, cb);
    }

    public void getLtvWithdrawPage(String sid, Callback<DayAtmBean> cb) {
        enqueue(api().getLtvWithdrawPage(HEADER, form("sid", sid)), 1, cb);
    }

    // ---------- 账号 / 商城 ----------

    public void sendCode(String phone, Callback cb) {
        enqueue(api().sendCode(HEADER, form("phone", phone)), 1, cb);
    }

    public void bindPhone(String sid, String phone, String code, Callback cb) {
        enqueue(api().bindPhone(HEADER, form("sid", sid, "phone", phone, "code", code)), 1, cb);
    }

    public void verifyUmeng(String sid, String token, Callback cb) {
        enqueue(api().verifyUmeng(HEADER, form("sid", sid, "token", token)), 1, cb);
    }

    public void getShoppingToken(String sid, Callback cb) {
        enqueue(api().getShoppingToken(HEADER, form("sid", sid)), 1, cb);
    }

    public void getShoppingOrderInfo(String uid, String orderNo, Callback<ShoppingOrderInfoBean> cb) {
        // Sent to prepayShopping with the order number under order_no.
        enqueue(api().prepayShopping(HEADER, form("uid", uid, "order_no", orderNo)), 1, cb);
    }
}
