/*
 * Checks the speed test on the tool screen's tab and on NSpeedActivity, and how SpeedFormatter
 * turns byte rates into figures. Each test opens a fresh Phone, taps the start button, lets the
 * clock run and then matches the visible text, which the patterns treat as one line per view.
 * Without an active network the test must not start at all. The last test also calls the page's
 * bandwidth step directly, so the conversion to M can be checked without a real measurement.
 */
package com.garrilix.wifi.s.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.garrilix.Phone;
import com.garrilix.wifi.R;
import com.garrilix.wifi.v.sample.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.SpeedFormatter;

/** Speed test on the tool screen's tab (SpeedTestFragment) and on NSpeedActivity, against the stand-in's file. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /**
     * The figure and unit must be written together, as in "1.5MB/s"; a space or a GB rate fails
     * the match.
     */
    private static final String SPEED = "[0-9.]+(B|KB|MB)/s";

    @Test
    public void speedTabMeasuresDownloadThenUploadAndShowsTheResult() {
        // The screen settles for 500 ms before the first tap; the 10000 after the start tap has to
        // cover both the download and the upload phase.
        Phone phone = new Phone().open(MainActivity.class).run(500);
        phone.tap("测速").tap("开始测速").run(10000);
        TextView down = phone.top().findViewById(R.id.download_speed);
        TextView up = phone.top().findViewById(R.id.upload_speed);
        assertTrue(down.getText().toString(), down.getText().toString().matches(SPEED));
        assertTrue(up.getText().toString(), up.getText().toString().matches(SPEED));
        assertTrue(phone.texts(), phone.texts().contains("重新测速"));
        // "(?s)" lets "." cross the newlines in texts(), so the bandwidth line may sit anywhere on
        // the screen, but its M count has to be a whole number.
        assertTrue(phone.texts(), phone.texts().matches("(?s).*相当于\\d+M宽带.*"));
        // The latency label and its millisecond value have to be on consecutive lines.
        assertTrue(phone.texts(), phone.texts().matches("(?s).*网络延迟\n\\d+ms\n.*"));
    }

    @Test
    public void speedPageShowsTheResultAfterItsAdCloses() {
        Phone phone = new Phone().open(NSpeedActivity.class).run(500);
        phone.tap("开始测速").run(10000);
        // The order is fixed: the download label and rate come before the upload label and rate.
        assertTrue(phone.texts(), phone.texts().matches("(?s).*下载速度\n" + SPEED + "\n上传速度\n" + SPEED + "\n.*"));
        assertTrue(phone.texts(), phone.texts().matches("(?s).*相当于\\d+M宽带\n重新测速\n.*"));
    }

    @Test
    public void withoutNetworkNoTestStarts() {
        // A null active network makes the device look offline before the page opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Phone phone = new Phone().open(NSpeedActivity.class).run(500);
        phone.tap("开始测速").run(1500);
        assertEquals("请先链接网络，再测速", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.texts(), phone.texts().contains("开始测速"));
        // No "正在" text means no in-progress state started after the refused tap.
        assertFalse(phone.texts(), phone.texts().contains("正在"));
    }

    @Test
    public void speedsAreFormattedByUnitAndBandwidthInMbit() {
        // 1023 stays in bytes with no decimals; 1024 is the first value shown as KB, with one
        // decimal.
        assertArrayEquals(new String[]{"0", "B/s"}, SpeedFormatter.format(0));
        assertArrayEquals(new String[]{"1023", "B/s"}, SpeedFormatter.format(1023));
        assertArrayEquals(new String[]{"1.0", "KB/s"}, SpeedFormatter.format(1024));
        // 1024 * 1024 - 512 = 1048064 bytes, and 1048064 / 1024 = 1023.5 KB: just under 1 MB, so
        // the unit stays KB.
        assertArrayEquals(new String[]{"1023.5", "KB/s"}, SpeedFormatter.format(1024 * 1024 - 512));
        // 1024 * 1536 = 1572864 bytes = 1.5 MB.
        assertArrayEquals(new String[]{"1.5", "MB/s"}, SpeedFormatter.format(1024 * 1536));

        // A gigabit line times the page's speed factor: 8 bits a byte, 1024 * 1024 bits an M.
        Phone phone = new Phone().open(NSpeedActivity.class).run(200);
        // Called by reflection with an explicit long parameter. 3 * 125 * 1024 * 1024 = 393216000
        // bytes a second; times 8 gives 3145728000 bits, and divided by 1048576 that is 3000 M.
        ReflectionHelpers.callInstanceMethod(phone.top(), "showBandwidth", ClassParameter.from(long.class, 3L * 125 * 1024 * 1024));
        assertEquals("相当于3000M宽带", ((TextView) phone.top().findViewById(R.id.daikuan)).getText().toString());
    }
}
