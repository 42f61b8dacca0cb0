/*
 * Runs a lucky-wheel page. On view creation it asks CircleLotteryLoader for the prize list and the
 * remaining draws, then lists the prize titles; the start button asks CircleLotteryPresenter for a
 * draw. A draw result spins the wheel image to the won prize's slot and opens
 * CircleLotteryDialogFragment when the spin ends. The drawing flag blocks further start clicks
 * until that spin ends or the request fails. onDestroyView stops the animation and cancels both
 * requests.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrilix.wifi.bean.CircleLotteryPageData;
import com.garrilix.wifi.bean.CircleLotteryResultData;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.quliang.jsb.R;
import com.umeng.umverify.UMVerifyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运大转盘：进入时取奖品表和剩余次数 (Draw/index)，点"开始抽奖"请求抽奖 (Draw/go)，
 * 转盘停在奖品上后弹出结果框 (CircleLotteryDialogFragment)。
 */
public class CircleLotteryFragment extends Fragment implements CircleLotteryView, LotteryPageCallback,
        View.OnClickListener {

    private Activity activity;
    private CircleLotteryLoader pageLoader;
    private CircleLotteryPresenter lotteryPresenter;
    private ImageView wheelIv;
    private TextView numTv;
    private LinearLayout prizeLay;
    private List<CircleLotteryPageData.ListBean> prizes = new ArrayList<>();
    /**
     * Draws left, refreshed from the page data and from every draw result; the start button
     * refuses when it is zero or less.
     */
    private int num;
    private boolean drawing;
    /**
     * Wheel rotation in degrees, brought back to 0–359 after each spin so the next spin starts
     * where the last one stopped.
     */
    private float wheelAngle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View root = inflater.inflate(R.layout.fragment_circle_lottery, container, false);
        wheelIv = root.findViewById(R.id.lottery_wheel_iv);
        numTv = root.findViewById(R.id.lottery_num_tv);
        prizeLay = root.findViewById(R.id.lottery_prize_lay);
        root.findViewById(R.id.lottery_start_tv).setOnClickListener(this);
        root.findViewById(R.id.lottery_back_tv).setOnClickListener(this);

        pageLoader = new CircleLotteryLoader(this);
        lotteryPresenter = new CircleLotteryPresenter(this);
        pageLoader.load(AppInfoUtils.getString("sid", activity));
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lottery_back_tv) {
            activity.onBackPressed();
        } else if (v.getId() == R.id.lottery_start_tv) {
            if (drawing) {
                return;
            }
            if (num <= 0) {
                ToastUtils.showToast("今日抽奖次数已用完，明天再来吧");
                return;
            }
            drawing = true;
            lotteryPresenter.request(AppInfoUtils.getString("sid", activity));
        }
    }

    @Override
    public void onDataLoaded(CircleLotteryPageData data, int type) {
        if (!isAdded()) {
            return;
        }
        num = data.getNum();
        numTv.setText(getString(R.string.lottery_num, num));
        // Prizes and their title views are rebuilt from scratch, so a reload never duplicates
        // rows; the list order fixes each prize's wheel slot in showResult.
        prizes.clear();
        prizeLay.removeAllViews();
        if (data.getList() != null) {
            prizes.addAll(data.getList());
        }
        for (CircleLotteryPageData.ListBean prize : prizes) {
            TextView prizeTv = new TextView(activity);
            prizeTv.setText(prize.getTitle());
            prizeTv.setPadding(16, 8, 16, 8);
            prizeLay.addView(prizeTv);
        }
    }

    @Override
    public void onLoadFailed(String msg, int type) {
        ToastUtils.showToast(msg);
    }

    /**
     * 转盘转 5 圈后停在中奖的格子上，再弹结果框
     */
    @Override
    public void showResult(final CircleLotteryResultData data, int type) {
        if (!isAdded()) {
            drawing = false;
            return;
        }
        num = data.getNum();
        numTv.setText(getString(R.string.lottery_num, num));
        // Slot of the prize whose id matches the result; with no match it stays 0, and with
        // duplicate ids the last match wins.
        int slot = 0;
        for (int i = 0; i < prizes.size(); i++) {
            if (prizes.get(i).getId() == data.getId()) {
                slot = i;
            }
        }
        float slotAngle = prizes.isEmpty() ? 0 : 360f * slot / prizes.size();
        // Rounds down to a whole turn, adds five turns, then backs off by the slot angle. Example:
        // 8 prizes, slot 3, wheel at 0 gives slotAngle 135 and target 1800 + 225 = 2025, and
        // wheelAngle becomes 225. A next spin to slot 0 runs from 225 to 225 - 225 + 1800 + 360 =
        // 2160 and ends at 0.
        float target = wheelAngle - wheelAngle % 360 + 360 * 5 + (360 - slotAngle);
        RotateAnimation rotate = new RotateAnimation(wheelAngle, target,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(3000);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before the checks, so the button works again even when the page is gone
                // and no dialog opens.
                drawing = false;
                if (!isAdded() || activity.isFinishing()) {
                    return;
                }
                CircleLotteryDialogFragment.newInstance().show(getParentFragmentManager(),
                        "CircleLotteryDialogFragment", data, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // fillAfter holds the image at target, which looks the same as target % 360, so the next
        // spin can start from this value.
        wheelAngle = target % 360;
        wheelIv.startAnimation(rotate);
    }

    @Override
    public void showError(String msg, int type) {
        // A failed draw frees the start button; num stays as it was.
        drawing = false;
        ToastUtils.showToast(msg);
    }

    /**
     * 未登录 (302)：拉起一键登录
     */
    @Override
    public void onLoginRequired() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new OneKeyLoginPage(activity, UMVerifyHelper.getInstance(activity, null)).login();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wheelIv.clearAnimation();
        pageLoader.cancel();
        lotteryPresenter.cancel();
    }
}
