/*
 * Dialog offering to double the new-user red packet through a reward video. The amount passed to
 * show fills the money text. The double button asks for a forced reward video of type 11000. That
 * video's result posts NewUserRedPacketEvent(true) and closes the dialog. Every dismiss, whichever
 * path led to it, reports (0, "0") to the task callback when one is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.wifi.bean.NewUserRedPacketEvent;
import com.garrilix.wifi.bean.RewardVideoParam;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers to double the new-user red packet: the button plays a reward video, and when it has
 * finished NewUserRedPacketEvent(true) makes HomeActivity claim the double. Every dismiss reports
 * to the task callback.
 */
public class DoubleRedPacketDialog extends BaseDialogFragment implements View.OnClickListener {
    private String money;
    private TaskCallback taskCallback;

    public static DoubleRedPacketDialog newInstance() {
        DoubleRedPacketDialog dialog = new DoubleRedPacketDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void show(FragmentManager manager, String tag, String money) {
        // money has to be stored before show, because initViews reads it when the view is built.
        this.money = money;
        show(manager, tag);
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_double_red_packet;
    }

    @Override
    protected void initViews(View view) {
        logTag = "DoubleRedPacketDialog";
        closeButton = view.findViewById(R.id.closeIv);
        closeButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.money_tv)).setText(getString(R.string.money, money));
        view.findViewById(R.id.double_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.double_btn) {
            RewardVideoParam param = new RewardVideoParam();
            param.setType(11000);
            param.setForceShow(true);
            showRewardVideo(param);
        } else {
            // The only other view with this listener is the close icon, so this path closes
            // without a reward.
            dismissDialog(false);
        }
    }

    @Override
    public void onResult(int gold, String did) {
        EventBus.getDefault().post(new NewUserRedPacketEvent(true));
        dismissDialog(false);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (taskCallback != null) {
            taskCallback.onTaskResult(0, "0");
        }
    }
}
