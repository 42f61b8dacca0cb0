/*
 * Presenter that links a GuessIdiomView and a GuessIdiomModel. The model's data comes back through
 * bindData, which sends pages, questions and answers to the matching view method. The
 * questionLoaded flag is shared state. It is set when a question arrives and cleared on submit or
 * error. loadQuestion and refresh read it to choose between showing the cached question and
 * fetching from the network with the stored "sid".
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIPageBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.luckly.view.GuessIdiomView;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.LogUtils;

public class GuessIdiomPresenter {

    private Activity activity;
    private GuessIdiomView view;
    private GuessIdiomModel model;
    //题目已加载标志位， true则直接显示已加载的题目
    private boolean questionLoaded = false;

    /**
     * The view and the model are each built with this presenter, so both can call back into it.
     */
    public GuessIdiomPresenter(Activity activity, GuessIdiomHost callback,boolean fromMain){
        this.activity = activity;
        this.view = new GuessIdiomView(activity,this, callback,fromMain);
        this.model = new GuessIdiomModel(this);
    }

    /**
     * Any other data type is ignored. Only a question sets the loaded flag.
     */
    public void bindData(Object data){
        if (this.view == null) {
            return;
        }

        if (data instanceof GIPageBean){
            view.showPage((GIPageBean) data);
        }else if (data instanceof GIQuestionBean){
            questionLoaded = true;
            view.showQuestion((GIQuestionBean)data);
        }else if (data instanceof GIAnswerBean){
            view.showAnswer((GIAnswerBean)data);
        }
    }

    public void pauseView(){
        if (view != null) {
            view.pause();
        }
    }

    public void loadQuestion(){
        if (activity == null) {
            return;
        }

        // With a question already loaded, the view shows it again and no fetch is made.
        if (questionLoaded) {
            if (view != null) {
                view.showCachedQuestion();
            }
            return;
        }

        String sid = AppInfoUtils.getString("sid", activity);
        model.fetchQuestion(sid);
    }

    /**
     * 提交答案
     */
    public void submitAnswer(String qid,String answer){
        if (activity == null) {
            return;
        }

        String sid = AppInfoUtils.getString("sid", activity);
        // The flag is cleared before submitting, so the next loadQuestion fetches a new question
        // instead of showing the cached one.
        questionLoaded = false;
        model.submitAnswer(sid,qid,answer);
    }

    public void onDestroy(){
        if (view != null) {
            view.releaseResources();
        }
        if (model != null) {
            model.cancelRequests();
        }
    }

    public void onRetry(){
        if (view != null) {
            view.resetView();
        }
    }

    public void saveState(Bundle outState){
        view.saveInstanceState(outState);
    }

    public void onResume(){
        if (view != null) {
            view.resume();
        }
    }

    public void refresh(boolean isLastCount){
        if (activity == null) {
            return;
        }

        LogUtils.d("GuessIdiomPresenter","isLastCount = "+isLastCount+" questionLoaded = "+questionLoaded);
        // sid is read here but used only by the loadNext branch.
        String sid = AppInfoUtils.getString("sid", activity);
        // With isLastCount true, this delegates to loadQuestion, which may just show the cached
        // question. With false, loadNext runs only when no question is loaded. For example,
        // isLastCount false with questionLoaded true does nothing.
        if (isLastCount){
            //玩过最后一次，刷新题目
            loadQuestion();
        }else {
            if (!questionLoaded){
                model.loadNext(sid);
            }
        }
    }

    public void showErrorMessage(int errCode, String errMsg){
        // The flag is cleared even when the view is null, so the next load fetches again.
        questionLoaded = false;

        if (view == null) {
            return;
        }

        view.showError(errCode, errMsg);
    }

    public void onStop(){
        if (view != null) {
            view.stopAnimations();
        }
    }

    public View getView(){
        if (view != null) {
            return view.getView();
        }
        return null;
    }
}
