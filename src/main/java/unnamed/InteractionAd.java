// Plain stand-in for the ad service (interstitial ad): the ad service is not to be had, so no ad
// is shown.
package unnamed;

import android.app.Activity;

/**
 * Interstitial ad shown over the Me tab. Nothing listens for its result.
 */
public class InteractionAd {

    /**
     * The constructor keeps neither argument, so the preload flag changes nothing.
     */
    public InteractionAd(Activity activity, boolean preload) {
    }

    /**
     * This method has no body, so calling it before or after release, or more than once, has no
     * effect.
     */
    public void show(Activity activity) {
    }

    public void release() {
    }
}
