/*
 * Sends the three puzzle requests through one HttpClient, with itself as the callback for each.
 * Every success goes to bindData and every failure goes to showErrorMessage, so the presenter has
 * to tell replies apart by the data it receives, not by which request was made. cancelRequests
 * drops pending calls.
 */
package unnamed;

import com.garrilix.net.HttpClient;

/**
 * 猜成语 Model 层：页面信息 (IdionsPuzzle/index)、题目 (IdionsPuzzle/question)、
 * 提交答案 (IdionsPuzzle/answer)。结果原样交给 GuessIdiomPresenter.bindData。
 */
public class GuessIdiomModel implements HttpClient.Callback {

    private GuessIdiomPresenter presenter;
    private HttpClient httpClient;

    public GuessIdiomModel(GuessIdiomPresenter presenter) {
        this.presenter = presenter;
        this.httpClient = new HttpClient();
    }

    public void loadNext(String sid) {
        httpClient.getPuzzlePage(sid, this);
    }

    public void fetchQuestion(String sid) {
        httpClient.getPuzzleQuestion(sid, this);
    }

    public void submitAnswer(String sid, String qid, String answer) {
        httpClient.submitPuzzleAnswer(sid, qid, answer, this);
    }

    public void cancelRequests() {
        httpClient.cancelAll();
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        if (presenter != null) {
            presenter.bindData(data);
        }
    }

    @Override
    public void onFailure(boolean local, int code, String msg) {
        if (presenter != null) {
            presenter.showErrorMessage(code, msg);
        }
    }
}
