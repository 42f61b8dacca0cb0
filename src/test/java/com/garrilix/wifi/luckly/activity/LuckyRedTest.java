/*
 * Tests the red packet screen. Opening the packet pays a random amount, which must show both as
 * the won amount and in the balance line, and the daily count drops from 5 to 4. The second test
 * has the server refuse one draw with 303, then uses all five draws, and checks that a sixth tap
 * only shows a toast and leaves the balance alone.
 */
package com.garrilix.wifi.luckly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Lucky red packet: LuckyRedActivity, LuckyRedManager. */
@RunWith(RobolectricTestRunner.class)
public class LuckyRedTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void openingThePacketShowsItsGoldAndDrawsLeftGoDown() {
        Phone phone = new Phone().open(LuckyRedActivity.class);
        phone.until(() -> phone.texts().contains("今日剩余 5 次"));
        assertTrue(phone.texts(), phone.texts().contains("我的金币：1000"));

        phone.tap("开");
        phone.until(() -> phone.texts().contains("今日剩余 4 次"));
        // The prize is derived from the server balance: 1042 means 42.
        int gold = StubServer.gold() - 1000;
        String texts = phone.texts();
        assertTrue(gold > 0);
        assertTrue(texts, texts.contains("恭喜获得 " + gold + " 金币"));
        // The balance line must match the server total, 1000 plus the prize.
        assertTrue(texts, texts.contains("我的金币：" + (1000 + gold)));
    }

    @Test
    public void refusedDrawShowsTheMessageAndNoDrawsLeftAsksNothing() {
        Phone phone = new Phone().open(LuckyRedActivity.class);
        phone.until(() -> phone.texts().contains("今日剩余 5 次"));
        StubServer.failNext("DrawRed/go", 303, "今日红包已抽完");
        phone.tap("开");
        phone.until(() -> "今日红包已抽完".equals(ShadowToast.getTextOfLatestToast()));
        // A refused draw pays nothing, and it does not use up one of the five draws the loop below
        // spends.
        assertEquals(1000, StubServer.gold());
        for (int i = 4; i >= 0; i--) {
            String left = "今日剩余 " + i + " 次";
            phone.tap("开");
            phone.until(() -> phone.texts().contains(left));
        }
        int gold = StubServer.gold();
        // After waiting 500 ms, an unchanged balance proves that the tap made no paid draw.
        phone.tap("开").run(500);
        assertEquals("今日红包已抽完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
    }
}
