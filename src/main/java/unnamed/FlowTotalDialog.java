/*
 * Dialog with a non-cyclic wheel of whole gigabytes from 1 to 100. Either button closes it, and
 * only confirm reports the chosen size to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.quliang.jsb.R;

/**
 * Picks the size of the mobile data plan, 1 to 100 GB, on a wheel; confirming hands the size on.
 */
public class FlowTotalDialog extends Dialog implements View.OnClickListener {
    private static final int MAX_GB = 100;
    private WheelView wheelView;
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(float selected);
    }

    public FlowTotalDialog(Context context) {
        super(context, R.style.custom_dialog2);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flow_total);
        wheelView = findViewById(R.id.flowWheelView);
        wheelView.setAdapter(new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                return MAX_GB;
            }

            @Override
            public Integer getItem(int index) {
                // Wheel index i shows i + 1, so index 0 is 1 GB and index 99 is 100 GB; indexOf
                // reverses this.
                return index + 1;
            }

            @Override
            public int indexOf(Integer item) {
                return item - 1;
            }
        });
        wheelView.setLabel("GB");
        wheelView.setCyclic(false);
        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.sureTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so cancel also closes the dialog, and confirm closes it before the
        // listener runs.
        dismiss();
        if (v.getId() == R.id.sureTv && onConfirmListener != null) {
            // Turns the index back into gigabytes, so index 9 reports 10; the int widens to the
            // listener's float.
            onConfirmListener.onConfirm(wheelView.getCurrentItem() + 1);
        }
    }
}
