/*
 * Withdrawal screen built on the untyped withdraw-list response: the page becomes a Gson
 * JsonObject, its gold and money are shown, and each list entry becomes a tappable option row
 * tagged with its JsonObject. A locked entry (status other than "1") starts an unlock through
 * UnlockRequest, whose result comes back to this activity as the MineView, and success reloads the
 * list. An unlocked entry becomes the selection the withdraw button sends by id. A successful
 * withdrawal shows the success dialog and reloads, and every reload keeps the selection by
 * matching ids.
 */
package com.garrilix.wifi.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.base.BaseActivity;
import com.garrilix.net.HttpClient;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.WithdrawResult;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.MineView;
import unnamed.UnlockRequest;
import unnamed.WithdrawSuccessDialog;

/**
 * 提现到微信：显示金币余额和提现档位 (Users/withdrawList)，未解锁的档位点一下解锁 (Users/unlockWithdraw)，
 * 选中已解锁的档位提现 (Users/withdraw)，成功后弹 WithdrawSuccessDialog。
 */
public class AtmWithDrawActivity extends BaseActivity implements View.OnClickListener, MineView {

    private HttpClient httpClient;
    private UnlockRequest unlockRequest;
    private TextView goldTv, moneyTv;
    private LinearLayout optionsLay;
    /**
     * JsonObject of the chosen option from the last list; null when nothing is picked or the last
     * reload no longer has that id.
     */
    private JsonObject selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atm_withdraw);
        goldTv = findViewById(R.id.withdraw_gold_tv);
        moneyTv = findViewById(R.id.withdraw_money_tv);
        optionsLay = findViewById(R.id.withdraw_options_lay);
        findViewById(R.id.withdraw_back_tv).setOnClickListener(this);
        findViewById(R.id.withdraw_btn).setOnClickListener(this);
        findViewById(R.id.withdraw_record_tv).setOnClickListener(this);
        httpClient = new HttpClient();
        unlockRequest = new UnlockRequest(this);
        loadList();
    }

    private String sid() {
        return AppInfoUtils.getString("sid", this);
    }

    private void loadList() {
        httpClient.getWithdrawList(sid(), new HttpClient.Callback<Object>() {
            @Override
            public void onSuccess(Object data, int type, String msg) {
                // Skips a null body or a closing screen, so views are not touched after finish.
                if (data == null || isFinishing()) {
                    return;
                }
                // The body is turned into a JSON tree so fields can be read by name; it must be an
                // object, since getAsJsonObject throws otherwise.
                JsonObject page = new Gson().toJsonTree(data).getAsJsonObject();
                goldTv.setText(getString(R.string.withdraw_gold, str(page, "gold")));
                moneyTv.setText(getString(R.string.withdraw_about, str(page, "money")));
                showOptions(page.getAsJsonArray("list"));
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 字段的文字；数字 (Gson 读成小数) 去掉多余的 ".0"
     */
    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A missing or JSON-null field gives "", so the equals checks in showOptions never get
        // null from here.
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Untyped numbers arrive as doubles, e.g. 10 as 10.0; stripTrailingZeros gives "10" and
        // 0.50 gives "0.5", and toPlainString keeps 100 from printing as 1E+2.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            return element.getAsBigDecimal().stripTrailingZeros().toPlainString();
        }
        return element.getAsString();
    }

    private void showOptions(JsonArray list) {
        optionsLay.removeAllViews();
        // The old selection's id is read before selected is cleared; the loop then selects the new
        // object with that id, so a reload keeps the pick only if that option still exists.
        String selectedId = selected == null ? null : str(selected, "id");
        selected = null;
        // A missing list leaves no rows and no selection.
        if (list == null) {
            return;
        }
        for (JsonElement element : list) {
            JsonObject option = element.getAsJsonObject();
            TextView optionTv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_withdraw_option, optionsLay, false);
            // Only the text "1" counts as unlocked; a numeric 1 also passes, because str turns 1.0
            // into "1".
            boolean unlocked = "1".equals(str(option, "status"));
            // Both texts take money and need_gold, e.g. "10" and "1000"; locked rows use the
            // locked wording.
            optionTv.setText(getString(unlocked ? R.string.withdraw_option : R.string.withdraw_option_locked,
                    str(option, "money"), str(option, "need_gold")));
            optionTv.setTag(option);
            optionTv.setOnClickListener(this);
            if (str(option, "id").equals(selectedId)) {
                selected = option;
                optionTv.setSelected(true);
            }
            optionsLay.addView(optionTv);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.withdraw_back_tv) {
            finish();
        } else if (id == R.id.withdraw_record_tv) {
            startActivity(new Intent(this, CoinDetailActivity.class));
        } else if (id == R.id.withdraw_btn) {
            withdraw();
        } else if (v.getTag() instanceof JsonObject) {
            JsonObject option = (JsonObject) v.getTag();
            if (!"1".equals(str(option, "status"))) {
                // A locked row sends its id and needed gold to be unlocked and leaves the current
                // selection unchanged.
                unlockRequest.request(str(option, "id"), str(option, "need_gold"));
                return;
            }
            for (int i = 0; i < optionsLay.getChildCount(); i++) {
                // Marks only the tapped row as selected and clears the rest.
                optionsLay.getChildAt(i).setSelected(optionsLay.getChildAt(i) == v);
            }
            selected = option;
        }
    }

    private void withdraw() {
        // Blocks the button until an unlocked row is chosen, or a chosen one survives a reload.
        if (selected == null) {
            ToastUtils.showToast("请选择已解锁的提现金额");
            return;
        }
        httpClient.withdraw(sid(), str(selected, "id"), new HttpClient.Callback<WithdrawResult>() {
            @Override
            public void onSuccess(WithdrawResult result, int type, String msg) {
                if (result == null || isFinishing()) {
                    return;
                }
                WithdrawSuccessDialog.newInstance().showWithInfo(getSupportFragmentManager(),
                        "AtmWithDrawSuccessDialogFragment", result.getMoney(), result.getNickname(), result.getKefu_wx());
                // Reloads so balance and options show the withdrawal; the selection is kept by id.
                loadList();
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
        // Any success from UnlockRequest reloads the list, which shows the newly unlocked option;
        // action is not checked.
        ToastUtils.showToast("解锁成功");
        loadList();
    }

    @Override
    public void onError(String msg, int action) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the client to cancel all its requests after the superclass teardown.
        httpClient.cancelAll();
    }
}
