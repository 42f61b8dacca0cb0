/*
 * Configures the verify helper's one-tap phone login page as a dialog sized from the screen.
 * setupAuthPage fills in the two agreement links, using fixed defaults when the app config gives
 * empty ones. It then clears earlier custom layouts and views and sets the orientation. Next it
 * attaches a custom layout with a back button. Last, it applies one UI config whose vertical
 * offsets are all derived from the dialog height.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.quliang.jsb.R;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class OneKeyLoginPage extends BaseAuthPage {

    private String protocolUrl;
    private String privacyUrl;

    public OneKeyLoginPage(Activity activity, UMVerifyHelper umVerifyHelper) {
        super(activity, umVerifyHelper);
    }

    @Override
    public void setupAuthPage() {
        // 获取隐私政策URL，如果为空则使用默认值
        privacyUrl = AppConfig.configBean.getPrivacyUrl();
        // TextUtils.isEmpty treats null and an empty string alike, so a missing config value also
        // falls back to the default.
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = "https://agreement.example/privacy/index.html";
        }
        
        // 获取协议URL，如果为空则使用默认值
        protocolUrl = AppConfig.configBean.getProtocolUrl();
        if (TextUtils.isEmpty(protocolUrl)) {
            protocolUrl = "https://agreement.example/user/index.html";
        }
        // 设置授权界面样式
        UMAuthUIConfig uiConfig;
        // Earlier custom layouts and views are removed so that only the ones added below apply.
        helper.removeAuthRegisterXmlConfig();
        helper.removeAuthRegisterViewConfig();

        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only API 26 exactly takes the behind orientation; every other level locks to sensor
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Android 8.0 上方向跟随下层Activity
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        setOrientation(screenOrientation);

        // Example: for a screen 1080 wide and 1920 high, the dialog is 864 by 960 and space is
        // (960 - 50) / 10 = 91, the unit for all vertical offsets below.
        int dialogWidth = (int) (screenWidth *  0.8f);
        int dialogHeight = (int) (screenHeight * 0.5f);
        int space = (dialogHeight-50)/10;
        helper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.dialog_phone_verify, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The back button in the custom layout closes the login page through the
                        // helper.
                        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());
        // With space 91, the number sits at offset 207, the slogan at 308, the login button at 399
        // with height 109, and the switch link at 571. The button is 834 wide, and the dialog
        // height is set to 950, ten less than computed.
        uiConfig = new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", protocolUrl)
                .setAppPrivacyTwo("《隐私政策》", privacyUrl)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#0BD79B"))
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setCheckBoxHeight(20)
                .setCheckBoxWidth(20)
                 .setNavHidden(true)
                 .setNavReturnHidden(true)
                 .setDialogBottom(false)
                .setNumFieldOffsetY((space*2)+25)
                .setNumberSize(26)
                .setNavTextColor(Color.parseColor("#333333"))
                .setSloganOffsetY((space*3) + 35)
                .setSloganTextSize(12)
                .setSloganTextColor(Color.parseColor("#999999"))
                .setLogBtnOffsetY((space*4) + 35)
                .setLogBtnWidth(dialogWidth-30)
                .setLogBtnMarginLeftAndRight(48)
                .setLogBtnHeight((int) (space* 1.2))
                .setLogBtnTextSize(16)
                .setLogBtnText("一键认证")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setSwitchOffsetY((space*6) + 25)
                 .setSwitchAccTextSize(14)
                 .setSwitchAccTextColor(Color.parseColor("#0BD79B"))
                 .setSwitchAccText("其他手机号登录")
                .setPageBackgroundPath("xfc_btn_open")// 设置背景图片
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                 .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setWebNavColor(Color.parseColor("#0BD79B"))
                .setDialogWidth(dialogWidth)
                 .setDialogHeight(dialogHeight-10)
                .setScreenOrientation(screenOrientation)
                .create();
        helper.setAuthUIConfig(uiConfig);
    }
}
