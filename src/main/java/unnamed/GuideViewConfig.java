/*
 * Describes a guide overlay element for the guide library: fixed offsets of -60 and -10, a top
 * anchor and a center fit, plus a view inflated from layer_wifi_task1 with its guideImage set to a
 * fixed drawable.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.binioter.guideview.Component;
import com.quliang.jsb.R;

/**
 * Supplies fixed values and a view for the guide library's Component interface.
 */
public class GuideViewConfig implements Component {
    @Override
    public int getXOffset() {
        return -60;
    }

    @Override
    public int getYOffset() {
        return -10;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // until the library attaches the view.
        FrameLayout layout =(FrameLayout) inflater.inflate(R.layout.layer_wifi_task1,null);
        ImageView imageView=layout.findViewById(R.id.guideImage);
        imageView.setImageResource(R.mipmap.wifi_yindao_3);
        return layout;
    }
}
