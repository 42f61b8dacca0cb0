/*
 * Shows the gold won in a lottery result and credits it to the balance kept in Hawk under
 * KEY_USER_GOLD, along with the new total and its money value. Callers use show(manager, tag,
 * result, fromHome), which stores the result and clears isLoaded before the base class builds the
 * view and calls initViews. When the result has a did, a pulsing double button starts a reward
 * video. onResult then adds its gold to the stored balance again, while onMessage closes the
 * dialog. Each balance change posts a GoldUpdateEvent 300 ms later.
 */
package unnamed;

import com.garrilix.wifi.utils.MoneyUtils;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.wifi.bean.CircleLotteryResultData;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.RewardVideoParam;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;

public class CircleLotteryDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView goldText;
    private ImageView doubleButton;
    private TextView userGoldText;
    private TextView userMoneyText;
    private CircleLotteryResultData resultData;
    private String userGold;
    private boolean fromHome;
    private String did;

    /**
     * Reachable only through the double button, which initViews wires up after making resultData
     * non-null. The reward video parameter carries type 2000 plus the did and task id of the
     * current result.
     */
    private void requestDouble(){
        RewardVideoParam param = new RewardVideoParam();
        param.setType(2000);
        param.setDid(resultData.getDid());
        param.setTaskId(resultData.getTaskid());
        showRewardVideo(param);
        EventTracker.getInstance().trackEvent(activity,"count_click_dzp_double");
    }

    public static CircleLotteryDialogFragment newInstance(){
        CircleLotteryDialogFragment fragment = new CircleLotteryDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ignores the call when the dialog is not showing, so a close click after onMessage has
     * already closed it does not dismiss twice.
     */
    @Override
    public void dismissDialog(boolean doCallBack) {
        if (!isShowing){
            return;
        }
        super.dismissDialog(doCallBack);
    }

    /**
     * Applies the gold from a finished double: the button is stopped and removed so it cannot be
     * used again, and the shown prize becomes the new amount.
     */
    @Override
    public void onResult(int gold, String did) {
        if (isActivityInvalid()){
            return;
        }
        if (doubleButton != null){
            doubleButton.clearAnimation();
            doubleButton.setVisibility(View.GONE);
        }
        if (goldText != null){
            goldText.setText(Html.fromHtml(getString(R.string.dialog_gold,""+gold)));
        }
        // The double adds to the stored balance, which already holds the prize; e.g. "150" and
        // gold 50 store "200".
        int total = MoneyUtils.getGoldValue(Hawk.get("KEY_USER_GOLD","0")) + gold;
        Hawk.put("KEY_USER_GOLD",String.valueOf(total));
        if (userGoldText != null && userMoneyText != null){
            userGoldText.setText(String.valueOf(total));
            userMoneyText.setText(getString(R.string.dialog_user_money, MoneyUtils.formatMoney(total)));
        }
        // Posted after the new balance is in Hawk, so subscribers that read it see the updated
        // value.
        MainHandler.postDelayed(new BaseRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        },300);
        LogUtils.i(logTag,"onDoubleSuccess gold = " + gold);
    }

    @Override
    protected void initViews(View root) {
        logTag = "CircleLotteryDialogFragment";
        LogUtils.i("CircleLotteryDialogFragment","isFromHome = "+fromHome);
        LogUtils.i(logTag, "mResultData 2 = " + resultData);
        // A missing result becomes an empty one so the getters below cannot throw.
        if (resultData == null) {
            resultData = new CircleLotteryResultData();
            LogUtils.i(logTag, "mResultData 3 = null");
        }
        did = resultData.getDid();
        goldText = root.findViewById(R.id.goldTv);
        doubleButton = root.findViewById(R.id.doubleBtnIv);
        userGoldText = root.findViewById(R.id.userGoldTv);
        closeButton = root.findViewById(R.id.closeIv);
        userMoneyText = root.findViewById(R.id.userMoneyTv);

        closeButton.setOnClickListener(this);
        doubleButton.setOnClickListener(this);

        // Without a did the result cannot be doubled, so the button is hidden; otherwise its
        // animation repeats with no limit until onResult clears it.
        if (TextUtils.isEmpty(did)){
            doubleButton.clearAnimation();
            doubleButton.setVisibility(View.GONE);
        }else {
            doubleButton.setVisibility(View.VISIBLE);
            Animation doubleAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
            doubleAnim.setRepeatCount(Animation.INFINITE);
            doubleButton.setAnimation(doubleAnim);
        }

        // The balance is kept as a string, defaulting to "0"; e.g. "120" plus 30 gold stores
        // "150". It is read once per show(), so a rebuilt view does not add the prize again.
        if (!isLoaded) {
            userGold = Hawk.get("KEY_USER_GOLD","0");
            isLoaded = true;
        }
        int total = MoneyUtils.getGoldValue(userGold) + resultData.getGold();
        Hawk.put("KEY_USER_GOLD",String.valueOf(total));
        MainHandler.postDelayed(new BaseRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        },300);
        goldText.setText(Html.fromHtml(getString(R.string.dialog_gold,""+resultData.getGold())));
        userGoldText.setText(String.valueOf(total));
        userMoneyText.setText(getString(R.string.dialog_user_money, MoneyUtils.formatMoney(total)));

        AdManager2.getInstance(activity).refresh();
    }

    /**
     * The fields are set before super.show because initViews runs later, when the view is built,
     * and reads them; clearing isLoaded makes that build reread the balance.
     */
    public void show(FragmentManager manager, String tag, CircleLotteryResultData result,boolean fromHome) {
        resultData = result;
        this.fromHome = fromHome;
        isLoaded = false;
        this.tag = tag;
        LogUtils.d(tag,"===上报模块===");
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeIv:
                dismissDialog(true);
                break;
            case R.id.doubleBtnIv:
                requestDouble();
                break;
        }
    }

    /**
     * On a message the dialog closes with its callback, if the activity is still valid and the
     * dialog is showing, before the base class handles the message.
     */
    @Override
    public void onMessage(String errMsg) {
        LogUtils.i(logTag,"onDoubleFail errMsg = " + errMsg);
        if (isActivityInvalid()){
            return;
        }
        if (isShowing)
            dismissDialog(true);
        super.onMessage(errMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_base;
    }
}
