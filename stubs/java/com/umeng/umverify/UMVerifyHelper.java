// Stand-in for the Umeng one-key sign-in SDK (com.umeng.umverify, not on Maven Central). The real
// service reads the SIM's number through the carrier; it is not to be had here, so this stand-in
// keeps the page settings the app gives it and answers every sign-in request (getLoginToken)
// with onTokenFailed (on the main thread), so the app falls back to the phone/SMS login.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.ArrayList;
import java.util.List;

public class UMVerifyHelper {
    /** Code and message of the failure every request gets. */
    public static final String CODE_NOT_AVAILABLE = "600024";
    private static final String FAILED = "{\"code\":\"" + CODE_NOT_AVAILABLE + "\",\"msg\":\"one-key login is not available\"}";

    private static UMVerifyHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private UMTokenResultListener listener;
    private UMAuthUIConfig uiConfig;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) instance = new UMVerifyHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        reportFailed();
    }

    public void quitLoginPage() {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** The stand-in registers no extra views, so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    private void reportFailed() {
        final UMTokenResultListener l = listener;
        if (l == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed(FAILED);
            }
        });
    }
}
