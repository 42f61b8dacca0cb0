/*
 * Exercises the daily ATM tab. The first visit shows an intro dialog and marks it as seen in Hawk.
 * The tab page then shows the balance and today's amount, both derived from the server's gold, a
 * one-hour timer and the lowest amount to unlock. The second test checks the order of steps:
 * withdrawing needs an unlocked amount, an unlock can fail and be retried, and a withdraw without
 * enough gold is refused without touching the server balance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Daily ATM tab: HomeExtraFragment, AtmDialogFragment, Users/ltvEntrance and ltvWithdrawPage. */
@RunWith(RobolectricTestRunner.class)
public class DailyAtmTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void introThenTodaysAmountAndUnlock() {
        Phone phone = new Phone().home();
        phone.tap("天天提款").run(1000);
        assertTrue(phone.texts(), phone.texts().contains("每天都能提现，金额自动攒进提款机"));
        // The default is true when the key is absent, so false proves the intro stored its seen
        // state.
        assertFalse(Hawk.get("KEY_SHOW_ATM_DIALOG", true));
        phone.tap("去提现").run(500);
        assertFalse(phone.texts().contains("每天都能提现"));
        View page = phone.tab(HomeExtraFragment.class).getView();
        // 10000 gold per yuan with two decimals; Locale.US keeps a dot separator, so for example
        // 1000 gold reads "0.10".
        String money = String.format(Locale.US, "%.2f", StubServer.gold() / 10000.0);
        String texts = Phone.texts(page);
        assertTrue(texts, texts.contains("提款机余额 " + money + " 元\n今日可提现 " + money + " 元\n"
                + "剩余时间 01:00:00\n0.3 元（点击解锁）"));
        // After a successful unlock, the 0.3 row loses its unlock label and the 1-yuan tier
        // becomes the next one to unlock.
        phone.tap("0.3 元（点击解锁）").until(() -> Phone.texts(page).contains("0.3 元\n1 元（点击解锁）"));
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.texts(page).contains("0.3 元\n1 元（点击解锁）"));
    }

    @Test
    public void withdrawNeedsAnUnlockedChoiceAndEnoughGold() {
        Phone phone = new Phone().home();
        phone.tap("天天提款").run(1000);
        phone.tap("去提现").run(500);
        // Nothing is unlocked yet, so the withdraw is refused with a toast asking for an unlocked
        // amount.
        phone.tap("立即提现").run(500);
        assertEquals("请选择已解锁的提现金额", ShadowToast.getTextOfLatestToast());
        StubServer.failNext("Users/unlockWithdraw", 500, "解锁失败");
        phone.tap("0.3 元（点击解锁）").until(() -> ShadowToast.getTextOfLatestToast().equals("解锁失败"));
        assertEquals("解锁失败", ShadowToast.getTextOfLatestToast());
        // The failed attempt did not use up the unlock: the same row is tapped again and succeeds.
        phone.tap("0.3 元（点击解锁）").until(() -> phone.texts().contains("0.3 元\n1 元（点击解锁）"));
        int gold = StubServer.gold();
        phone.tap("0.3 元").tap("立即提现").run(500);
        // Even with 0.3 unlocked and chosen, the withdraw is refused for lack of gold, and the
        // balance does not move.
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
    }
}
