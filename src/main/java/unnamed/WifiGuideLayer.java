/*
 * Supplies one overlay for the guide view library: a frame layout showing a fixed guide image,
 * placed over its target and aligned to the target's end, with no offsets.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.binioter.guideview.Component;
import com.quliang.jsb.R;

public class WifiGuideLayer implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the library attaches the returned view itself.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.layer_wifi_task1, null);
        ImageView guideImage = layout.findViewById(R.id.guideImage);
        guideImage.setImageResource(R.mipmap.wifi_yindao_4);
        return layout;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_OVER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }
}
