/*
 * Drives the settings screen in Robolectric. The first test reaches the screen from the home Me
 * tab and checks its rows, the web pages its two agreement rows start, and the update check on the
 * runner's own SDK level. The second test forces SDK 28 to check that the update check waits for
 * storage permission. The tap and find helpers locate a row by its exact text, climb to a
 * clickable view and return the intent it started without launching it. Because a test rewrites
 * the static Build.VERSION.SDK_INT, the level captured at construction is written back after every
 * test.
 */
package com.garrilix.wifi.v.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.Phone;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;

/** The settings page, opened from the rewards Me tab's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Read when the test instance is created, before any test body runs, so it holds the runner's
     * real level and not the forced 28.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        // SDK_INT is static, so without this the forced 28 would carry over into every later test
        // in the same process.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void meTabOpensSettingsWithPagesVersionAndUpdateCheck() {
        // No agreement URL configured: the built-in one; a configured privacy URL wins.
        Phone phone = new Phone();
        // With an empty protocol URL the agreement row uses its built-in address, which is
        // asserted below.
        AppConfig.configBean.setProtocolUrl("");
        AppConfig.configBean.setPrivacyUrl("http://127.0.0.1/h5/privacy.html");
        phone.open(HomeActivity.class).run(1500);
        phone.tap("我的").run(500);
        phone.top().findViewById(R.id.homeMeSetIv).performClick();
        phone.run(500);
        assertTrue(phone.top().toString(), phone.top() instanceof SettingActivity);
        // Only the tail of the screen's text is pinned: the four row titles and the version label
        // must come last and in this order.
        assertTrue(phone.texts(), phone.texts().endsWith("设置\n服务协议\n隐私协议\n软件升级\nV1.0\n"));

        Intent page = tap(phone, "服务协议");
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://agreement.example/yonghu/index.html", page.getStringExtra("Url"));
        assertEquals("服务协议", page.getStringExtra("Title"));
        assertEquals("http://127.0.0.1/h5/privacy.html", tap(phone, "隐私协议").getStringExtra("Url"));

        // From Android 13 storage permission is never granted: the check runs at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Held before the tap so the permission request is looked up on this activity instance.
        Activity settings = phone.top();
        tap(phone, "软件升级");
        // Null means no permission request was made at all, yet the up-to-date toast appears
        // anyway.
        assertNull(shadowOf(settings).getLastRequestedPermission());
        assertEquals("已是最新版本 1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeAndroid13TheUpdateCheckWaitsForStoragePermission() {
        Phone phone = new Phone().open(SettingActivity.class).run(300);
        // Forced only after the screen is open, so the lower level affects just the tap's
        // handling.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        Activity settings = phone.top();
        tap(phone, "软件升级");
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // A denial under request code 1000 produces no toast, so a denied result does not start
        // the check.
        settings.onRequestPermissionsResult(1000, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, ShadowToast.shownToastCount());
        phone.run(300); // the user allows it
        assertEquals("已是最新版本 1.0", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row with this title without following it; returns the intent it started. */
    private static Intent tap(Phone phone, String title) {
        View v = find(phone.top().getWindow().getDecorView(), title);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // The shadow returns and consumes the recorded intent, or null if none was started; the
        // activity is not launched, so the settings screen stays on top for the next tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first pre-order search: a view is checked before its children, and children are
     * checked in index order. Only a whole-text match counts, and null comes back when nothing
     * matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
