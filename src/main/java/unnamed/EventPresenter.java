/*
 * Lifecycle hooks of this child presenter do nothing. release only drops its reference to the
 * parent HomeMainPresenter.
 */
package unnamed;

import android.os.Bundle;

/**
 * Child presenter of HomeMainPresenter. It follows the page lifecycle and holds no requests of its
 * own.
 */
public class EventPresenter {
    private HomeMainPresenter presenter;

    public EventPresenter(HomeMainPresenter presenter, Object listener) {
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
