/*
 * Tests the first launch from the launcher. After the launch delay, the guide screen shows the
 * agreement dialog, and agreeing leads to MainActivity, or to HomeActivity when the system
 * property toolSwitch is "0"; that choice also holds for the next launch. Declining asks again
 * before exiting, and an exit keeps KEY_SHOW_GUIDE true, so the agreement is shown again next
 * time.
 */
package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.garrilix.Phone;
import com.garrilix.wifi.v.sample.MainActivity;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first run from the launcher, through the agreement and the guide, to the screen the server picks. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Test
    public void agreementThenGuideThenMainScreen() {
        // 3000 ms covers the launch screen before the guide appears.
        Phone phone = new Phone().launch().run(3000);
        assertEquals(GuideActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("用户协议与隐私政策"));
        phone.tap("同意").run(5000);
        assertEquals(MainActivity.class, phone.top().getClass());
        // The default is true, so reading false proves the guide flag was written.
        assertEquals(false, Hawk.get("KEY_SHOW_GUIDE", true));
    }

    @Test
    public void agreementRecreatedByARotationStillCloses() {
        Phone phone = new Phone().launch().run(3000);
        phone.top().recreate();
        phone.run(1000);
        // the dialog the system restored, under the one the new screen shows
        Dialog restored = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().get();
        restored.findViewById(R.id.btn_agree).performClick();
        phone.run(300);
        // Agreeing in the restored dialog closes only that dialog; the new screen's dialog below
        // it still has to be agreed to.
        assertFalse(restored.isShowing());
        phone.tap("同意").run(5000);
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void theServerChoosesTheRewardsHomeForThisAndLaterStarts() {
        // The property is cleared in the finally block, so it cannot leak into other tests run in
        // the same JVM.
        System.setProperty("toolSwitch", "0");
        try {
            Phone phone = new Phone().launch().run(3000);
            phone.tap("同意").run(5000);
            assertEquals(HomeActivity.class, phone.top().getClass());
            // A second launch with no tap lands on the home again, which shows the choice was
            // kept.
            phone = new Phone().launch().run(5000);
            assertEquals(HomeActivity.class, phone.top().getClass());
        } finally {
            System.clearProperty("toolSwitch");
        }
    }

    @Test
    public void declineAsksAgainAndExitLeavesTheAgreementPending() {
        Phone phone = new Phone().launch().run(3000);
        phone.tap("不同意");
        assertTrue(phone.texts().contains("退出应用"));
        phone.tap("再看看");
        assertTrue(phone.texts().contains("用户协议与隐私政策"));
        phone.tap("不同意").tap("退出应用");
        assertTrue(phone.closed());
        // Reading true with a default of true means the flag was never set to false.
        assertEquals(true, Hawk.get("KEY_SHOW_GUIDE", true));
    }
}
