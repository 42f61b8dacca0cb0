/*
 * Shows usage details for one app passed in the "PackageLocal" extra: a header item, a
 * count-and-time summary, then the entries AppUseManager returns for that package, all drawn by
 * one MultiTypeAdapter. onCreate must call initViews before loadData, because loadData writes to
 * the title view and hands the list to the adapter that initViews creates.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.BaseActivity;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AppUseSum;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.v.sample.bean.PackageLocal;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import unnamed.AppUseFooterBinder;
import unnamed.AppUseFooterItem;
import unnamed.AppUseManager;
import unnamed.AppUseSumBinder;
import unnamed.PackageLocalBinder;

public class AppUseDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private RecyclerView recyclerView;
    /**
     * Every object placed here needs its class registered with a binder in initViews.
     */
    private List<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;

    private void loadData() {
        // A missing intent or extra closes the screen before any view is filled.
        if (getIntent() == null) {
            finish();
            return;
        }
        PackageLocal packageLocal = getIntent().getParcelableExtra("PackageLocal");
        if (packageLocal == null) {
            finish();
            return;
        }
        titleTv.setText(packageLocal.getAppName());
        AppUseManager appUseManager = AppUseManager.getInstance(this);
        appUseManager.loadData(0, 1);


        // Clearing first means a repeated load replaces the rows instead of appending to them.
        items.clear();
        items.add(packageLocal);
        // If no task info matches the package, the summary keeps its default values.
        AppUseSum appUseSum = new AppUseSum();
        String packageName = packageLocal.getPackageName();
        for (HomeMainAppTaskInfo info : appUseManager.getTaskInfos()) {
            // Only the first matching entry counts; a later duplicate for the same package is
            // ignored.
            if (info.getmPackageName().equals(packageName)) {
                appUseSum.setSumNumber(info.getmUsedCount());
                appUseSum.setSumTime(info.getmUsedTime());
                break;
            }
        }
        items.add(appUseSum);
        // Detail entries always follow the header and summary, which stay at positions 0 and 1.
        items.addAll(appUseManager.getAppUseList(packageName));
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        titleTv = findViewById(R.id.headTitleTv);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new MultiTypeAdapter();
        adapter.register(PackageLocal.class, new PackageLocalBinder());
        adapter.register(AppUseSum.class, new AppUseSumBinder());
        adapter.register(AppUseFooterItem.class, new AppUseFooterBinder());

        XLinearLayoutManager layoutManager = new XLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_app_use_detail);
        initViews();
        loadData();
    }
}
