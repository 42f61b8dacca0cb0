/*
 * Guide-view component that supplies one guide layer showing a fixed image. It is placed at the
 * top of its anchor with end alignment, a vertical offset of 100 and no horizontal offset.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.binioter.guideview.Component;
import com.quliang.jsb.R;

public class WifiTaskGuidePage implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and its image is set in code.
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.layer_wifi_task1, null);
        ImageView guideImage = rootView.findViewById(R.id.guideImage);
        guideImage.setImageResource(R.mipmap.wifi_yindao_1);
        return rootView;
    }

    @Override
    public int getYOffset() {
        return 100;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }
}
