/*
 * Tests the card-flop screen. A flip pays a random amount, which the test reads back from the
 * server balance and then finds in the dialog, in the card, in the remaining count and in
 * KEY_USER_GOLD. The double button's video then adds 50 more. The second test has the server
 * refuse one flip with code 303, then spends the five daily flips, and checks that a sixth tap
 * only shows a toast and pays nothing.
 */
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

/** Lucky card flop: LuckyFlopActivity, LuckyFlopFragment, LuckyFlopGoldDialog. */
@RunWith(RobolectricTestRunner.class)
public class LuckyFlopTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void cardShowsItsGoldInTheDialogAndDoubleAddsVideoGold() {
        Phone phone = new Phone().open(LuckyFlopActivity.class);
        phone.until(() -> phone.texts().contains("今日剩余 5 次"));

        phone.tap("?");
        phone.until(() -> phone.texts().contains("恭喜获得"));
        // The prize is random, so it is taken from the balance: a balance of 1037 means a 37-gold
        // card.
        int gold = StubServer.gold() - 1000;
        String texts = phone.texts();
        assertTrue(gold > 0);
        assertTrue(texts, texts.contains(gold + "金币"));
        assertTrue(texts, texts.contains("恭喜获得 " + gold + " 金币"));
        assertTrue(texts, texts.contains("今日剩余 4 次"));
        assertEquals(String.valueOf(gold), Hawk.get("KEY_USER_GOLD"));

        // the video's gold reaches the balance, then the dialog closes with the video
        phone.click(R.id.doubleBtnIv);
        // The dialog going away marks the end of the video and its reward.
        phone.until(() -> !phone.texts().contains("恭喜获得"));
        // With a 37 prize the server holds 1000 + 37 + 50 = 1087, and Hawk holds "87".
        assertEquals(1000 + gold + 50, StubServer.gold());
        assertEquals(String.valueOf(gold + 50), Hawk.get("KEY_USER_GOLD"));
    }

    @Test
    public void refusedFlipCanBeRetriedAndNoFlipsLeftAsksNothing() {
        Phone phone = new Phone().open(LuckyFlopActivity.class);
        phone.until(() -> phone.texts().contains("今日剩余 5 次"));
        StubServer.failNext("Flop/go", 303, "今日翻牌次数已用完");
        phone.tap("?");
        // The refused flip shows the server's message as a toast and opens no dialog, and the
        // count stays at 5, which is why the loop below starts from 4.
        phone.until(() -> "今日翻牌次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.texts().contains("恭喜获得"));
        // Each of the five flips waits for its new count before the next tap, so flips never
        // overlap; the count ends at 0.
        for (int i = 4; i >= 0; i--) {
            String left = "今日剩余 " + i + " 次";
            phone.tap("?");
            phone.until(() -> phone.texts().contains(left));
        }
        int gold = StubServer.gold();
        // run(500) gives time for any request to be answered, and the unchanged balance shows that
        // the sixth tap paid nothing.
        phone.tap("?").run(500);
        assertEquals("今日翻牌次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
    }
}
