/*
 * Shows the user's gold records as rows inflated into a plain LinearLayout, one page at a time.
 * onCreate asks the record model for page 1 of type "1", and tapping the "more" text asks for page
 * + 1. onSuccess appends every returned record and then re-evaluates the empty hint and the "more"
 * link. Errors only show a toast and leave the page counter untouched.
 */
package com.garrilix.wifi.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.CountInfoBeanList;
import com.garrilix.wifi.utils.ToastUtils;

import java.util.List;

import unnamed.MineView;
import unnamed.ShouYiRecordModel;

/**
 * 金币明细：按页加载收益记录 (ShouYiRecordModel)，"加载更多"取下一页。
 */
public class CoinDetailActivity extends BaseActivity implements MineView<List<CountInfoBeanList.ListBean>>,
        View.OnClickListener {

    /** 记录类型：金币 */
    private static final String TYPE_GOLD = "1";
    /**
     * Built with this activity as its MineView, so replies come back through onSuccess and onError
     * below.
     */
    private ShouYiRecordModel recordModel;
    private LinearLayout recordLay;
    private TextView moreTv, emptyTv;
    /**
     * Number of the last page whose rows are on screen; "more" always requests the one after it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_detail);
        recordLay = findViewById(R.id.coin_record_lay);
        moreTv = findViewById(R.id.coin_more_tv);
        emptyTv = findViewById(R.id.coin_empty_tv);
        moreTv.setOnClickListener(this);
        findViewById(R.id.coin_back_tv).setOnClickListener(this);
        recordModel = new ShouYiRecordModel(this);
        recordModel.loadRecords(TYPE_GOLD, String.valueOf(page));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coin_back_tv) {
            finish();
        } else if (v.getId() == R.id.coin_more_tv) {
            recordModel.loadRecords(TYPE_GOLD, String.valueOf(page + 1));
        }
    }

    @Override
    public void onSuccess(List<CountInfoBeanList.ListBean> list, int action) {
        // A reply can arrive after the user has left, so views are not touched once the activity
        // is finishing.
        if (isFinishing()) {
            return;
        }
        // The check runs before the new rows are added. The first batch lands in an empty layout
        // and keeps page at 1. A later non-empty batch, requested as page + 1, moves it forward,
        // for example from 1 to 2. An empty "more" reply leaves page alone, so the same page is
        // asked for again next time.
        if (!list.isEmpty() && recordLay.getChildCount() > 0) {
            page++;
        }
        for (CountInfoBeanList.ListBean record : list) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_coin_record, recordLay, false);
            ((TextView) row.findViewById(R.id.record_title_tv)).setText(record.getTitle());
            ((TextView) row.findViewById(R.id.record_time_tv)).setText(record.getTime());
            ((TextView) row.findViewById(R.id.record_gold_tv)).setText(record.getGold());
            recordLay.addView(row);
        }
        // The hint depends on the total rows shown, not on this batch, so an empty later page
        // keeps it hidden.
        emptyTv.setVisibility(recordLay.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        // A batch shorter than 10 is taken as the last page and hides "more". A full batch of 10
        // keeps it visible.
        moreTv.setVisibility(list.size() < 10 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(String msg, int action) {
        ToastUtils.showToast(msg);
    }
}
