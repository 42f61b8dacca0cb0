/*
 * Launches the app through its splash with the guide flag turned off, then checks the tool-mode
 * main screen: a four-page ViewPager and its tab strip. Pages are switched first by tapping tab
 * titles and then by posting MainViewPageEvent on the default EventBus. assertSelected requires
 * the pager's current page and the single selected tab child to agree.
 */
package com.garrilix.wifi.v.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.garrilix.Phone;
import com.garrilix.wifi.R;
import com.garrilix.wifi.v.sample.bean.MainViewPageEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash opens the tool-mode main screen; tab taps and MainViewPageEvent switch its pages. */
@RunWith(RobolectricTestRunner.class)
public class ToolMainScreenTest {
    @Test
    public void splashOpensTheToolTabsWhichTapsAndEventsSwitch() {
        // Stored as false beforehand so the splash skips the guide; the 3000 ms run gives the
        // splash time to hand over to MainActivity.
        Hawk.put("KEY_SHOW_GUIDE", false);
        Phone phone = new Phone().launch().run(3000);
        assertTrue(phone.top().toString(), phone.top() instanceof MainActivity);
        ViewPager pager = phone.top().findViewById(R.id.view_pager);
        ViewGroup tabs = phone.top().findViewById(R.id.alpha_indicator);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(phone.texts(), phone.texts().endsWith("WiFi\n测速\n安全检测\n网络诊断\n"));
        assertTrue(phone.texts(), phone.texts().contains("一键加速"));
        assertSelected(pager, tabs, 0);

        phone.tap("测速");
        assertSelected(pager, tabs, 1);
        phone.tap("网络诊断");
        assertSelected(pager, tabs, 3);

        EventBus.getDefault().post(new MainViewPageEvent(2));
        // The clock is advanced so that any UI work triggered by the event settles before the
        // check.
        phone.run(200);
        assertSelected(pager, tabs, 2);
    }

    private static void assertSelected(ViewPager pager, ViewGroup tabs, int page) {
        assertEquals(page, pager.getCurrentItem());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Tab i must be selected exactly when i equals page; for page 3, the four tabs must
            // read false, false, false, true.
            assertEquals("tab " + i, i == page, tabs.getChildAt(i).isSelected());
        }
    }
}
