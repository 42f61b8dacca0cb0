/*
 * Checks the new-user red packet on the home screen. When home is opened with a true first
 * argument, the packet claims itself through a reward video, and a double offer then pays both
 * amounts again. A refusal from Users/nuserRed leaves only the video's gold and shows no offer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.main.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New-user red packet: NewUserDialogFragment, NewUserRedPacketModel, DoubleRedPacketDialog. */
@RunWith(RobolectricTestRunner.class)
public class NewUserRedPacketTest {
    /**
     * Gold from one reward video and from the packet. From 1000, one claim gives 1000 + 50 + 888 =
     * 1938.
     */
    private static final int VIDEO = 50, PACKET = 888;

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void packetClaimsItselfThenDoubles() {
        Phone phone = new Phone().home(true, "", false, 1, "");
        // claimed by itself after the countdown, through a reward video and Users/nuserRed
        assertEquals(1000 + VIDEO + PACKET, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("新人红包翻倍"));
        phone.tap("看视频翻倍领取").run(3000);
        // Doubling repeats both payments: 1000 + 2 × 938 = 2876.
        assertEquals(1000 + 2 * (VIDEO + PACKET), StubServer.gold());
        assertFalse(phone.texts().contains("新人红包翻倍"));
        // HomeActivity.dialogState must be back at 0 once the flow ends.
        assertEquals(0, HomeActivity.dialogState);
    }

    @Test
    public void refusedPacketOffersNoDouble() {
        // A 304 refusal of the packet leaves only the video's 50 gold, 1050 in all.
        StubServer.failNext("Users/nuserRed", 304, "新人红包已领取");
        Phone phone = new Phone().home(true, "", false, 1, "");
        assertEquals(1000 + VIDEO, StubServer.gold());
        assertFalse(phone.texts().contains("新人红包翻倍"));
        assertEquals(0, HomeActivity.dialogState);
    }
}
