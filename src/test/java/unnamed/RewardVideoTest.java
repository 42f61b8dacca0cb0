/*
 * Checks gold paid for reward videos. The lucky red packet's video adds 50 through Ad/gold. The
 * task row's video raises its watched count from 0/10 to 1/10. AddGoldRequest pays one order id
 * only once. The UI tests wait with Phone.until for a visible change instead of a fixed time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.main.activity.RewardsHomeTest;
import com.quliang.jsb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reward video for gold: AdManager2 stand-in -> AddGoldRequest -> Ad/gold; RewardVideoModel -> Users/video. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void luckyRedPacketVideoPaysAdGold() {
        Phone phone = RewardsHomeTest.home();
        // Read before the tap. until() only waits for some change, and the next line checks that
        // the change is exactly +50.
        int gold = StubServer.gold();
        phone.click(R.id.count_down_lay_1).run(200);
        assertTrue(phone.texts(), phone.texts().contains("完成任务，看视频领取金币奖励"));
        phone.tap("看视频领金币").until(() -> StubServer.gold() != gold);
        assertEquals(gold + 50, StubServer.gold());
        assertTrue(phone.texts(), phone.texts().contains("恭喜获得金币\n+50金币"));
    }

    @Test
    public void videoTaskRowCountsTheVideo() {
        Phone phone = new Phone().home();
        View page = phone.tab(HomeNetSpeedFragment.class).getView();
        // Scrolls up to three times until the video task's 0/10 counter is on screen.
        for (int i = 0; i < 3 && !Phone.texts(page).contains("0/10"); i++) phone.scroll(page);
        assertTrue(Phone.texts(page), Phone.texts(page).contains("0/10"));
        phone.tap("去观看").until(() -> Phone.texts(page).contains("1/10"));
        assertTrue(Phone.texts(page), Phone.texts(page).contains("1/10"));
    }

    @Test
    public void repeatedOrderIsPaidOnce() {
        Phone phone = new Phone();
        // Collects payments and messages in arrival order, so the final list records the whole
        // sequence.
        final List<String> got = new ArrayList<>();
        TaskResultListener listener = new TaskResultListener() {
            @Override
            public void onResult(int gold, String did) {
                got.add("+" + gold);
            }

            @Override
            public void onMessage(String msg) {
                got.add(msg);
            }
        };
        // The same device and order id are sent twice. The first call yields +50 and then done;
        // the second yields the already-claimed message.
        new AddGoldRequest(listener).request("dev", "", "order-1", "0", "", "");
        phone.until(() -> got.size() >= 1);
        new AddGoldRequest(listener).request("dev", "", "order-1", "0", "", "");
        // Waits for three entries in all: the first call's two, then the repeat's refusal.
        phone.until(() -> got.size() >= 3);
        assertEquals(Arrays.asList("+50", "done", "该奖励已领取"), got);
        // 1000 plus a single 50 shows the repeat paid nothing.
        assertEquals(1050, StubServer.gold());
    }
}
