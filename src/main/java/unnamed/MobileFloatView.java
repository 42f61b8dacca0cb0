/*
 * Float window that only supplies the float_window_mobile layout to FloatView.
 */
package unnamed;

import android.content.Context;

import com.quliang.jsb.R;

/**
 * Overlay window showing mobile and WLAN receive/send traffic.
 */
public class MobileFloatView extends FloatView {

    public MobileFloatView(Context context) {
        super(context, R.layout.float_window_mobile);
    }
}
