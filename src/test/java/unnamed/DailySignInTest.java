/*
 * Checks the daily sign-in popup on the home screen. A successful Users/signed after the reward
 * video pays 20 gold, taking the stub user's 1000 to 1020 and showing the come-back-tomorrow
 * state. When the server answers 304 for an already-signed day, gold stays at 1000 and no reward
 * appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily sign-in: SignInDialogFragment -> reward video -> Users/signed. */
@RunWith(RobolectricTestRunner.class)
public class DailySignInTest {

    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void signInFromTheDailyPopup() {
        // The same home arguments as the next test, so the only difference between the two is the
        // server's answer.
        Phone phone = new Phone().home(false, "", true, 1, "");
        phone.tap("点我签到").run(3000);
        // 1000 starting gold plus the 20 for signing in; the 3000 ms run covers the video and the
        // request.
        assertEquals(1020, StubServer.gold());
        String texts = phone.texts();
        assertTrue(texts, texts.contains("+20金币"));
        assertTrue(texts, texts.contains("明日再来"));
    }

    @Test
    public void alreadySignedAnswerGivesNoGold() {
        Phone phone = new Phone().home(false, "", true, 1, "");
        StubServer.failNext("Users/signed", 304, "今日已签到");
        phone.tap("点我签到").run(3000);
        // The 304 answer pays nothing, so the balance keeps its starting 1000.
        assertEquals(1000, StubServer.gold());
        assertFalse(phone.texts().contains("+20金币"));
    }
}
