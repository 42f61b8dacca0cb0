/*
 * Tests the countdown dialog tied to the timed red packet in the rewards home header.
 * claimTimedPacket claims the packet once through its video, which starts the server's ten-minute
 * wait. pull performs a manual pull-to-refresh on the first PullRefreshLayout in the window. The
 * first test shows that a user pull, but not a RefreshHomeEvent posted by the app, brings up the
 * countdown, and that the packet is offered again after the wait. The second test shows that a
 * second claim during the wait is refused and that its dialog closes without paying gold.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.Phone;
import com.garrilix.base.PullRefreshLayout;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.main.activity.RewardsHomeTest;
import com.quliang.jsb.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Countdown task dialog: CountDownDialogFragment, shown while the timed red packet cools down. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTaskTest {
    /**
     * The dialog's counting message; the tests look only for its presence or absence.
     */
    private static final String COUNTING = "任务进行中，倒计时结束可领取金币";

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    /**
     * Depth-first pre-order search for the first PullRefreshLayout below v; returns null when
     * there is none.
     */
    private static PullRefreshLayout list(View v) {
        if (v instanceof PullRefreshLayout) return (PullRefreshLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PullRefreshLayout p = list(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** The user pulls the home list down to refresh it. */
    private static void pull(Phone phone) {
        PullRefreshLayout list = list(phone.top().getWindow().getDecorView());
        // Down at y 10, moves to 300 and then 900, and up at 900: an 890-pixel downward drag at x
        // 50.
        int[] ys = {10, 300, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Event times step by 10 ms (0, 10, 20, 30), and the events go straight into the layout
        // rather than through the window root.
        for (int i = 0; i < ys.length; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 50, ys[i], 0));
        phone.run(1000);
    }

    /** The user claims the timed red packet in the header: its gold dialog's video, then Users/dailyReward starts the server's 10-minute wait. */
    private static void claimTimedPacket(Phone phone) {
        int gold = StubServer.gold();
        // The gold dialog shows +30, and the server balance must rise by exactly that 30.
        phone.click(R.id.count_down_lay).tap("看视频领金币").until(() -> phone.texts().contains("+30金币"));
        assertEquals(gold + 30, StubServer.gold());
        // Closes the reward dialog so the header is usable again.
        phone.tap("好的");
    }

    @Test
    public void refreshDuringTheWaitCountsDownThenOffersThePacket() {
        Phone phone = RewardsHomeTest.home();
        pull(phone);
        assertFalse(phone.texts().contains(COUNTING));

        claimTimedPacket(phone);
        // the app's own refreshes stay quiet during the wait
        EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
        phone.run(1000);
        assertFalse(phone.texts().contains(COUNTING));
        // a refresh the user asks for shows the countdown
        pull(phone);
        String texts = phone.texts();
        assertTrue(texts, texts.contains(COUNTING));
        // (?s) lets the dot cross the line breaks between texts; 00:09:xx means the pull came
        // within the first minute of the ten-minute wait.
        assertTrue(texts, texts.matches("(?s).*00:09:\\d\\d.*"));

        // 600 seconds of main-looper time covers the whole ten-minute wait.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        phone.run(500);
        texts = phone.texts();
        assertFalse(texts, texts.contains(COUNTING));
        assertTrue(texts, texts.contains("看视频领金币"));
    }

    @Test
    public void aClaimDuringTheWaitIsRefusedAndShowsTheWaitWhichClosesWithNoGold() {
        Phone phone = RewardsHomeTest.home();
        claimTimedPacket(phone);
        int gold = StubServer.gold();
        // the header's taps are half a second apart at least (ClickHelper)
        phone.run(4000).click(R.id.count_down_lay).tap("看视频领金币").run(1500);
        assertEquals("时间未到，稍后再来", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.texts(), phone.texts().contains(COUNTING));
        phone.tap("关闭").run(1000);
        String texts = phone.texts();
        assertFalse(texts, texts.contains(COUNTING));
        assertFalse(texts, texts.contains("金币：" + gold));
        // The refused claim leaves the server balance unchanged.
        assertEquals(gold, StubServer.gold());
    }
}
