/*
 * Tests the new-user guide masks over HomeActivity. The second home argument lists the enabled
 * guide steps joined by underscores, such as "1_2_3_4_5", "4" or "4_5". mask treats the last decor
 * child as the mask whenever the decor has more than one child. guide reports the mipmap the guide
 * image was created from, or 0 when there is none. tapGuide touches the mask and runs 3 seconds.
 * The tests check the order of guides, skipped steps, back handling, the server's recorded
 * guideStep and the final tab.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guided tour: the guide masks 1-5 (server switch user_guid_switch) and GuideRecorder -> Users/guideProcess. */
@RunWith(RobolectricTestRunner.class)
public class GuidedTourTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    /** The guide mask over the home screen, or null. */
    private static View mask(Phone phone) {
        ViewGroup decor = (ViewGroup) phone.top().getWindow().getDecorView();
        // With a single decor child there is no overlay, and null comes back.
        return decor.getChildCount() > 1 ? decor.getChildAt(decor.getChildCount() - 1) : null;
    }

    /** The picture of the guide on screen (its mipmap), 0 with none. */
    private static int guide(Phone phone) {
        View m = mask(phone);
        ImageView iv = m == null ? null : (ImageView) m.findViewById(R.id.guideImage);
        // getCreatedFromResId gives the resource id behind the drawable, which the tests compare
        // against R.mipmap values.
        return iv == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private static void tapGuide(Phone phone) {
        // Touches the mask near its top-left corner, at (5,5).
        Phone.touch(mask(phone), 5, 5);
        phone.run(3000);
    }

    @Test
    public void newUserTourFromTheGoldPoolToTheMeTab() {
        Phone phone = new Phone().home(true, "1_2_3_4_5", false, 1, "");
        HomeActivity home = (HomeActivity) phone.top();
        // the guides wait for the new-user red packet
        assertEquals(0, guide(phone));
        // Guide 1 appears only after the new-user red packet has been claimed through its video.
        phone.tap("看视频翻倍领取").run(3000);

        assertEquals(R.mipmap.wifi_yindao_1, guide(phone));
        // Back pressed during a guide neither finishes home nor shows the leave prompt.
        home.onBackPressed();
        phone.run(300);
        assertFalse(home.isFinishing());
        assertFalse(phone.texts().contains("签到提醒"));
        int gold = StubServer.gold();
        tapGuide(phone); // collects the gold pool
        assertTrue(StubServer.gold() > gold);
        phone.tap("好的").run(3000);

        // no app has been used yet, so guide 2 has nothing to point at: guide 3 opens the lucky red packet
        assertEquals(R.mipmap.wifi_yindao_3, guide(phone));
        // Step 3 is what the server has recorded at this point.
        assertEquals("3", StubServer.guideStep());
        tapGuide(phone);
        assertEquals(LuckyRedActivity.class, phone.top().getClass());
        Intent lucky = phone.top().getIntent();
        phone.top().finish();
        phone.run(300);
        // Hands home a cancelled result for the lucky red packet's intent, as if the user had come
        // back from it.
        shadowOf(home).receiveResult(lucky, Activity.RESULT_CANCELED, null);
        phone.run(1000);

        assertEquals(R.mipmap.wifi_yindao_4, guide(phone));
        tapGuide(phone);
        assertEquals(R.mipmap.wifi_yindao_5, guide(phone));
        tapGuide(phone);
        assertEquals(0, guide(phone));
        // The tour ends on tab 4, with step 5 recorded and dialogState back at 0.
        assertEquals(4, phone.tab());
        assertEquals("5", StubServer.guideStep());
        assertEquals(0, HomeActivity.dialogState);
    }

    @Test
    public void aTourWithoutGuide5EndsAfterGuide4() {
        Phone phone = new Phone().home(false, "4", false, 1, "");
        assertEquals(R.mipmap.wifi_yindao_4, guide(phone));
        tapGuide(phone);
        assertEquals(0, guide(phone));
        // back works again: it asks before leaving
        phone.top().onBackPressed();
        phone.run(300);
        // Once the tour is over, back shows the leave prompt instead of being swallowed.
        assertTrue(phone.texts(), phone.texts().contains("签到提醒"));
    }

    @Test
    public void switchAndDoneStepsSkipGuides() {
        // Guide 4 is already marked done locally, so with "4_5" enabled only guide 5 shows.
        Hawk.put("KEY_WIFI_GUIDE_4", true);
        Phone phone = new Phone().home(false, "4_5", false, 1, "");
        assertEquals(R.mipmap.wifi_yindao_5, guide(phone));
        tapGuide(phone);
        assertEquals(4, phone.tab());
        assertEquals("5", StubServer.guideStep());
    }
}
