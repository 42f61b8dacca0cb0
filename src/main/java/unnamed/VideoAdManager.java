// Plain stand-in for the ad service (reward video preloader): the ad service is not to be had, so
// nothing is loaded; AdManager2 plays the videos.
package unnamed;

import android.content.Context;

/**
 * Keeps a reward video loaded ahead of the dialogs that offer one.
 */
public class VideoAdManager {
    /**
     * Process-wide singleton. Phone clears this field through reflection by the name instance, so
     * renaming it would leave a stale object between Phones.
     */
    private static VideoAdManager instance;

    private VideoAdManager() {
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * The Context is not used. The method is synchronized so that concurrent first calls create
     * only one instance.
     */
    public static synchronized VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    /**
     * Loads a video for the next show; there is nothing to load.
     */
    public void load() {
    }

    /**
     * After this, the next getInstance builds a new object.
     */
    public void release() {
        synchronized (VideoAdManager.class) {
            instance = null;
        }
    }
}
