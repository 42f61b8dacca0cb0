/*
 * Tests the charge-to-earn page, which is opened from the rewards home. Power broadcasts sent
 * through the application switch the status text. While the phone is charging, gold gathers in a
 * pool, and the video button moves it into the balance at +30. The other tests check that a task
 * row opens the quiz without paying, and that signing in after a failed try pays 20 once.
 */
package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.luckly.activity.GuessIdiomActivity;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Charge-to-earn: ChargeMoneyActivity, BatteryChangeView, the battery receiver. */
@RunWith(RobolectricTestRunner.class)
public class ChargeMoneyTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    /**
     * Reaches the page through the home's chargeMoneyIv rather than opening it directly, checks
     * the top screen's class, then runs 500 ms so the page's requests can answer before callers
     * read it.
     */
    private static Phone openCharge() {
        Phone phone = RewardsHomeTest.home();
        phone.click(R.id.chargeMoneyIv).run(200);
        assertEquals(ChargeMoneyActivity.class, phone.top().getClass());
        return phone.run(500);
    }

    /**
     * Uses the application context so the broadcast reaches the page's receiver; the 300 ms run
     * lets the receiver and the views update before the caller reads texts.
     */
    private static void power(Phone phone, String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        phone.run(300);
    }

    @Test
    public void chargingGathersGoldThatTheVideoCollects() {
        Phone phone = openCharge();
        assertTrue(phone.texts(), phone.texts().contains("我的金币："));
        // Disconnecting first puts the status in a known state, whatever state the emulated
        // battery started in.
        power(phone, Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(phone.texts(), phone.texts().contains("未充电，插上充电器开始赚金币"));
        power(phone, Intent.ACTION_POWER_CONNECTED);
        assertTrue(phone.texts(), phone.texts().contains("充电中，金币累积中…"));
        TextView pool = phone.top().findViewById(R.id.charge_gold_tv);
        // the pool gains its first gold after the server's recharge_second (10 s) of charging
        phone.until(() -> !pool.getText().toString().startsWith("0 "));
        assertFalse(pool.getText().toString(), pool.getText().toString().startsWith("0 "));
        int gold = StubServer.gold();
        phone.tap("看视频领取").run(1000);
        // Collecting the pool adds a fixed 30, whatever amount the pool showed.
        assertEquals(gold + 30, StubServer.gold());
        // The reward line and the new balance line must appear together and in that order.
        assertTrue(phone.texts(), phone.texts().contains("+30金币\n我的金币：" + (gold + 30)));
    }

    @Test
    public void aTaskRowOpensItsTaskAndLeavesThePoolAlone() {
        Phone phone = openCharge();
        int gold = StubServer.gold();
        View page = phone.top().getWindow().getDecorView();
        // The task row may be off screen, so the loop scrolls at most three times and stops as
        // soon as the text is shown.
        for (int i = 0; i < 3 && !Phone.texts(page).contains("去答题"); i++) phone.scroll(page);
        phone.tap("去答题").run(1500);
        assertEquals(GuessIdiomActivity.class, phone.top().getClass());
        // Opening a task from its row pays nothing by itself.
        assertEquals(gold, StubServer.gold());
    }

    @Test
    public void signInFromTheChargePageAfterAFailure() {
        Phone phone = openCharge();
        int gold = StubServer.gold();
        StubServer.failNext("Users/signed", 500, "签到失败");
        phone.tap("点我签到").run(1000);
        // The failed sign-in shows the server's message and leaves the balance unchanged.
        assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, StubServer.gold());
        phone.tap("点我签到").run(1000);
        assertEquals(gold + 20, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("+20金币"));
        // After a successful sign-in the button is gone, so it cannot pay a second time.
        assertFalse(phone.texts().contains("点我签到"));
    }
}
