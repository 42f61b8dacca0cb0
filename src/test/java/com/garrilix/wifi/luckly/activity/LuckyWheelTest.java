package com.garrilix.wifi.luckly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import java.util.List;

/** J26 lucky wheel: CircleLotteryActivity/Fragment, CircleLotteryDialogFragment. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void spinShowsPrizeAndDoubleAddsVideoGold() {
        Phone phone = new Phone().open(CircleLotteryActivity.class).run(1000);
        assertTrue(phone.texts(), phone.texts().contains("今日剩余 5 次"));
        int before = StubServer.gold();

        phone.tap("开始抽奖").run(3500);
        int prize = StubServer.gold() - before;
        String texts = phone.texts();
        assertTrue(prize > 0);
        assertTrue(texts, texts.contains("恭喜获得 " + prize + " 金币"));
        assertTrue(texts, texts.contains("今日剩余 4 次"));
        assertEquals(String.valueOf(prize), Hawk.get("KEY_USER_GOLD"));

        click(phone, R.id.doubleBtnIv);
        phone.run(1000);
        assertEquals(before + prize + 50, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("恭喜获得 50 金币"));
        assertEquals(String.valueOf(prize + 50), Hawk.get("KEY_USER_GOLD"));
    }

    @Test
    public void serverRefusalAndNoDrawsLeftAndPrizeStoredOncePerShow() {
        Phone phone = new Phone().open(CircleLotteryActivity.class).run(1000);
        // 303 from Draw/go: its message, no dialog, and the button works again
        StubServer.failNext("Draw/go", 303, "今日抽奖次数已用完");
        phone.tap("开始抽奖").run(500);
        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.texts().contains("恭喜获得"));

        phone.tap("开始抽奖").run(3500);
        int first = StubServer.gold() - 1000;
        assertEquals(String.valueOf(first), Hawk.get("KEY_USER_GOLD"));
        // the dialog's view rebuilt: the prize is not added again
        FragmentManager fm = ((FragmentActivity) phone.top()).getSupportFragmentManager();
        Fragment dialog = fm.findFragmentByTag("CircleLotteryDialogFragment");
        fm.beginTransaction().detach(dialog).commitNow();
        fm.beginTransaction().attach(dialog).commitNow();
        phone.run(500);
        assertEquals(String.valueOf(first), Hawk.get("KEY_USER_GOLD"));

        for (int i = 0; i < 4; i++) {
            phone.tap("开始抽奖").run(3500);
        }
        assertEquals(String.valueOf(StubServer.gold() - 1000), Hawk.get("KEY_USER_GOLD"));
        assertTrue(phone.texts().contains("今日剩余 0 次"));
        int gold = StubServer.gold();
        phone.tap("开始抽奖").run(3500);
        assertEquals("今日抽奖次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
    }

    static void click(Phone phone, int id) {
        List<View> roots = phone.screens();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.performClick();
                phone.run(300);
                return;
            }
        }
        throw new AssertionError("no view " + id + " on screen:\n" + phone.texts());
    }
}
