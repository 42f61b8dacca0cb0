/*
 * Checks the two floating bubbles over the rewards home. On the home tab, the amount bubble opens
 * the cash tab. On the flow tab, a second bubble leads through a permission dialog to the system
 * overlay-permission screen. Once the shadowed permission is granted and the result is delivered
 * back, the speed window takes that bubble's place and hides again on other tabs.
 * RewardsHomeTest.windowTexts and click are used for the bubbles, while phone.texts covers the
 * dialog.
 */
package com.garrilix.wifi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.main.activity.RewardsHomeTest;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import unnamed.FloatWindowManager;

/** Float bubbles and overlay: FloatTxView, FloatOpenPreView, RequestFloatPermissionDialog, FloatWindowManager, PollingService. */
@RunWith(RobolectricTestRunner.class)
public class FloatBubblesTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void bubblesLeadToTheCashTabAndToTheOverlayWindow() {
        Phone phone = RewardsHomeTest.home();
        // the withdrawable amount from Users/ltvEntrance floats over the home tab; a tap opens the cash tab
        assertTrue(RewardsHomeTest.windowTexts(), RewardsHomeTest.windowTexts().contains("0.10元"));
        RewardsHomeTest.click("0.10元");
        phone.run(500);
        // The amount bubble leads to tab index 2.
        assertEquals(2, phone.tab());

        // on the flow tab, without the overlay permission, the other bubble asks for it
        phone.tap("赚流量").run(1000);
        // The amount bubble belongs only to the home tab, so it is gone on the flow tab.
        assertFalse(RewardsHomeTest.windowTexts().contains("0.10元"));
        RewardsHomeTest.click("开启悬浮窗");
        phone.run(500);
        assertTrue(phone.texts(), phone.texts().contains("开启悬浮窗权限"));
        RewardsHomeTest.click("去开启");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The dialog's confirm button only records the system overlay-permission intent; nothing
        // follows it.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // the user allows it and comes back: the speed and gold-pool window replaces the bubble
        ShadowSettings.setCanDrawOverlays(true);
        // Hands the same intent back to the top activity as a successful result, as if the user
        // had returned from system settings; 3000 ms lets the window appear.
        shadowOf(phone.top()).receiveResult(settings, Activity.RESULT_OK, null);
        phone.run(3000);
        String texts = RewardsHomeTest.windowTexts();
        // The overlay's speed reading carries the K/s unit, and the permission bubble's text must
        // be gone.
        assertTrue(texts, texts.contains("K/s"));
        assertFalse(texts, texts.contains("开启悬浮窗"));
        // it hides on the other tabs
        phone.tap("首页").run(1000);
        assertFalse(RewardsHomeTest.windowTexts().contains("K/s"));
    }
}
