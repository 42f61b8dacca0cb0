/*
 * Tests withdrawing gold. The first test earns at least 3000 gold through reward videos, unlocks
 * the 3000-gold tier worth 0.3, selects it and withdraws, then checks the success dialog and its
 * service-account copy button, which turns on only after about 10 s. The second test checks the
 * refusals: withdrawing with no tier selected, a failed unlock, an unlock that does not also
 * select, and too little gold. It also checks the coin detail link and the separate
 * WithdrawHomeActivity.
 */
package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Withdraw: AtmWithDrawActivity, WithdrawHomeActivity, UnlockRequest, WithdrawSuccessDialog. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void earnUnlockWithdrawAndCopyTheServiceNumber() {
        Phone phone = new Phone();
        // Each video pays 50 in DispatchTest, so from 1000 this takes 40 videos to reach 3000.
        while (StubServer.gold() < 3000) {
            watchRewardVideo(phone);
        }
        int gold = StubServer.gold();
        phone.open(AtmWithDrawActivity.class);
        // Waits until the page shows the same balance as the server.
        phone.until(() -> phone.texts().contains("我的金币：" + gold));
        phone.tap("0.3 元（3000 金币）· 点击解锁");
        // Once unlocked, the tier's label loses its unlock suffix.
        phone.until(() -> !phone.texts().contains("0.3 元（3000 金币）· 点击解锁"));
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        // The first tap selects the tier, and the second asks for the withdrawal.
        phone.tap("0.3 元（3000 金币）").tap("立即提现");
        phone.until(() -> phone.texts().contains("成功提现"));

        // Exactly the tier's 3000 gold is taken from the balance.
        assertEquals(gold - 3000, StubServer.gold());
        String texts = phone.texts();
        assertTrue(texts, texts.contains("成功提现 0.3 元"));
        assertTrue(texts, texts.contains("本地用户"));
        assertTrue(texts, texts.contains("客服微信号：kefu_local"));
        assertTrue(texts, texts.contains("请认真阅读 ("));
        // The copy button is looked up in the view at index 1 of phone.screens().
        View copy = phone.screens().get(1).findViewById(R.id.addKfTv);
        assertFalse(copy.isEnabled());
        // The reading line ends in a bracketed count, and the copy button stays disabled until
        // after 10 s, so the wait must be longer than that.
        phone.run(10500);
        assertTrue(copy.isEnabled());
        phone.tap("复制微信号");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the exact account id that the dialog shows.
        assertEquals("kefu_local", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(phone.texts().contains("已复制，去微信添加"));
        phone.click(R.id.closeIv);
        assertFalse(phone.texts().contains("成功提现"));
        // After the dialog closes, the page shows the balance reduced by 3000.
        assertTrue(phone.texts(), phone.texts().contains("我的金币：" + (gold - 3000)));
    }

    @Test
    public void notEnoughGoldUnselectedAndFailedUnlock() {
        Phone phone = new Phone().open(AtmWithDrawActivity.class);
        phone.until(() -> phone.texts().contains("0.3 元（3000 金币）· 点击解锁"));
        phone.tap("立即提现");
        // With no unlocked tier selected, the button only shows a toast.
        assertEquals("请选择已解锁的提现金额", ShadowToast.getTextOfLatestToast());

        StubServer.failNext("Users/unlockWithdraw", 500, "解锁失败");
        phone.tap("0.3 元（3000 金币）· 点击解锁");
        phone.until(() -> "解锁失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed unlock the label still carries the unlock suffix.
        assertTrue(phone.texts().contains("0.3 元（3000 金币）· 点击解锁"));
        // tapping a locked tier unlocks it, it does not select it
        phone.tap("0.3 元（3000 金币）· 点击解锁");
        phone.until(() -> !phone.texts().contains("0.3 元（3000 金币）· 点击解锁"));
        phone.tap("立即提现");
        assertEquals("请选择已解锁的提现金额", ShadowToast.getTextOfLatestToast());

        phone.tap("0.3 元（3000 金币）").tap("立即提现");
        // With 1000 gold the server refuses, the toast shows its message, and no gold is taken.
        phone.until(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, StubServer.gold());
        assertFalse(phone.texts().contains("成功提现"));

        phone.tap("金币明细");
        // Opening the coin details is checked with no looper run in between.
        assertEquals(CoinDetailActivity.class, phone.top().getClass());

        // the daily ATM as its own page
        phone.open(WithdrawHomeActivity.class);
        // The separate ATM page shows its own balance line.
        phone.until(() -> phone.texts().contains("提款机余额 0.10 元"));
        assertTrue(phone.texts(), phone.texts().contains("提款机余额 0.10 元"));
    }

    /** A task link the app does not know plays the reward video, whose gold comes from Ad/gold. */
    private static void watchRewardVideo(Phone phone) {
        int gold = StubServer.gold();
        phone.open(new Intent(RuntimeEnvironment.getApplication(), DispatchActivity.class)
                .putExtra("Task", "qdapp://task?task=rewardVideo"));
        // Waits until the server balance rises, which marks the video's reward as paid before the
        // next round.
        phone.until(() -> StubServer.gold() > gold);
    }
}
