/*
 * Entry point that the WeChat SDK opens with a result Intent. onCreate and onNewIntent pass the
 * Intent to IWXAPI.handleIntent, which calls onResp. For a pay response, onResp clears
 * AppApplication.payInProgress, maps the error code to a status and posts a PayResultsEvent on the
 * default EventBus. The activity finishes after any response.
 */
package com.quliang.jsb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.PayResultsEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：微信把结果交给本页，转成 PayResultsEvent (0 成功，1 失败，2 取消) 后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 发起支付时由 WxPayHelper 写入 */
    public static String appId;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static appId is read when the page is created, so it has to be set before this page
        // starts.
        api = WXAPIFactory.createWXAPI(this, appId);
        // If the SDK cannot handle the Intent there is no result to wait for, so the page closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest result delivered to a reused instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Cleared for every pay result, whether it succeeded or not.
            AppApplication.payInProgress = false;
            int status;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                status = 0;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                status = 2;
            } else {
                status = 1;
            }
            EventBus.getDefault().post(new PayResultsEvent(status));
        }
        // Finishes for all response types, not only payment.
        finish();
    }
}
