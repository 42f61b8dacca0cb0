/*
 * Tests DispatchActivity, which routes the "Task" extra of its intent. A known task opens its
 * screen, whether the task comes as a full qdapp link, as the name the server's links use, or as a
 * bare name. An unknown task plays a reward video that pays 50 and then finishes the dispatch
 * screen, so the screen opened before it is on top again. Opening screens pays nothing.
 */
package com.garrilix.wifi.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.garrilix.wifi.luckly.activity.CircleLotteryActivity;
import com.garrilix.wifi.luckly.activity.LuckyFlopActivity;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Task dispatch by URL: DispatchActivity, TaskUrlUtils. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    private static Intent task(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), DispatchActivity.class).putExtra("Task", url);
    }

    @Test
    public void taskLinkOpensItsScreenAndUnknownTaskPaysAVideo() {
        Phone phone = new Phone().open(task("qdapp://task?task=flop")).run(500);
        assertEquals(LuckyFlopActivity.class, phone.top().getClass());

        phone.open(task("qdapp://task?task=rewardVideo"));
        Activity dispatch = phone.top();
        // Polls at most 300 times 100 ms, that is 30 s, until the dispatch screen finishes at the
        // end of the video.
        for (int i = 0; i < 300 && !dispatch.isFinishing(); i++) {
            phone.run(100);
        }
        // The extra 200 ms lets the finish complete and the reward's balance settle.
        phone.run(200);
        // The starting 1000 plus the video's 50.
        assertEquals(1050, StubServer.gold());
        assertTrue(dispatch.isFinishing() || dispatch.isDestroyed());
        // The flop screen opened earlier is back on top once the dispatch screen has gone.
        assertEquals(LuckyFlopActivity.class, phone.top().getClass());
    }

    @Test
    public void serverTaskNamesAndBareNamesOpenTheirScreens() {
        // the wheel, under the name the server's links give it
        Phone phone = new Phone().open(task("qdapp://task?task=lottery")).run(500);
        assertEquals(CircleLotteryActivity.class, phone.top().getClass());
        // callers that parsed the link already pass the bare name
        phone.open(task("chouhongbao")).run(500);
        assertEquals(LuckyRedActivity.class, phone.top().getClass());
        // Routing to screens pays no gold.
        assertEquals(1000, StubServer.gold());
    }
}
