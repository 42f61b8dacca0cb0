/*
 * Builds and drives the guess-the-idiom screen as a plain view holder: a GuessIdiomPresenter does
 * the loading and answering and calls back into showPage, showQuestion, showAnswer and showError.
 * A page sets the remaining count; if any remain it asks the presenter for a question, whose
 * options become tappable rows. Tapping an option disables every option and submits its text; the
 * answer lowers the local count and reveals next, which refreshes through the presenter. The
 * current question is kept so showCachedQuestion can redraw it without another request.
 */
package com.garrilix.wifi.luckly.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIPageBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.utils.MoneyUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.GuessIdiomPresenter;
import unnamed.GuessIdiomHost;

/**
 * 猜成语页面：显示剩余题数、题目和选项，点选项提交答案，答完显示对错，"下一题"继续。
 */
public class GuessIdiomView implements View.OnClickListener {

    private Activity activity;
    private GuessIdiomPresenter presenter;
    private GuessIdiomHost callback;
    private View rootView;
    private TextView countTv, questionTv, resultTv, nextTv, errorTv;
    private LinearLayout optionsLay;
    private GIQuestionBean question;
    /**
     * Local remaining-question count; it is set from each page and lowered by one per answer,
     * never below 0.
     */
    private int remaining;

    public GuessIdiomView(Activity activity, GuessIdiomPresenter presenter, GuessIdiomHost callback, boolean fromMain) {
        this.activity = activity;
        this.presenter = presenter;
        this.callback = callback;
        // Inflated with a null parent, so the layout's root layout params are not applied until a
        // host adds the view.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_guess_idiom, null);
        countTv = rootView.findViewById(R.id.idiom_count_tv);
        questionTv = rootView.findViewById(R.id.idiom_question_tv);
        optionsLay = rootView.findViewById(R.id.idiom_options_lay);
        resultTv = rootView.findViewById(R.id.idiom_result_tv);
        nextTv = rootView.findViewById(R.id.idiom_next_tv);
        errorTv = rootView.findViewById(R.id.idiom_error_tv);
        View backTv = rootView.findViewById(R.id.idiom_back_tv);
        // 作为首页 tab 时没有返回键
        backTv.setVisibility(fromMain ? View.GONE : View.VISIBLE);
        backTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        errorTv.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    public void showPage(GIPageBean page) {
        remaining = page.getNum();
        // Fills idiom_count with remaining, right-answer count and gold, in that order, e.g. 3, 2
        // and 20.
        countTv.setText(activity.getString(R.string.idiom_count, remaining, page.getRight_num(), page.getGold()));
        // At 0 or below the old question is dropped so showCachedQuestion has nothing to redraw,
        // and no question is requested.
        if (remaining <= 0) {
            question = null;
            optionsLay.removeAllViews();
            questionTv.setText(R.string.idiom_no_more);
            return;
        }
        presenter.loadQuestion();
    }

    public void showQuestion(GIQuestionBean bean) {
        question = bean;
        showCachedQuestion();
    }

    public void showCachedQuestion() {
        if (question == null) {
            return;
        }
        // Clears the last result and hides next and error, so a redraw starts from the unanswered
        // state.
        resultTv.setText("");
        nextTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
        questionTv.setText(question.getQuestion());
        optionsLay.removeAllViews();
        // With null options the question text still shows, but there is nothing to tap.
        if (question.getOptions() == null) {
            return;
        }
        // Each option's text is also its tag; onClick uses a String tag to tell option rows from
        // the fixed buttons and submits that text as the answer.
        for (String option : question.getOptions()) {
            TextView optionTv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_idiom_option, optionsLay, false);
            optionTv.setText(option);
            optionTv.setTag(option);
            optionTv.setOnClickListener(this);
            optionsLay.addView(optionTv);
        }
    }

    private void setOptionsEnabled(boolean enabled) {
        for (int i = 0; i < optionsLay.getChildCount(); i++) {
            optionsLay.getChildAt(i).setEnabled(enabled);
        }
    }

    public void showAnswer(GIAnswerBean answer) {
        // Lowered before next is tapped, e.g. 1 remaining becomes 0, so the next tap calls
        // refresh(true); Math.max keeps repeated answers from going negative.
        remaining = Math.max(remaining - 1, 0);
        if (answer.isRight()) {
            resultTv.setText(activity.getString(R.string.idiom_right, answer.getGold()));
            addGold(answer.getGold());
        } else {
            resultTv.setText(activity.getString(R.string.idiom_wrong, answer.getAnswer()));
        }
        // Options stay disabled from the tap, so only next moves on.
        nextTv.setVisibility(View.VISIBLE);
    }

    public void showError(int errCode, String errMsg) {
        // Re-enables the options disabled by the failed submit so another one can be picked.
        setOptionsEnabled(true);
        errorTv.setText(activity.getString(R.string.idiom_error, errMsg));
        errorTv.setVisibility(View.VISIBLE);
    }

    /**
     * 出错后重试：重新取页面和题目
     */
    public void resetView() {
        errorTv.setVisibility(View.GONE);
        // Hides the error first, then refreshes with false, as onClick does while questions
        // remain.
        presenter.refresh(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.idiom_back_tv) {
            activity.onBackPressed();
        } else if (id == R.id.idiom_next_tv) {
            nextTv.setVisibility(View.GONE);
            // The flag is true only once the local count has reached 0.
            presenter.refresh(remaining <= 0);
        } else if (id == R.id.idiom_error_tv) {
            presenter.onRetry();
        } else if (v.getTag() instanceof String && question != null) {
            setOptionsEnabled(false);
            presenter.submitAnswer(question.getId(), (String) v.getTag());
        }
    }

    public void saveInstanceState(Bundle outState) {
        // Only the count is written; the current question is not put in the bundle.
        outState.putInt("idiom_remaining", remaining);
    }

    public void pause() {
        stopAnimations();
    }

    public void resume() {
    }

    public void stopAnimations() {
        // Clears an animation set on the root view itself, not on its children.
        rootView.clearAnimation();
    }

    public void releaseResources() {
        stopAnimations();
        // Drops only the host reference; the presenter and activity are still held.
        callback = null;
    }

    /**
     * 奖励记入本地余额，再通知各页刷新金币
     */
    private void addGold(int gold) {
        // Reads the stored gold string, parses it with MoneyUtils, adds the reward and writes back
        // a string, e.g. "120" plus 30 stores "150"; a missing key reads as "0".
        int total = MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")) + gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(total));
        EventBus.getDefault().post(new GoldUpdateEvent());
    }
}
