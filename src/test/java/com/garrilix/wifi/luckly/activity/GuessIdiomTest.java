/*
 * Drives the idiom quiz screen through a Phone against StubServer, checking the quiz text, the
 * option buttons, the server balance and the gold kept in Hawk under KEY_USER_GOLD. The first test
 * answers correctly and moves to the next question. The second makes the question request fail
 * once and then the answer request fail once, and retries each. The option helper finds an answer
 * button by its label.
 */
package com.garrilix.wifi.luckly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.Phone;
import com.garrilix.server.StubServer;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Guess the idiom: GuessIdiomActivity, GuessIdiomFragment, GuessIdiomPresenter. */
@RunWith(RobolectricTestRunner.class)
public class GuessIdiomTest {

    /**
     * Runs before every test; the balances asserted below count from 1000, so each test relies on
     * starting from that state.
     */
    @Before
    public void freshUser() {
        StubServer.stop();
    }

    @Test
    public void answerRightGetsGoldThenNextQuestion() {
        Phone phone = new Phone().open(GuessIdiomActivity.class);
        phone.until(() -> phone.texts().contains("一( )二鸟"));
        assertTrue(phone.texts(), phone.texts().contains("今日剩余 3 题 · 已答对 0 题"));

        phone.tap("石");
        // While the answer is pending, the other option is disabled, so a second tap cannot submit
        // a second answer.
        assertFalse(option(phone, "木").isEnabled());
        phone.until(() -> phone.texts().contains("回答正确，获得 30 金币"));
        // 1000 at the start plus the 30 reward gives 1030; Hawk holds only the gold earned, as the
        // string "30".
        assertEquals(1030, StubServer.gold());
        assertEquals("30", Hawk.get("KEY_USER_GOLD"));

        phone.tap("下一题");
        phone.until(() -> phone.texts().contains("画蛇添( )"));
        String texts = phone.texts();
        assertTrue(texts, texts.contains("已答对 1 题"));
        // The result line of the last answer must be cleared once the new question has loaded.
        assertFalse(texts.contains("回答正确"));
    }

    @Test
    public void wrongAnswerAndFailedRequestsCanBeRetried() {
        StubServer.failNext("IdionsPuzzle/question", 500, "题目加载失败");
        Phone phone = new Phone().open(GuessIdiomActivity.class);
        phone.until(() -> phone.texts().contains("题目加载失败（点击重试）"));
        phone.tap("点击重试");
        phone.until(() -> phone.texts().contains("一( )二鸟"));
        assertFalse(phone.texts().contains("点击重试"));

        // the answer fails: the message, and the options can be tapped again
        StubServer.failNext("IdionsPuzzle/answer", 500, "提交失败");
        phone.tap("木");
        phone.until(() -> phone.texts().contains("提交失败（点击重试）"));
        // The options are enabled again after the failed submit, and that is what lets the tap on
        // the next line retry.
        assertTrue(option(phone, "木").isEnabled());
        phone.tap("木");
        phone.until(() -> phone.texts().contains("回答错误，正确答案：石"));
        assertEquals(1000, StubServer.gold());
        // The default "0" covers the key being absent; either way a wrong answer leaves no gold
        // stored.
        assertEquals("0", Hawk.get("KEY_USER_GOLD", "0"));
    }

    /**
     * Looks only at the direct children of idiom_options_lay and casts each one to TextView, so
     * every child there must be a TextView; an AssertionError fails the test when no label
     * matches.
     */
    private static View option(Phone phone, String text) {
        ViewGroup options = phone.top().findViewById(R.id.idiom_options_lay);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (text.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                return options.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + text);
    }
}
