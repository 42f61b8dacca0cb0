/*
 * FloatView that only supplies the float_window_sum layout to its superclass; all behaviour comes
 * from FloatView.
 */
package unnamed;

import android.content.Context;

import com.quliang.jsb.R;

/**
 * Overlay window showing the total speed, the gold count and the gold pool's progress.
 */
public class SumFloatView extends FloatView {

    public SumFloatView(Context context) {
        super(context, R.layout.float_window_sum);
    }
}
