/*
 * Guide layer for the guideview library: inflates layer_wifi_task1 with the wifi_yindao_2 image
 * and places it below its target, aligned to the end and 10 units down.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.binioter.guideview.Component;
import com.quliang.jsb.R;

/**
 * Guide 2: the wifi_yindao_2 image below the app task's action button.
 */
public class GuideComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // No parent is passed; the guide library places the returned view using the anchor, fit
        // and offsets given below.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.layer_wifi_task1, null);
        ImageView imageView = layout.findViewById(R.id.guideImage);
        imageView.setImageResource(R.mipmap.wifi_yindao_2);
        return layout;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
