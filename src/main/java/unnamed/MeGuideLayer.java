/*
 * Guide-view component for the guideview library. getView supplies the layer_wifi_task1 layout
 * with its image set, and the other overrides fix where the layer sits relative to the highlighted
 * target.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.binioter.guideview.Component;
import com.quliang.jsb.R;

/**
 * Guide component that inflates layer_wifi_task1 with the wifi_yindao_5 image. The overridden
 * methods return fixed values.
 */
public class MeGuideLayer implements Component {
    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so layout_ attributes on the root are not applied by a
        // parent here.
        FrameLayout layout = (FrameLayout) layoutInflater.inflate(R.layout.layer_wifi_task1, null);
        // The layout must contain a guideImage view, or the next line fails with a null pointer.
        ImageView imageView = layout.findViewById(R.id.guideImage);
        imageView.setImageResource(R.mipmap.wifi_yindao_5);
        return layout;
    }

    @Override
    public int getYOffset() {
        return -10;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_LEFT;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }
}
