/*
 * Its save and resume hooks do nothing. release only clears the reference to the parent
 * HomeMainPresenter.
 */
package unnamed;

import android.os.Bundle;

/**
 * Child presenter of HomeMainPresenter. It follows the page lifecycle and holds no requests of its
 * own.
 */
public class ExtraPresenter {
    private HomeMainPresenter presenter;

    public ExtraPresenter(HomeMainPresenter presenter) {
        this.presenter = presenter;
    }

    public void saveState(Bundle outState) {
    }

    public void resume() {
    }

    public void release() {
        presenter = null;
    }
}
