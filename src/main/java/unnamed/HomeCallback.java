/*
 * Coordinates the home "me" page by building a content presenter, a data loader and a reward
 * presenter and forwarding lifecycle events to them. onRefresh reads the stored sid and asks the
 * loader for the "mine" data, while submitData sends a typed reward request for the same sid. The
 * content presenter and the loader are given this object, and showList and showMessage pass
 * content on to the content presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.LogUtils;

import java.util.List;

/**
 * 文件描述：首页我的界面回调
 */
public class HomeCallback {

    private HomeMeContentPresenter contentPresenter;
    private HomeDataLoader dataLoader;
    private HomeRewardPresenter balancePresenter;

    private Context context;


    public HomeCallback(Context context, FlowCallback meFragmentView, TaskResultListener floatCallback) {
        this.context = context;
        this.contentPresenter = new HomeMeContentPresenter(context, this, meFragmentView);
        this.dataLoader = new HomeDataLoader(this);
        this.balancePresenter = new HomeRewardPresenter(floatCallback);
    }


    public void onStart() {
        if (contentPresenter != null) {
            contentPresenter.onStart();
        }
    }

    public void onResume() {
        if (contentPresenter != null) {
            contentPresenter.onResume();
        }
    }

    /**
     * Pausing also cancels pending loader and reward requests, not only the presenter's own pause
     * handling.
     */
    public void onPause() {
        if (contentPresenter != null) {
            contentPresenter.onPause();
        }

        if (dataLoader != null) {
            dataLoader.cancel();
        }

        if (balancePresenter != null) {
            balancePresenter.cancelRequest();
        }
    }


    /**
     * Unlike the other lifecycle methods this one has no null checks; the constructor always sets
     * all three fields.
     */
    public void restoreState(Bundle savedInstanceState) {
        contentPresenter.restoreState(savedInstanceState);
        dataLoader.restoreState(savedInstanceState);
        balancePresenter.onRestore(savedInstanceState);
    }


    /**
     * The page id is only logged; the request always asks for the "mine" section with 2 as the
     * third argument, even when the stored sid is empty.
     */
    public void onRefresh(int currentPageId) {
        if (context == null) {
            return;
        }
        LogUtils.d("HomeMePresenter", "onRefresh  currentPage = " + currentPageId);

        String sid = AppInfoUtils.getString("sid", context);
        dataLoader.load(sid, "mine", 2);
    }

    /**
     * currentPageId is not used; the list goes to the content presenter as is.
     */
    public void showList(List<Object> list, int currentPageId) {
        contentPresenter.showList(list);
    }

    public View getView() {
        View view = null;
        if (contentPresenter != null) {
            view = contentPresenter.getView();
        }
        return view;
    }

    public void submitData(String type) {
        String sid = AppInfoUtils.getString("sid", context);
        // When no sid is stored, no reward request is sent and nothing is reported.
        if (balancePresenter != null && !TextUtils.isEmpty(sid)) {
            balancePresenter.request(sid, type);
        }
    }

    /**
     * pageId is not used; only the message reaches the content presenter.
     */
    public void showMessage(String message, int pageId) {
        contentPresenter.showMessage(message);
    }

    public void onDestroy() {
        if (contentPresenter != null) {
            contentPresenter.onDestroy();
        }
        if (dataLoader != null) {
            dataLoader.release();
        }

        if (balancePresenter != null) {
            balancePresenter.onDestroy();
        }
    }

    public void onStop() {

    }


}
