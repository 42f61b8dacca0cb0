/*
 * Adds a gold reward to the balance stored in Hawk under "KEY_USER_GOLD" and shows the reward and
 * the new balance in a dialog; either button closes it and posts a page refresh. setData must run
 * before the view is built, because initViews only reads the gold text and the balance that
 * setData computed. Each setData call writes the new balance back and posts GoldUpdateEvent, so
 * other screens can reread it before the dialog is even shown.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.utils.MoneyUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

/**
 * "+N金币" 弹窗。把金币记入本地余额并显示奖励后的余额；关闭时刷新 refreshPosition 对应的页面。
 * refreshAfterDismiss 由展示它的页面在关闭后读取。
 */
public class GoldRefreshDialog extends BaseDialogFragment implements View.OnClickListener {
    private String gold;
    private int refreshPosition;
    private boolean refreshAfterDismiss;
    /**
     * Balance after this reward, computed once in setData; initViews shows this value rather than
     * reading storage again.
     */
    private int userGold;

    public static GoldRefreshDialog newInstance() {
        GoldRefreshDialog fragment = new GoldRefreshDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setData(String gold, int refreshPosition, boolean needReserved) {
        setData(gold, refreshPosition, needReserved, false);
    }

    public void setData(String gold, int refreshPosition, boolean needReserved, boolean refreshAfterDismiss) {
        this.gold = gold;
        this.refreshPosition = refreshPosition;
        this.refreshAfterDismiss = refreshAfterDismiss;
        // Counted when the reward arrives, once per setData, so neither a rebuilt view nor a
        // balance refreshed while the dialog waits its turn counts the gold again.
        userGold = MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD", "0")) + MoneyUtils.getGoldValue(gold);
        // Example: a stored balance read as 120 plus a reward read as 30 gives 150, which is
        // stored as "150" and later shown in userGoldTv.
        Hawk.put("KEY_USER_GOLD", String.valueOf(userGold));
        EventBus.getDefault().post(new GoldUpdateEvent());
    }

    /**
     * Turns the int reward into text and goes through setData, so calling this also credits the
     * gold once; refreshAfterDismiss stays false on this path.
     */
    public void show(FragmentManager manager, String tag, int gold, int refreshPosition) {
        setData("" + gold, refreshPosition, false);
        show(manager, tag);
    }

    /**
     * The showing page reads this after dismissal to decide whether to reload; it is false unless
     * the four-argument setData set it.
     */
    public boolean isRefreshAfterDismiss() {
        return refreshAfterDismiss;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_gold_refresh_dialog;
    }

    @Override
    protected void initViews(View rootView) {
        logTag = "ShowGoldDialogFragment";
        TextView goldTv = rootView.findViewById(R.id.goldTv);
        TextView userGoldTv = rootView.findViewById(R.id.userGoldTv);
        closeButton = rootView.findViewById(R.id.closeIv);
        goldTv.setText(getString(R.string.gold_value, gold));
        userGoldTv.setText(getString(R.string.user_gold, String.valueOf(userGold)));
        rootView.findViewById(R.id.confirmBtn).setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm and close both end here; the refresh event carries refreshPosition so
        // subscribers can tell which page should reload.
        dismissDialog(true);
        EventBus.getDefault().post(new RefreshHomeEvent(true, refreshPosition));
    }
}
