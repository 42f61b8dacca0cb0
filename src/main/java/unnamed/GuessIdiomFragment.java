/*
 * Hands its whole view and lifecycle to a GuessIdiomPresenter, which is built anew in each
 * onCreateView from the fromMain argument. The presenter starts its first load with refresh(false)
 * before its view is returned. Resume, pause, stop, state saving and view teardown are then
 * forwarded to it in lifecycle order.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 猜成语页：GuessIdiomActivity 里单独打开，或作为首页 tab (fromMain)。页面和请求由 GuessIdiomPresenter 负责。
 */
public class GuessIdiomFragment extends Fragment implements GuessIdiomHost {

    private GuessIdiomPresenter presenter;

    public static GuessIdiomFragment newInstance(boolean fromMain) {
        GuessIdiomFragment fragment = new GuessIdiomFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromMain", fromMain);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments count as the standalone activity case, not the home tab.
        boolean fromMain = getArguments() != null && getArguments().getBoolean("fromMain");
        presenter = new GuessIdiomPresenter(getActivity(), this, fromMain);
        presenter.refresh(false);
        return presenter.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pauseView();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Checked because state can be saved before any view was created; the other callbacks
        // assume onCreateView already ran.
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }
}
