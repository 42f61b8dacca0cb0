/*
 * Plain Dialog with a cancel and a confirm text. Both close it, and only confirm calls the
 * optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quliang.jsb.R;

/**
 * Asks the user to set up the mobile data plan; confirming leads on to the plan size.
 */
public class SettingFlowDialog extends Dialog implements View.OnClickListener {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public SettingFlowDialog(Context context) {
        super(context, R.style.custom_dialog2);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids must exist in dialog_setting_flow, or findViewById returns null and setting the
        // listener throws.
        setContentView(R.layout.dialog_setting_flow);
        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.sureTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, for either button, so the confirm listener runs with this dialog
        // already closed.
        dismiss();
        // A null listener turns confirm into a plain close.
        if (v.getId() == R.id.sureTv && onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }
}
