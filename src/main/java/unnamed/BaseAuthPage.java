/*
 * Runs the one-tap login flow. login lets the subclass configure the helper's page, registers this
 * object for token results and asks for a token. A token is sent to the server, and success is
 * broadcast as a LoginEvent over EventBus. The same object serves as both the helper's token
 * listener and the HttpClient callback, so both kinds of result land here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.auth.activity.MessageAuthActivity;
import com.garrilix.wifi.bean.LoginEvent;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 一键登录页基类：子类在 setupAuthPage 里把页面配置交给 helper；login 取号后把 token 交服务端
 * (Users/umengVerify) 认证。取号失败或用户点"其他手机号登录"时改走短信验证码登录。
 */
public abstract class BaseAuthPage implements UMTokenResultListener, HttpClient.Callback<Object> {

    /**
     * Held for the page's lifetime; onTokenFailed checks it before opening the next screen.
     */
    protected Activity activity;
    protected UMVerifyHelper helper;
    /** 屏幕宽高 (dp)，随 setOrientation 的方向交换 */
    protected int screenWidth;
    protected int screenHeight;
    private HttpClient httpClient;

    public BaseAuthPage(Activity activity, UMVerifyHelper helper) {
        this.activity = activity;
        this.helper = helper;
        this.httpClient = new HttpClient();
        // Portrait sizes are ready before any subclass builds its page; a subclass calls
        // setOrientation again for another orientation.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public abstract void setupAuthPage();

    protected void setOrientation(int orientation) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Pixels divided by density, truncated; for example, 1080 x 2340 px at density 3 gives 360
        // x 780 dp.
        int width = (int) (dm.widthPixels / dm.density);
        int height = (int) (dm.heightPixels / dm.density);
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // The longer side becomes the width only for landscape, whatever the device's current
        // rotation, so portrait gives 360 wide and 780 high.
        screenWidth = landscape ? Math.max(width, height) : Math.min(width, height);
        screenHeight = landscape ? Math.min(width, height) : Math.max(width, height);
    }

    /**
     * 拉起一键登录页并取号
     */
    public void login() {
        // Page setup and listener registration come before the token request, so the page is built
        // with the subclass settings and its results reach this object.
        setupAuthPage();
        helper.setAuthListener(this);
        helper.getLoginToken(activity, 5000);
    }

    @Override
    public void onTokenSuccess(String ret) {
        String token = "";
        try {
            token = new JSONObject(ret).optString("token");
        } catch (Exception e) {
            LogUtils.e("BaseAuthPage", "token json = " + ret);
        }
        // 页面拉起等中间状态也走这里，没有 token 时继续等
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The page closes as soon as a token is in hand, before the server answers.
        helper.quitLoginPage();
        httpClient.verifyUmeng(AppInfoUtils.getString("sid", activity), token, this);
    }

    @Override
    public void onTokenFailed(String ret) {
        LogUtils.d("BaseAuthPage", "onTokenFailed ret = " + ret);
        helper.quitLoginPage();
        // The page is always closed, but the SMS screen opens only while the activity is still
        // alive.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, MessageAuthActivity.class));
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        // The reply data is not read; only success is reported, tagged with the login method.
        EventBus.getDefault().post(new LoginEvent(true, "umeng"));
    }

    @Override
    public void onFailure(boolean local, int code, String msg) {
        // A failed verification only shows the server's message, and the user stays on the current
        // screen.
        ToastUtils.showToast(msg);
    }
}
