package com.garrilix.wifi.luckly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
import java.util.function.BooleanSupplier;

/** J28 lucky card flop: LuckyFlopActivity, LuckyFlopFragment, LuckyFlopGoldDialog. */
@RunWith(RobolectricTestRunner.class)
public class LuckyFlopTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void cardShowsItsGoldInTheDialogAndDoubleAddsVideoGold() {
        Phone phone = new Phone().open(LuckyFlopActivity.class);
        until(phone, () -> phone.texts().contains("今日剩余 5 次"));

        phone.tap("?");
        until(phone, () -> phone.texts().contains("恭喜获得"));
        int gold = StubServer.gold() - 1000;
        String texts = phone.texts();
        assertTrue(gold > 0);
        assertTrue(texts, texts.contains(gold + "金币"));
        assertTrue(texts, texts.contains("恭喜获得 " + gold + " 金币"));
        assertTrue(texts, texts.contains("今日剩余 4 次"));
        assertEquals(String.valueOf(gold), Hawk.get("KEY_USER_GOLD"));

        // the video's gold reaches the balance, then the dialog closes with the video
        click(phone, R.id.doubleBtnIv);
        until(phone, () -> !phone.texts().contains("恭喜获得"));
        assertEquals(1000 + gold + 50, StubServer.gold());
        assertEquals(String.valueOf(gold + 50), Hawk.get("KEY_USER_GOLD"));
    }

    @Test
    public void refusedFlipCanBeRetriedAndNoFlipsLeftAsksNothing() {
        Phone phone = new Phone().open(LuckyFlopActivity.class);
        until(phone, () -> phone.texts().contains("今日剩余 5 次"));
        StubServer.failNext("Flop/go", 303, "今日翻牌次数已用完");
        phone.tap("?");
        until(phone, () -> "今日翻牌次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.texts().contains("恭喜获得"));
        for (int i = 4; i >= 0; i--) {
            String left = "今日剩余 " + i + " 次";
            phone.tap("?");
            until(phone, () -> phone.texts().contains(left));
        }
        int gold = StubServer.gold();
        phone.tap("?").run(500);
        assertEquals("今日翻牌次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
    }

    /** Runs the phone until the condition holds: the stand-in server answers in real time. */
    private static void until(Phone phone, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            phone.run(100);
        }
    }

    private static void click(Phone phone, int id) {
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
