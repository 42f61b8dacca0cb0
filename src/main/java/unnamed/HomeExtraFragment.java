/*
 * load sends two requests, one for the entrance text and one for the withdraw page, and showPage
 * rebuilds one option view per tier with the tier bean on its tag. All clicks go through onClick:
 * back finishes the activity, the withdraw button submits the selected tier, and an option either
 * asks to unlock (any status other than 1) or becomes the selection. The selection survives
 * reloads by id. A successful unlock, reported through the MineView callbacks of UnlockRequest,
 * and a successful withdrawal both reload the page. load runs on every onVisible, and also when
 * the intro dialog is dismissed; that dialog is shown on lazy load while KEY_SHOW_ATM_DIALOG is
 * true.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.base.BaseFragment;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.DayAtmBean;
import com.garrilix.wifi.bean.FloatTxBean;
import com.garrilix.wifi.bean.WithdrawResult;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

/**
 * 天天提款机（每日 ATM）：今日可提现金额 (Users/ltvEntrance) 和每日提现档位 (Users/ltvWithdrawPage)。
 * 已解锁的档位选中后提现 (Users/withdraw)，未解锁的点一下先解锁 (Users/unlockWithdraw)。
 * 第一次显示时弹出 AtmDialogFragment 介绍。作为首页 tab 时没有返回键。
 */
public class HomeExtraFragment extends BaseFragment implements View.OnClickListener, MineView {

    private final HttpClient httpClient = new HttpClient();
    private UnlockRequest unlockRequest;
    private TextView entranceTv, moneyTv, remainTv;
    private LinearLayout optionsLay;
    /**
     * Selected unlocked tier; it is null until the user picks one, and withdraw refuses to run
     * while it is null.
     */
    private DayAtmBean.ListBean selected;

    public static HomeExtraFragment newInstance(boolean isTab) {
        HomeExtraFragment fragment = new HomeExtraFragment();
        Bundle args = new Bundle();
        args.putBoolean("isTab", isTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_extra_fragment, container, false);
        entranceTv = root.findViewById(R.id.atm_entrance_tv);
        moneyTv = root.findViewById(R.id.atm_money_tv);
        remainTv = root.findViewById(R.id.atm_remain_tv);
        optionsLay = root.findViewById(R.id.atm_options_lay);
        View backTv = root.findViewById(R.id.atm_back_tv);
        // Back shows only outside tab use; missing arguments count as not a tab.
        backTv.setVisibility(getArguments() != null && getArguments().getBoolean("isTab") ? View.GONE : View.VISIBLE);
        backTv.setOnClickListener(this);
        root.findViewById(R.id.atm_withdraw_btn).setOnClickListener(this);
        unlockRequest = new UnlockRequest(this);
        return root;
    }

    @Override
    public void onLazyLoad() {
        // The flag is only read here and defaults to true when it was never stored.
        if (Hawk.get("KEY_SHOW_ATM_DIALOG", true)) {
            AtmDialogFragment dialog = AtmDialogFragment.newInstance();
            dialog.setCallback(new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    load();
                }
            });
            dialog.show(getChildFragmentManager(), "AtmDialogFragment");
        }
    }

    @Override
    public void onVisible() {
        load();
    }

    private String sid() {
        return AppInfoUtils.getString("sid", getContext());
    }

    private void load() {
        httpClient.getLtvEntrance(sid(), new HttpClient.Callback<FloatTxBean>() {
            @Override
            public void onSuccess(FloatTxBean bean, int type, String msg) {
                // isAdded keeps replies that arrive after detachment from calling getString, which
                // needs an attached fragment.
                if (bean != null && isAdded()) {
                    entranceTv.setText(getString(R.string.atm_entrance, bean.getRemain_withdraw_ltv()));
                }
            }
        });
        httpClient.getLtvWithdrawPage(sid(), new HttpClient.Callback<DayAtmBean>() {
            @Override
            public void onSuccess(DayAtmBean bean, int type, String msg) {
                if (bean != null && isAdded()) {
                    showPage(bean);
                }
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private void showPage(DayAtmBean bean) {
        moneyTv.setText(getString(R.string.atm_money, bean.getMoney()));
        int remain = bean.getRemain_time();
        // The remaining time in seconds is split into hours, minutes and seconds, e.g. 3725 gives
        // 1, 2 and 5.
        remainTv.setText(getString(R.string.atm_remain, remain / 3600, remain % 3600 / 60, remain % 60));
        // Beans are replaced on every load, so the selection is found again by id; if the tier is
        // gone or has no id, nothing stays selected.
        String selectedId = selected == null ? null : selected.getId();
        selected = null;
        optionsLay.removeAllViews();
        if (bean.getList() == null) {
            return;
        }
        for (DayAtmBean.ListBean option : bean.getList()) {
            TextView optionTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.home_extra_option_item, optionsLay, false);
            // Status 1 gets the plain label; any other status gets the locked label, and tapping
            // that option unlocks it instead of selecting it.
            optionTv.setText(getString(option.getStatus() == 1 ? R.string.atm_option : R.string.atm_option_locked, option.getMoney()));
            // The bean rides on the view tag so onClick can tell option views from the fixed
            // buttons and know which tier was tapped.
            optionTv.setTag(option);
            optionTv.setOnClickListener(this);
            if (option.getId() != null && option.getId().equals(selectedId)) {
                selected = option;
                optionTv.setSelected(true);
            }
            optionsLay.addView(optionTv);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.atm_back_tv) {
            requireActivity().finish();
        } else if (id == R.id.atm_withdraw_btn) {
            withdraw();
        } else if (v.getTag() instanceof DayAtmBean.ListBean) {
            DayAtmBean.ListBean option = (DayAtmBean.ListBean) v.getTag();
            if (option.getStatus() != 1) {
                unlockRequest.request(option.getId(), option.getMoney());
                return;
            }
            // Keeps exactly one option view in the selected state, the one tapped.
            for (int i = 0; i < optionsLay.getChildCount(); i++) {
                optionsLay.getChildAt(i).setSelected(optionsLay.getChildAt(i) == v);
            }
            selected = option;
        }
    }

    private void withdraw() {
        if (selected == null) {
            ToastUtils.showToast(getString(R.string.atm_choose));
            return;
        }
        httpClient.withdraw(sid(), selected.getId(), new HttpClient.Callback<WithdrawResult>() {
            @Override
            public void onSuccess(WithdrawResult result, int type, String msg) {
                if (result == null || !isAdded()) {
                    return;
                }
                WithdrawSuccessDialog.newInstance().showWithInfo(getChildFragmentManager(),
                        "AtmWithDrawSuccessDialogFragment", result.getMoney(), result.getNickname(), result.getKefu_wx());
                // Reloads after a withdrawal so the amounts and tiers match the server.
                load();
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 解锁成功 (UnlockRequest)
     */
    @Override
    public void onSuccess(Object data, int action) {
        // The action code is not checked; any unlock success reloads the page so the tier shows as
        // unlocked and can be selected.
        ToastUtils.showToast(getString(R.string.atm_unlocked));
        load();
    }

    @Override
    public void onError(String msg, int action) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        httpClient.cancelAll();
    }
}
