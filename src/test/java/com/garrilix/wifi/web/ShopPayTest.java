/*
 * Covers the shop H5 page inside X5WebViewActivity and its WeChat pay bridge. Setup requests the
 * app config and does not return until a uid is set. openShop opens the shop URL with the Title
 * and Task extras and returns the JavaScript interface registered as "android", which the tests
 * call by reflection as the page's script would. One test stores the shop token and then pays with
 * WeChat absent, and again with a failing prepay call. The other feeds pay result codes through
 * WXPayEntryActivity and checks the toast, the cleared payInProgress flag, and that a closed shop
 * no longer hears results.
 */
package com.garrilix.wifi.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garrilix.AppApplication;
import com.garrilix.Phone;
import com.garrilix.net.HttpClient;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.R;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import unnamed.AppConfig;
import unnamed.ConfigListener;
import unnamed.ShopConfig;

/** H5 pages and the shop with WeChat pay: X5WebViewActivity, ShopConfig, ShoppingOrderInfoLoader, WxPayHelper, WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShopPayTest {
    private Phone phone;

    @Before
    public void signedInUser() {
        StubServer.stop();
        phone = new Phone();
        // the splash's config request brings the user (uid) the shop orders for
        new AppConfig(new ConfigListener() {
            @Override
            public void onConfigResult(int type, String result) {
            }

            @Override
            public void onConfigFailed(String message) {
            }
        }).requestConfig("sid-1");
        phone.until(() -> AppApplication.getUid() != null);
    }

    private Object openShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class)
                .putExtra("Url", HttpClient.getBaseUrl() + "h5/shop.html").putExtra("Title", "积分商城").putExtra("Task", "JF");
        phone.open(intent).run(500);
        // The interface is fetched by name from the WebView's shadow, so the test holds the same
        // object the page's script would call.
        return shadowOf((WebView) phone.top().findViewById(R.id.web_view)).getJavascriptInterface("android");
    }

    @Test
    public void shopPayWithoutWeChatSaysItIsNotInstalled() throws Exception {
        new ShopConfig().load();
        // The token is stored later than load() returns, so the test waits for the key before
        // reading it.
        phone.until(() -> Hawk.contains("KEY_H5_SHOP_TOKEN"));
        String token = Hawk.get("KEY_H5_SHOP_TOKEN");
        assertTrue(token, token.startsWith("shop-"));
        Object bridge = openShop();
        assertTrue(phone.texts(), phone.texts().contains("积分商城"));
        // wxPay is looked up with a single String parameter, the order id passed here.
        bridge.getClass().getMethod("wxPay", String.class).invoke(bridge, "A100");
        phone.until(() -> "您未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("wx_local_app", WXPayEntryActivity.appId);
        // The not-installed path leaves no pay marked as in progress.
        assertFalse(AppApplication.payInProgress);

        // The next prepay call answers 404, and its message becomes the toast checked below.
        StubServer.failNext("ShopAgent/prepay", 404, "订单不存在");
        bridge.getClass().getMethod("wxPay", String.class).invoke(bridge, "A404");
        phone.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultCodesReachTheShopPage() {
        openShop();
        // Each result code maps to its own toast: 0 to success, -1 to failure and retry, -2 to
        // cancelled.
        assertEquals("支付成功", payResult(0));
        assertEquals("支付失败，请重试！", payResult(-1));
        assertEquals("支付已取消！", payResult(-2));

        // other H5 pages have no shop bridge; a closed shop hears no more results
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class)
                .putExtra("Url", HttpClient.getBaseUrl() + "h5/agreement.html");
        phone.open(plain).run(300);
        assertNull(shadowOf((WebView) phone.top().findViewById(R.id.web_view)).getJavascriptInterface("android"));
        // Two close taps: the first closes the plain page, the second the shop underneath.
        phone.tap("关闭").run(300);
        phone.tap("关闭").run(300);
        // Code 0 would toast success, but with the shop gone the latest toast stays the cancelled
        // one from the -2 call above.
        assertEquals("支付已取消！", payResult(0));
    }

    /** WeChat hands its pay result to WXPayEntryActivity; the toast the shop shows. */
    private String payResult(int errCode) {
        // Set before each result because the assertion after onResp shows that handling the
        // response clears it.
        AppApplication.payInProgress = true;
        // A fresh entry activity for each result, taken through create, start and resume by
        // setup().
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        // Gives the result time to reach the shop page and show its toast.
        phone.run(300);
        assertFalse(AppApplication.payInProgress);
        // The entry activity finishes itself once it has handled the response.
        assertTrue(entry.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
