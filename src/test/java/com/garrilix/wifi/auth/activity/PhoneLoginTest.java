/*
 * Drives MessageAuthActivity through a Phone, typing into its fields directly and tapping buttons
 * by their text. It runs against a StubServer that is stopped before each test, so every test logs
 * in a new user. The SMS code comes from a separate sendCode call whose reply carries it.
 */
package com.garrilix.wifi.auth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garrilix.Phone;
import com.garrilix.net.HttpClient;
import com.garrilix.server.StubServer;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;


/** Phone number login with SMS code: MessageAuthActivity, LoginView, PhoneLoginPresenter. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static final String PHONE = "13800000000";

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void wrongCodeIsRefusedAndTheSmsCodeLogsIn() {
        Phone phone = new Phone().open(MessageAuthActivity.class);
        Activity page = phone.top();
        type(page, R.id.login_phone_et, PHONE);
        phone.tap("获取验证码");
        // Waits for the dialog shown by the code request to close before the code is typed.
        phone.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // 000000 is expected to be refused: the error text must show and the page must stay open.
        type(page, R.id.login_code_et, "000000");
        phone.tap("登录");
        phone.until(() -> phone.texts().contains("验证码错误"));
        assertTrue(phone.texts(), phone.texts().contains("验证码错误"));
        assertFalse(page.isFinishing());

        type(page, R.id.login_code_et, smsCode(phone));
        phone.tap("登录");
        phone.until(() -> page.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // isDestroyed also counts, because Phone.run destroys activities once they are finishing.
        assertTrue(page.isFinishing() || page.isDestroyed());
    }

    @Test
    public void inputIsCheckedBeforeAnythingIsSent() {
        Phone phone = new Phone().open(MessageAuthActivity.class);
        Activity page = phone.top();
        phone.tap("获取验证码");
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short, gives the length message instead of the empty-field one.
        type(page, R.id.login_phone_et, "1380000000");
        phone.tap("获取验证码");
        assertEquals("请输入11位电话号码", ShadowToast.getTextOfLatestToast());
        // No dialog ever shown means no request left the app for either invalid input.
        assertNull(ShadowDialog.getLatestDialog());
        type(page, R.id.login_phone_et, PHONE);
        phone.tap("登录");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The next Users/sendCode answer fails with 429. Its message must appear on screen and the
        // dialog must close again.
        StubServer.failNext("Users/sendCode", 429, "发送过于频繁");
        phone.tap("获取验证码");
        phone.until(() -> phone.texts().contains("发送过于频繁"));
        assertTrue(phone.texts(), phone.texts().contains("发送过于频繁"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sets the field's text directly, without simulated key presses.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The SMS the user receives: the stand-in server sends the code back in its reply. */
    private static String smsCode(Phone phone) {
        final String[] code = new String[1];
        // Calls the same sendCode endpoint the page uses and reads data.code from the reply map.
        // Only onSuccess is handled, and until waits up to 30 s for it.
        new HttpClient().sendCode(PHONE, new HttpClient.Callback<Object>() {
            @Override
            public void onSuccess(Object data, int type, String msg) {
                code[0] = String.valueOf(((Map<?, ?>) data).get("code"));
            }
        });
        phone.until(() -> code[0] != null);
        return code[0];
    }
}
