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
import com.garrilix.wifi.utils.AppInfoUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J24 countdown task dialog: CountDownDialogFragment, shown while the timed red packet cools down. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTaskTest {
    private static final String COUNTING = "任务进行中，倒计时结束可领取金币";

    @Before
    public void freshUser() {
        StubServer.stop();
    }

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
        int[] ys = {10, 300, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 50, ys[i], 0));
        phone.run(1000);
    }

    /** The timed red packet is claimed (HomeRewardPresenter -> Users/dailyReward): the server starts its 10-minute wait. */
    private static void claimTimedPacket(Phone phone) {
        final boolean[] done = {false};
        new HomeRewardPresenter(new TaskResultListener() {
            @Override
            public void onResult(int amount, String did) {
                done[0] = true;
            }

            @Override
            public void onMessage(String message) {
                done[0] = true;
            }
        }).request(AppInfoUtils.getString("sid", phone.top()), "limitSignVideo");
        phone.until(() -> done[0]);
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
        assertTrue(texts, texts.contains("09:5"));

        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        phone.run(500);
        texts = phone.texts();
        assertFalse(texts, texts.contains(COUNTING));
        assertTrue(texts, texts.contains("看视频领金币"));
    }

    @Test
    public void closingTheCountdownGivesNoGold() {
        Phone phone = RewardsHomeTest.home();
        claimTimedPacket(phone);
        int gold = StubServer.gold();
        pull(phone);
        phone.tap("关闭").run(1000);
        String texts = phone.texts();
        assertFalse(texts, texts.contains(COUNTING));
        assertFalse(texts, texts.contains("金币：" + gold));
        assertEquals(gold, StubServer.gold());
    }
}
