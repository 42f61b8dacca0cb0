/*
 * Activity hosting a system WebView set up from the Intent extras Url, Title, Task and
 * isShowClose, with a progress bar and a title that follow the page. When Task is JF, a JS bridge
 * named android is added. Its wxPay call is moved to the UI thread and starts
 * ShoppingOrderInfoLoader, whose onSuccess hands the order bean to WxPayHelper. This activity
 * receives both the loader and the payment callbacks and shows them as toasts. Back goes through
 * web history first, and onDestroy releases the pay helper and the WebView.
 */
package com.garrilix.wifi.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.ShoppingOrderInfoBean;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.utils.WxPayHelper;

import unnamed.ReportCallback;
import unnamed.ShoppingOrderCallback;
import unnamed.ShoppingOrderInfoLoader;

/**
 * H5 页面：在系统 WebView 里打开 "Url"，标题取 "Title"。商城页 (Task "JF") 通过 JS 接口 android.wxPay(订单号)
 * 下单 (ShopAgent/prepay)，再由 WxPayHelper 拉起微信支付，结果以 toast 告知。
 */
public class X5WebViewActivity extends BaseActivity implements View.OnClickListener,
        ShoppingOrderCallback, ReportCallback {

    private WebView webView;
    private ProgressBar progressBar;
    private ShoppingOrderInfoLoader orderInfoLoader;
    private WxPayHelper wxPayHelper;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
        Bundle extras = getIntent().getExtras();
        // Missing extras become an empty Bundle, so the defaults below apply instead of a null
        // access.
        if (extras == null) {
            extras = new Bundle();
        }
        String url = extras.getString("Url", "");
        String task = extras.getString("Task", "");

        TextView titleTv = findViewById(R.id.web_title_tv);
        titleTv.setText(extras.getString("Title", ""));
        View closeTv = findViewById(R.id.web_close_tv);
        // The close button shows unless the caller passes isShowClose as false.
        closeTv.setVisibility(extras.getBoolean("isShowClose", true) ? View.VISIBLE : View.GONE);
        closeTv.setOnClickListener(this);
        findViewById(R.id.web_back_iv).setOnClickListener(this);
        progressBar = findViewById(R.id.web_progress);

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again for any later load.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title fills in only when no Title extra was given, and it never
                // overwrites a title already shown.
                if (TextUtils.isEmpty(titleTv.getText()) && !TextUtils.isEmpty(title)) {
                    titleTv.setText(title);
                }
            }
        });
        // The loader, the pay helper and the bridge exist only for the JF task; the order and
        // payment callbacks below rely on them being created here.
        if ("JF".equals(task)) {
            orderInfoLoader = new ShoppingOrderInfoLoader(this);
            wxPayHelper = new WxPayHelper(this, this);
            // Pages reach the bridge as window.android.wxPay(orderNo).
            webView.addJavascriptInterface(new ShopBridge(), "android");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 商城页调用的 JS 接口
     */
    private class ShopBridge {
        @JavascriptInterface
        public void wxPay(final String orderNo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        orderInfoLoader.load(orderNo);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon follows web history through onBackPressed, and the close text leaves the
        // page at once.
        if (v.getId() == R.id.web_back_iv) {
            onBackPressed();
        } else if (v.getId() == R.id.web_close_tv) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess(ShoppingOrderInfoBean bean, String msg) {
        if (bean == null) {
            ToastUtils.showToast(msg);
            return;
        }
        wxPayHelper.sendPayRequest(bean);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onStart(String msg, int type) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(String msg, int type) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onError(String msg, int type) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // The pay helper is released before the WebView is destroyed; both are null-checked
        // because they may never have been created.
        if (wxPayHelper != null) {
            wxPayHelper.release();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
