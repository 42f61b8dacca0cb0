package com.garrilix.wifi.luckly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J28 lucky card flop: LuckyFlopActivity, LuckyFlopFragment, LuckyFlopGoldDialog. */
@RunWith(RobolectricTestRunner.class)
public class LuckyFlopTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void cardShowsItsGoldInTheDialogAndDoubleAddsVideoGold() {
        Phone phone = new Phone().open(LuckyFlopActivity.class).run(1000);
        assertTrue(phone.texts(), phone.texts().contains("今日剩余 5 次"));

        phone.tap("?").run(500);
        int gold = StubServer.gold() - 1000;
        String texts = phone.texts();
        assertTrue(gold > 0);
        assertTrue(texts, texts.contains(gold + "金币"));
        assertTrue(texts, texts.contains("恭喜获得 " + gold + " 金币"));
        assertTrue(texts, texts.contains("今日剩余 4 次"));
        assertEquals(String.valueOf(gold), Hawk.get("KEY_USER_GOLD"));

        LuckyWheelTest.click(phone, R.id.doubleBtnIv);
        phone.run(1000);
        assertEquals(1000 + gold + 50, StubServer.gold());
        assertEquals(String.valueOf(gold + 50), Hawk.get("KEY_USER_GOLD"));
        assertFalse(phone.texts().contains("恭喜获得"));
    }

    @Test
    public void refusedFlipCanBeRetriedAndNoFlipsLeftAsksNothing() {
        Phone phone = new Phone().open(LuckyFlopActivity.class).run(1000);
        StubServer.failNext("Flop/go", 303, "今日翻牌次数已用完");
        phone.tap("?").run(500);
        assertEquals("今日翻牌次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.texts().contains("恭喜获得"));
        for (int i = 0; i < 5; i++) {
            phone.tap("?").run(500);
        }
        assertTrue(phone.texts(), phone.texts().contains("今日剩余 0 次"));
        int gold = StubServer.gold();
        phone.tap("?").run(500);
        assertEquals("今日翻牌次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
    }
}
