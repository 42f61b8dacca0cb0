package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quliang.jsb.R;

/**
 * Guide layer showing the wifi_yindao_4 image. The four int getters return fixed values.
 */
public class WifiGuideLayer implements com.binioter.guideview.rrpe {
    @Override
    public View jvr(LayoutInflater inflater) {
        // The layout root must be a FrameLayout or the cast throws.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.layer_wifi_task1, null);
        ImageView iv_light = layout.findViewById(R.id.guideImage);
        iv_light.setImageResource(R.mipmap.wifi_yindao_4);
        return layout;
    }

    @Override
    public int perq() {
        return 0;
    }

    @Override
    public int tzsd() {
        return 5;
    }

    @Override
    public int rrpe() {
        return 0;
    }

    @Override
    public int vep() {
        return 32;
    }
}
