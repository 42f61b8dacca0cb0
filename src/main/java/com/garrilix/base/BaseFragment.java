/*
 * Turns the separate resume, pause, hide/show and pager-hint signals into one visible/invisible
 * state, so subclasses get a single pair of callbacks. Every signal goes through dispatchVisible,
 * which ignores a value equal to the current one, so a repeated signal never fires a callback
 * twice.
 */
package com.garrilix.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab and page fragments. It tracks whether the user sees the fragment (resumed, not
 * hidden, and the current page of a pager) and calls onLazyLoad once on the first showing, then
 * initImmersionBar and onVisible on every showing and onInvisible when it goes out of sight.
 */
public class BaseFragment extends Fragment {
    protected boolean fragmentVisible;
    private boolean lazyLoaded;

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint stays true unless a pager clears it, so a fragment outside a pager
        // counts as visible whenever it is resumed and not hidden.
        dispatchVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Changes made before resume are skipped, because onResume works out the state itself.
        if (isResumed()) dispatchVisible(!hidden && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets a fragment whose view was destroyed and rebuilt run onLazyLoad again on its next
        // showing.
        lazyLoaded = false;
    }

    private void dispatchVisible(boolean visible) {
        if (visible == fragmentVisible) return;
        fragmentVisible = visible;
        if (!visible) {
            onInvisible();
            return;
        }
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
        initImmersionBar();
        onVisible();
    }

    public void onLazyLoad() {
    }

    public void initImmersionBar() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }
}
