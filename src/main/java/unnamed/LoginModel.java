/*
 * Sends the two phone-login requests through one HttpClient and reports each outcome to
 * PhoneLoginPresenter. sendCode asks for an SMS code; login reads the stored sid and binds the
 * phone with that code. Every callback first hides the presenter's loading indicator. Failures go
 * to the presenter's phone-error or code-error display. A successful bind is not returned to the
 * presenter but posted on the default EventBus as a LoginEvent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.LoginEvent;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号登录 Model 层：发送验证码 (Users/sendCode)，绑定手机号 (Users/bindPhone)。
 * 结果交回 PhoneLoginPresenter；绑定成功发 LoginEvent。
 */
public class LoginModel {

    private PhoneLoginPresenter presenter;
    private HttpClient httpClient;

    public LoginModel(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
        this.httpClient = new HttpClient();
    }

    public void sendCode(Context context, String phone) {
        httpClient.sendCode(phone, new HttpClient.Callback<Object>() {
            @Override
            public void onSuccess(Object data, int type, String msg) {
                presenter.hideLoading();
                // The server's message wins; the fixed "code sent" text appears only when msg is
                // null or empty.
                ToastUtils.showToast(TextUtils.isEmpty(msg) ? "验证码已发送" : msg);
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                presenter.hideLoading();
                presenter.showPhoneError(msg);
            }
        });
    }

    public void login(Context context, String phone, String code) {
        // The sid is read from AppInfoUtils storage at call time and sent along with the bind
        // request.
        String sid = AppInfoUtils.getString("sid", context);
        httpClient.bindPhone(sid, phone, code, new HttpClient.Callback<Object>() {
            @Override
            public void onSuccess(Object data, int type, String msg) {
                presenter.hideLoading();
                // LoginView subscribes to LoginEvent and closes the screen, so the presenter needs
                // no success callback.
                EventBus.getDefault().post(new LoginEvent(true, "phone"));
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                presenter.hideLoading();
                presenter.showCodeError(msg);
            }
        });
    }
}
