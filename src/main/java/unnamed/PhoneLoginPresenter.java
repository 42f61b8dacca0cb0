/*
 * Validates phone login input before the model is called. Phone and code checks show a toast on
 * failure and stop the request. On success, a progress message is shown and LoginModel is called
 * with the application instance. The show methods let results be pushed back to the view, with a
 * null check on the view.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.garrilix.AppApplication;

public class PhoneLoginPresenter {

    private LoginView view;
    private LoginModel model;
    public PhoneLoginPresenter(Activity activity, LoginView view){
        this.view = view;
        this.model = new LoginModel(this);
    }

    /**
     * 判断验证码是否为空
     */
    private boolean isCodeValid(String code) {
        // TextUtils.isEmpty already covers null. Only the empty string is rejected, so a code of "
        // " passes.
        if (code == null || TextUtils.isEmpty(code))  {
            view.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * 电话号码是否正确
     */
    private boolean isPhoneValid(String phone) {
        if (phone == null || TextUtils.isEmpty(phone))  {
            view.showToast("请输入电话号码");
            return false;
        } else {
            // Only the length is checked. "1380013800" (10 characters) shows the 11-digit toast,
            // while any 11 characters pass.
            if (phone.length() != 11) {
                view.showToast("请输入11位电话号码");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     *显示电话号码错误
     */
    public void showPhoneError(String msg){
        if (this.view != null){
            this.view.showError(msg);
        }
    }

    /**
     * 发送验证码
     */
    public void requestCode(String phone){
        if (this.isPhoneValid(phone)) {
            // The progress message is shown before the request is sent.
            this.view.showProgress("正在获取验证码",true);
            model.sendCode(AppApplication.getInstance(),phone);
        }
    }

    /**
     * 显示验证码错误
     */
    public void showCodeError(String msg){
        if (this.view != null){
            this.view.showError(msg);
        }
    }

    /**
     * 执行登录
     */
    public void login(String phone,String code) {
        // The && short-circuits, so the phone is checked first. If it fails, only the phone toast
        // shows and the code is not checked.
        if (this.isPhoneValid(phone) && this.isCodeValid(code)){
            this.view.showProgress("正在认证...",true);
            model.login(AppApplication.getInstance(),phone,code);
        }
    }

    /**
     * 显示loading
     */
    public void showLoading(){
        if (this.view != null) {
            this.view.showLoading();
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading(){
        if (this.view != null) {
            this.view.hideLoading();
        }
    }
}
