/*
 * Gold-task dialog. Its video button either hands a timed red packet back to its page through a
 * GoldEvent, or plays a reward video for the task at position and taskId. On the video's result
 * the gold is added to the balance cached under KEY_USER_GOLD, and GoldUpdateEvent tells other
 * screens. The dialog then switches to a result view without the button. Closing by the icon posts
 * RefreshHomeEvent for refreshPosition.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.RewardVideoParam;
import com.garrilix.wifi.utils.MoneyUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 金币任务弹窗：看一个激励视频领取任务 type 的金币（Ad/gold；时段红包 limitSignVideo 由页面领取），
 * 领到后显示金币和余额。关闭时刷新 refreshPosition 对应的页面。
 */
public class GoldDialog extends BaseDialogFragment implements View.OnClickListener {
    private String type;
    private String sdkType;
    private String goldAction;
    private int position;
    private String taskId;
    private String pkgName;
    /**
     * Position of the page refreshed when the icon closes the dialog; position, by contrast, goes
     * into the reward video.
     */
    private int refreshPosition;

    private TextView titleTv;
    private TextView goldTv;
    private TextView userGoldTv;
    private TextView videoBtn;

    public static GoldDialog newInstance() {
        GoldDialog fragment = new GoldDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setData(String type, String goldAction, int position, String taskId, String pkgName, int refreshPosition) {
        this.type = type;
        this.goldAction = goldAction;
        this.position = position;
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.refreshPosition = refreshPosition;
    }

    /**
     * Task data is set before show so the click handlers can read it; plain show leaves it all
     * null or 0.
     */
    public void show(FragmentManager manager, String tag, String type, String goldAction, int position, String taskId, String pkgName, int refreshPosition) {
        setData(type, goldAction, position, taskId, pkgName, refreshPosition);
        show(manager, tag);
    }

    /**
     * 游戏/SDK 任务：另带 SDK 类型
     */
    public void showDialog(FragmentManager manager, String tag, String type, String sdkType, String goldAction, int position, String taskId, String pkgName, int refreshPosition) {
        this.sdkType = sdkType;
        show(manager, tag, type, goldAction, position, taskId, pkgName, refreshPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_gold_dialog;
    }

    @Override
    protected void initViews(View rootView) {
        logTag = "GoldDialogFragment";
        titleTv = rootView.findViewById(R.id.titleTv);
        goldTv = rootView.findViewById(R.id.goldTv);
        userGoldTv = rootView.findViewById(R.id.userGoldTv);
        videoBtn = rootView.findViewById(R.id.videoBtn);
        closeButton = rootView.findViewById(R.id.closeIv);
        titleTv.setText(R.string.gold_task);
        goldTv.setText("");
        videoBtn.setVisibility(View.VISIBLE);
        // The balance starts from the cached value, or from "0" when nothing is cached.
        showUserGold(MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")));
        videoBtn.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void showUserGold(int gold) {
        userGoldTv.setText(getString(R.string.user_gold, String.valueOf(gold)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoBtn && "limitSignVideo".equals(type)) {
            // The timed red packet is paid by its page: the "ad" event has it play the video and
            // claim the packet (Users/dailyReward).
            dismissDialog(true);
            EventBus.getDefault().post(new GoldEvent(true, "ad", position, ""));
        } else if (v.getId() == R.id.videoBtn) {
            RewardVideoParam param = new RewardVideoParam();
            param.setPosition(position);
            param.setTaskId(taskId);
            showRewardVideo(param);
        } else if (v.getId() == R.id.closeIv) {
            // Only the close icon sends the refresh event; the timed-red-packet path closes
            // without one.
            dismissDialog(true);
            EventBus.getDefault().post(new RefreshHomeEvent(true, refreshPosition));
        }
    }

    /**
     * 激励视频看完后 Ad/gold 返回的金币
     */
    @Override
    public void onResult(int gold, String did) {
        // A result arriving after the activity is gone or the dialog has closed is dropped, and
        // the cached balance stays as it was.
        if (isActivityInvalid() || !isShowing) return;
        // The new balance is the cached balance plus the reward, stored back as a string: a cached
        // value worth 120 and a reward of 30 store "150".
        int userGold = MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")) + gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(userGold));
        EventBus.getDefault().post(new GoldUpdateEvent());
        titleTv.setText(R.string.gold_title);
        goldTv.setText(getString(R.string.gold_value, String.valueOf(gold)));
        showUserGold(userGold);
        // With the button hidden, this dialog cannot start a second reward video.
        videoBtn.setVisibility(View.GONE);
    }
}
