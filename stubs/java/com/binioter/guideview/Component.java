// Stand-in for the GuideView library (com.binioter.guideview, not on Maven Central): the interface a
// guide's picture or text implements, placed beside the highlighted target.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int FIT_START = 0x10;
    int FIT_END = 0x20;
    int FIT_CENTER = 0x30;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int CIRCLE = 0;
    int ROUNDRECT = 1;

    View getView(LayoutInflater inflater);

    /** Side of the target the view sits on: ANCHOR_*. */
    int getAnchor();

    /** Alignment along that side: FIT_*. */
    int getFitPosition();

    /** Extra shift in dp. */
    int getXOffset();

    int getYOffset();
}
