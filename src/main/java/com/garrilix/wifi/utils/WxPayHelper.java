package com.garrilix.wifi.utils;

import android.app.Activity;

import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.PayResultsEvent;
import com.garrilix.wifi.bean.ShoppingOrderInfoBean;
import com.quliang.jsb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ReportCallback;

/**
 * Starts a WeChat payment for an order and relays the result to the callback. The constructor
 * registers this object with EventBus so that onPayResults receives PayResultsEvent.
 */
public class WxPayHelper {
    private ReportCallback callback;
    private IWXAPI api;
    private Activity activity;

    public WxPayHelper(Activity activity, ReportCallback callback) {
        this.activity = activity;
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    /**
     * Creates and registers the API only once. Later calls reuse the first instance, even when
     * they pass a different appId.
     */
    private void initApi(String appId) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, appId);
            api.registerApp(appId);
        }
    }

    /**
     * Stops receiving pay results; the owner calls this when it is destroyed.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so callback code may touch views. Status 0 goes to onSuccess, any
     * other value (1 failed, else cancelled) to onError. Each passes 1 as the second argument.
     * When the callback is null, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResults(PayResultsEvent event) {
        if (event != null && callback != null) {
            if (event.getStatus() == 0) {
                callback.onSuccess("\u652f\u4ed8\u6210\u529f", 1);
            } else if (event.getStatus() == 1) {
                callback.onError("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", 1);
            } else {
                callback.onError("\u652f\u4ed8\u5df2\u53d6\u6d88\uff01", 1);
            }
        }
    }

    public void sendPayRequest(ShoppingOrderInfoBean orderBean) {
        // The appId is stored on WXPayEntryActivity before any request is sent.
        WXPayEntryActivity.appId = orderBean.getAppid();
        initApi(orderBean.getAppid());
        if (!api.isWXAppInstalled()) {//判断是否安装微信客户端
            if (callback != null) {
                callback.onError("\u60a8\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", 1);
            }
            return;
        }
        // The flag is set only after the install check and just before the request goes out.
        AppApplication.payInProgress = true;
        PayReq req = new PayReq();
        req.appId = orderBean.getAppid();
        req.partnerId = orderBean.getPartnerid();
        req.prepayId = orderBean.getPrepayid();
        req.packageValue = orderBean.getPayType();
        // nonceStr and timeStamp are always sent as text through String.valueOf.
        req.nonceStr = String.valueOf(orderBean.getNoncestr());
        req.timeStamp = String.valueOf(orderBean.getTimestamp());
        req.sign = orderBean.getSign();
        api.sendReq(req);
    }
}
