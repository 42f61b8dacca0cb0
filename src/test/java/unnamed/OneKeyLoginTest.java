/*
 * Covers login redirects and one-key token checks. A lottery draw refused with code 302 sends the
 * user to the SMS login page without spending gold. OneKeyLoginPage.onTokenSuccess ignores a
 * result that has no token, shows the server's message when Users/umengVerify refuses, and
 * finishes the SMS page on success. Because the server answers on real threads, until() advances
 * the phone in 100 ms steps until a condition holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.auth.activity.MessageAuthActivity;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.umeng.umverify.UMVerifyHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** One-key login: OneKeyLoginPage, the sign-in stand-in, Users/umengVerify. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void loginRequiredOnTheWheelFallsBackToSmsLogin() {
        Phone phone = new Phone().open(CircleLotteryActivity.class);
        // Waits until the wheel has loaded its remaining-draw count, so the tap below hits a ready
        // wheel.
        until(phone, () -> phone.texts().contains("今日剩余 5 次"));
        // Code 302 is the refusal that must lead to the login page.
        StubServer.failNext("Draw/go", 302, "请先登录");
        phone.tap("开始抽奖");
        until(phone, () -> phone.top() instanceof MessageAuthActivity);
        assertEquals(MessageAuthActivity.class, phone.top().getClass());
        assertTrue(phone.texts(), phone.texts().contains("手机号登录"));
        // Still the starting 1000: the refused draw spent and paid nothing.
        assertEquals(1000, StubServer.gold());
    }

    @Test
    public void tokenIsVerifiedByTheServerAndLogsIn() {
        Phone phone = new Phone().open(MessageAuthActivity.class);
        Activity sms = phone.top();
        // The page is built by hand on top of the SMS activity, so the test can feed it SDK
        // results directly.
        OneKeyLoginPage page = new OneKeyLoginPage(sms, UMVerifyHelper.getInstance(sms, null));
        // the SDK reports the page opening without a token: keep waiting
        page.onTokenSuccess("{\"code\":\"600001\"}");
        phone.run(500);
        assertFalse(sms.isFinishing());
        // the server refuses the token: its message
        StubServer.failNext("Users/umengVerify", 500, "认证失败");
        // Code 600000 with a token makes the page send the token to Users/umengVerify.
        page.onTokenSuccess("{\"code\":\"600000\",\"token\":\"tk1\"}");
        until(phone, () -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());
        // accepted: logged in, the SMS page closes
        page.onTokenSuccess("{\"code\":\"600000\",\"token\":\"tk2\"}");
        until(phone, () -> sms.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Either state counts, since the activity may already be destroyed when this runs.
        assertTrue(sms.isFinishing() || sms.isDestroyed());
    }

    /** Runs the phone until the condition holds: the stand-in server answers in real time. */
    private static void until(Phone phone, BooleanSupplier done) {
        // Capped at 300 steps, about 30 seconds of phone time, so a condition that never holds
        // stops the wait and the following assertion reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            phone.run(100);
        }
    }
}
