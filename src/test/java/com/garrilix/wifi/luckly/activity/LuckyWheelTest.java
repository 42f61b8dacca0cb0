/*
 * Tests the wheel screen and its result dialog, the fragment tagged CircleLotteryDialogFragment. A
 * spin pays a random prize that the dialog shows and that is stored in KEY_USER_GOLD; the double
 * button adds 50 through a video. The second test covers four things: a 303 refusal, a rebuilt
 * dialog view that must not store the prize twice, a refused video reward that still closes the
 * dialog, and the refusal after five spins. The draw helper waits for both the server and Hawk, so
 * that spins never overlap.
 */
package com.garrilix.wifi.luckly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Lucky wheel: CircleLotteryActivity/Fragment, CircleLotteryDialogFragment. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void spinShowsPrizeAndDoubleAddsVideoGold() {
        Phone phone = new Phone().open(CircleLotteryActivity.class);
        phone.until(() -> phone.texts().contains("今日剩余 5 次"));

        phone.tap("开始抽奖");
        phone.until(() -> phone.texts().contains("恭喜获得"));
        // The prize is derived from the server balance: 1075 means 75.
        int prize = StubServer.gold() - 1000;
        String texts = phone.texts();
        assertTrue(prize > 0);
        assertTrue(texts, texts.contains("恭喜获得 " + prize + " 金币"));
        assertTrue(texts, texts.contains("今日剩余 4 次"));
        assertEquals(String.valueOf(prize), Hawk.get("KEY_USER_GOLD"));

        phone.click(R.id.doubleBtnIv);
        // After the video the dialog shows a line for the 50 extra gold, and that line is the sign
        // the reward has landed.
        phone.until(() -> phone.texts().contains("恭喜获得 50 金币"));
        assertEquals(1000 + prize + 50, StubServer.gold());
        assertEquals(String.valueOf(prize + 50), Hawk.get("KEY_USER_GOLD"));
    }

    @Test
    public void serverRefusalAndNoDrawsLeftAndPrizeStoredOncePerShow() {
        Phone phone = new Phone().open(CircleLotteryActivity.class);
        phone.until(() -> phone.texts().contains("今日剩余 5 次"));
        // 303 from Draw/go: its message, no dialog, and the button works again
        StubServer.failNext("Draw/go", 303, "今日抽奖次数已用完");
        phone.tap("开始抽奖");
        phone.until(() -> "今日抽奖次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.texts().contains("恭喜获得"));

        draw(phone);
        // The prize of the first successful spin; later checks compare Hawk against this value.
        int first = StubServer.gold() - 1000;
        // the dialog's view rebuilt: the prize is not added again
        FragmentManager fm = ((FragmentActivity) phone.top()).getSupportFragmentManager();
        Fragment dialog = fm.findFragmentByTag("CircleLotteryDialogFragment");
        // Detaching and then attaching with commitNow rebuilds the dialog's view at once; if
        // building the view stored the prize again, Hawk would hold more than first.
        fm.beginTransaction().detach(dialog).commitNow();
        fm.beginTransaction().attach(dialog).commitNow();
        // Gives any storing that follows the rebuild time to run before Hawk is read.
        phone.run(500);
        assertEquals(String.valueOf(first), Hawk.get("KEY_USER_GOLD"));
        // the double's gold refused: the dialog closes, the balance keeps the prize
        StubServer.failNext("Ad/gold", 500, "奖励发放失败");
        phone.click(R.id.doubleBtnIv);
        // The dialog is removed even though Ad/gold failed, so the test waits on isAdded rather
        // than on any text.
        phone.until(() -> !dialog.isAdded());
        assertEquals(1000 + first, StubServer.gold());
        assertEquals(String.valueOf(first), Hawk.get("KEY_USER_GOLD"));

        // Together with the first spin, these four use all five daily spins.
        for (int i = 0; i < 4; i++) {
            draw(phone);
        }
        assertTrue(phone.texts().contains("今日剩余 0 次"));
        int gold = StubServer.gold();
        // Waits 3500 ms, longer than the other screens' 500 ms, before checking; the unchanged
        // balance shows that no spin was paid.
        phone.tap("开始抽奖").run(3500);
        assertEquals("今日抽奖次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
    }

    /** One spin, until its result dialog has stored the prize. */
    private static void draw(Phone phone) {
        int gold = StubServer.gold();
        phone.tap("开始抽奖");
        phone.until(() -> StubServer.gold() > gold
                && String.valueOf(StubServer.gold() - 1000).equals(Hawk.get("KEY_USER_GOLD")));
    }
}
