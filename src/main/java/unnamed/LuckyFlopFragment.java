/*
 * Lucky card-flip screen. onCreateView builds nine square TextView cards in a GridLayout, each
 * tagged with its index, turns them face down and fetches the remaining flip count. A card click
 * is accepted only when no flip is pending and the count is positive. It then turns every card
 * face down and sends the card index. Success lowers the local count, shows the gold on that card
 * and opens LuckyFlopGoldDialog. The flipping and num fields are shared between click handling and
 * the callbacks. onDestroyView cancels pending requests.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.LuckyFlopData;
import com.garrilix.wifi.bean.LuckyFlopInfoData;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.quliang.jsb.R;

/**
 * 幸运翻牌：九张牌，进入时取剩余次数 (Flop/index)，点一张牌请求翻牌 (Flop/go)，
 * 翻开后显示金币并弹出 LuckyFlopGoldDialog。
 */
public class LuckyFlopFragment extends Fragment implements View.OnClickListener {

    /**
     * Fixes both the length of cards and the range of card tags, 0 to 8.
     */
    private static final int CARD_COUNT = 9;
    private Activity activity;
    private HttpClient httpClient;
    private TextView numTv;
    private TextView[] cards = new TextView[CARD_COUNT];
    /**
     * Remaining flips, as last reported by the server or lowered locally. It starts at 0, so card
     * clicks are refused with a toast until loadPage succeeds.
     */
    private int num;
    /**
     * True while a flip request is in flight; it blocks further card clicks until a callback
     * clears it.
     */
    private boolean flipping;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        httpClient = new HttpClient();
        View root = inflater.inflate(R.layout.fragment_lucky_flop, container, false);
        numTv = root.findViewById(R.id.flop_num_tv);
        root.findViewById(R.id.flop_back_tv).setOnClickListener(this);
        GridLayout grid = root.findViewById(R.id.flop_grid);
        // Converts 96 dp to pixels; for example, density 3.0 gives 288 px per card side.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CARD_COUNT; i++) {
            TextView card = new TextView(activity);
            card.setGravity(Gravity.CENTER);
            card.setTextColor(Color.WHITE);
            card.setTextSize(18);
            // The tag carries the card index that onClick sends as the chosen position.
            card.setTag(i);
            card.setOnClickListener(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // Margins are raw pixels and are not scaled by density, unlike the card size.
            params.setMargins(8, 8, 8, 8);
            grid.addView(card, params);
            cards[i] = card;
        }
        resetCards();
        loadPage();
        return root;
    }

    private void resetCards() {
        for (TextView card : cards) {
            card.setText("?");
            card.setBackgroundResource(R.drawable.flop_card_back);
        }
    }

    private void loadPage() {
        httpClient.getLuckyFlopPage(AppInfoUtils.getString("sid", activity), new HttpClient.Callback<LuckyFlopData>() {
            @Override
            public void onSuccess(LuckyFlopData data, int type, String msg) {
                // isAdded guards against a late response after the fragment has left, when
                // getString would throw.
                if (data == null || !isAdded()) {
                    return;
                }
                num = data.getNum();
                numTv.setText(getString(R.string.flop_num, num));
            }

            @Override
            public void onFailure(boolean local, int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back control is checked first, so it works even while a flip is pending or no flips
        // remain.
        if (v.getId() == R.id.flop_back_tv) {
            activity.onBackPressed();
            return;
        }
        if (flipping) {
            return;
        }
        if (num <= 0) {
            ToastUtils.showToast("今日翻牌次数已用完，明天再来吧");
            return;
        }
        flipping = true;
        // Turning every card face down first means only the newly flipped card shows gold.
        resetCards();
        final int index = (int) v.getTag();
        httpClient.flipLuckyFlop(AppInfoUtils.getString("sid", activity), String.valueOf(index),
                new HttpClient.Callback<LuckyFlopInfoData>() {
                    @Override
                    public void onSuccess(LuckyFlopInfoData data, int type, String msg) {
                        // Cleared before the isAdded check, so a response after detachment still
                        // releases the lock.
                        flipping = false;
                        if (data == null || !isAdded()) {
                            return;
                        }
                        // Math.max keeps the count from going negative: 1 becomes 0, and 0 stays
                        // 0.
                        num = Math.max(num - 1, 0);
                        numTv.setText(getString(R.string.flop_num, num));
                        cards[index].setText(getString(R.string.flop_card_gold, data.getGold()));
                        cards[index].setBackgroundResource(R.drawable.flop_card_front);
                        LuckyFlopGoldDialog.newInstance().show(getParentFragmentManager(),
                                "LuckyFlopGoldDialog", data);
                    }

                    @Override
                    public void onFailure(boolean local, int code, String msg) {
                        // A failure releases the lock without changing num, so a card can be tried
                        // again.
                        flipping = false;
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request started on this fragment's HttpClient when the view goes away.
        httpClient.cancelAll();
    }
}
