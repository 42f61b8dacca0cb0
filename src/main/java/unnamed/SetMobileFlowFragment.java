/*
 * Shows how much mobile data has been used and how much is left in the current billing period. It
 * works from a plan size in GB and a monthly settle day, both kept in Hawk. bindViews loads the
 * stored values and, when a plan size exists, calls refreshTraffic. refreshTraffic recomputes the
 * period bounds in initSettleDate, shows the cached byte count, then queries NetworkStatsQuery on
 * an io thread and redraws on the main thread. Clicking the setup prompt chains SettingFlowDialog,
 * then FlowTotalDialog for the plan size, then the settle day picker. Each query subscription goes
 * into a CompositeDisposable that onDestroy disposes.
 */
package unnamed;

import android.app.Activity;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.view.FlowWaveProgressView;
import com.orhanobut.hawk.Hawk;
import com.quliang.jsb.R;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Works through the activity captured in onCreateView: bindViews, the dialogs and the stats
 * service all use it, and onClick does nothing while it is null.
 */
public class SetMobileFlowFragment extends BaseFragment implements View.OnClickListener {
    private String tag = "SetMobileFlowFragment";
    private Activity activity;
    //控件
    private ImageView backIv;
    private TextView usedTrafficText;
    private TextView lastTrafficText;
    private TextView lastDateText;
    private FlowWaveProgressView flowWaveView;
    private TextView settingFlowText;
    private RelativeLayout flowTotalLayout;
    private TextView flowTotalText;
    private RelativeLayout settleDateLayout;
    private TextView settleDateText;
    private TextView scaleText;
    private FrameLayout waveLayout;

    //数据
    private float totalFlowGb;//套餐流量GB
    /**
     * Day of month, starting at 1. It defaults to 1; a month shorter than it settles on its last
     * day.
     */
    private int settleDate;//结算日期
    /**
     * Mobile bytes used since the period start, cached in Hawk so a refresh can show a figure
     * before its own query returns.
     */
    private long totalBytes;//已使用流量
    private NetworkStatsQuery networkStatsQuery;
    private TimePickerView timePickerView;//结算日选择器
    /**
     * After initSettleDate this is the moment that method ran, not midnight, and it is the query's
     * upper bound; onTimeSelect sets it to today's midnight instead.
     */
    private long todayStartMillis;//今天开始时间毫秒
    /**
     * After initSettleDate this is the start of the current billing period at 00:00, the query's
     * lower bound; onTimeSelect sets it to the next settle date instead.
     */
    private long settleEndMillis;//最近一次结算日时间毫秒
    /**
     * Day of month recorded by the last initSettleDate run; the countdown there compares
     * settleDate with it.
     */
    private int today;
    /**
     * Set by the settingFlowTv click and cleared when the plan size confirm that follows opens the
     * settle day picker, so later plan size changes do not open it.
     */
    private boolean settleDatePickerNext;//连续操作套餐和结算日
    /**
     * Created on the first addDisposable call, so it is null until a query has been subscribed.
     */
    private CompositeDisposable disposables;

    //对话框
    private SettingFlowDialog settingDialog;
    /**
     * Both dialogs are built on first use and then reused, so each confirm listener is attached
     * once.
     */
    private FlowTotalDialog flowDialog;

    /**
     * Must run after activity is set, since the stats service is fetched through it. Only a stored
     * plan size above 0 starts a refresh; without one the period labels and traffic figures are
     * left as inflated.
     */
    private void bindViews(View rootView) {
        if(rootView == null){
            return;
        }
        backIv = rootView.findViewById(R.id.back);
        usedTrafficText = rootView.findViewById(R.id.usedTrafficTv);
        lastTrafficText = rootView.findViewById(R.id.lastTrafficTv);
        lastDateText = rootView.findViewById(R.id.lastDateTv);
        flowWaveView = rootView.findViewById(R.id.flowWavePv);
        settingFlowText = rootView.findViewById(R.id.settingFlowTv);
        flowTotalLayout = rootView.findViewById(R.id.flowTotalLay);
        flowTotalText = rootView.findViewById(R.id.flowTotalTv);
        settleDateLayout = rootView.findViewById(R.id.settleDateLay);
        settleDateText = rootView.findViewById(R.id.settleDateTv);
        scaleText = rootView.findViewById(R.id.scaleTv);
        waveLayout = rootView.findViewById(R.id.flowWaveLay);
        backIv.setOnClickListener(this);
        settingFlowText.setOnClickListener(this);
        flowTotalLayout.setOnClickListener(this);
        settleDateLayout.setOnClickListener(this);

        //从Hawk读取数据
        totalFlowGb = Hawk.get("KEY_MOBILE_FLOW_COUNT",0f);
        // Defaults when nothing is stored: plan 0 GB, settle day 1, 0 bytes used.
        settleDate = Hawk.get("KEY_SETTLE_DATE",1);
        totalBytes = Hawk.get("KEY_ALL_BYTES_MOBILE",0L);
        // NetworkStatsQuery wraps the system stats service fetched through the application context
        // and answers the byte queries.
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) activity.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
        networkStatsQuery = new NetworkStatsQuery(networkStatsManager);
        if(totalFlowGb > 0){
            refreshTraffic();
        }
    }

    /**
     * 分线程获取网络总流量
     * @param emitter
     * @throws Exception
     */
    private void queryTraffic(Emitter<Long> emitter) throws Exception {
        // Runs on the io scheduler and emits one total for the span from settleEndMillis to
        // todayStartMillis, as set by initSettleDate just before; it never signals completion. An
        // exception thrown here is routed by Observable.create to onError.
        long total = networkStatsQuery.queryMobileBytes(activity,settleEndMillis,todayStartMillis);
        emitter.onNext(total);
    }

    /**
     * 更新流量数据
     */
    private void refreshTraffic(){
        //更新结束时间，今天开始时间
        initSettleDate();
        // Shows the last stored total at once so the figures are not empty while the query runs;
        // onNext replaces it with the fresh total.
        if(totalBytes > 0){
            showTraffic(totalBytes);
        }
        // The result is applied on the main thread because showTraffic touches views. Each
        // subscription is added to disposables so onDestroy can cancel a query that outlives the
        // view.
        Observable.<Long>create(emitter -> queryTraffic(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        // Stored in the field and in Hawk so the next refresh, also after a
                        // restart, has a figure to show first.
                        totalBytes = value;
                        Hawk.put("KEY_ALL_BYTES_MOBILE", value);
                        showTraffic(value);

                    }

                    // Errors, including exceptions from the stats query, are dropped; the screen
                    // keeps the figures it showed last.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static SetMobileFlowFragment newInstance(){
        return new SetMobileFlowFragment();
    }

    /**
     * 显示流量大小设置对话框
     */
    private void showFlowTotalDialog(){
        // Built on first call and reused. On confirm the chosen size is stored, shown and
        // refreshed; if the chain began at the setup prompt, the flag is cleared and the settle
        // day picker opens next.
        if(flowDialog == null){
            flowDialog = new FlowTotalDialog(activity);
            flowDialog.setOnConfirmListener(new FlowTotalDialog.OnConfirmListener() {
                @Override
                public void onConfirm(float selected) {
                    //显示套餐流量数据
                    totalFlowGb = selected;
                    Hawk.put("KEY_MOBILE_FLOW_COUNT",totalFlowGb);
                    if(flowTotalText != null) {
                        flowTotalText.setText(selected + "GB");
                    }
                    // Runs for every confirmed size, since refreshTraffic has no plan size check
                    // of its own.
                    refreshTraffic();
                    //如果在此连续操作
                    if(settleDatePickerNext){
                        settleDatePickerNext = false;
                        showSettleDatePicker();
                    }
                }
            });
        }
        flowDialog.show();
    }
    /**
     * 显示套餐流量设置对话框
     */
    private void showSettingDialog(){
        // Lazily created; its confirm only opens the plan size dialog, which continues the chain.
        if(settingDialog == null) {
            settingDialog = new SettingFlowDialog(activity);
            settingDialog.setOnConfirmListener(new SettingFlowDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    showFlowTotalDialog();
                }
            });
        }
        settingDialog.show();
    }

    /**
     * 显示套餐结算日设置对话框
     */
    private void showSettleDatePicker(){
        // Builds a day-only picker limited to the current month, from the 1st to its last day, so
        // a 30-day month offers days 1 to 30. selectedDate preselects today at midnight.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.DAY_OF_MONTH,1);
        selectedDate.set(Calendar.HOUR_OF_DAY,0);
        selectedDate.set(Calendar.SECOND,0);
        selectedDate.set(Calendar.MINUTE,0);
        selectedDate.set(Calendar.MILLISECOND,0);
        Calendar endDate = Calendar.getInstance();
        // getActualMaximum gives the month length, for example 28 in a non-leap February, so later
        // days cannot be picked in that month.
        int max = endDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        endDate.set(Calendar.DAY_OF_MONTH,max);
        selectedDate.set(Calendar.HOUR_OF_DAY,0);
        selectedDate.set(Calendar.SECOND,0);
        selectedDate.set(Calendar.MINUTE,0);
        selectedDate.set(Calendar.MILLISECOND,0);
        // On selection the day is saved and shown, then the days until the next settle date are
        // counted from today's midnight.
        TimePickerBuilder builder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.MILLISECOND,0);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                LogUtils.d(tag,"---onTimeSelect--- day = "+day);
                Hawk.put("KEY_SETTLE_DATE",day);
                settleDate = day;
                if(settleDateText != null){
                    settleDateText.setText("每月"+day+"号");
                }
                //更新今天开始时间
                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                today.set(Calendar.HOUR_OF_DAY,0);
                today.set(Calendar.SECOND,0);
                today.set(Calendar.MINUTE,0);
                today.set(Calendar.MILLISECOND,0);
                int todayDate = today.get(Calendar.DAY_OF_MONTH);
                todayStartMillis = today.getTimeInMillis();
                calendar.setTime(date);
                //不晚于今天则取下个月
                if(day <= todayDate){
                    calendar.add(Calendar.MONTH,1);
                }
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.MILLISECOND,0);
                // Every query is preceded by initSettleDate, which overwrites this with the period
                // start, so the value set here does not reach queryTraffic.
                settleEndMillis = calendar.getTimeInMillis();
                // Whole days by integer division of the millisecond gap by 86,400,000; any part
                // day is dropped.
                long lastRemainDay = (Math.abs(settleEndMillis - todayStartMillis) / (60 * 60 * 1000 * 24));
                LogUtils.d(tag,"---onTimeSelect--- 相差天数 = "+lastRemainDay);
                if(lastDateText != null){
                    lastDateText.setText(""+lastRemainDay);
                }
                // As in bindViews: without a plan size there is nothing to show figures against.
                if(totalFlowGb > 0){
                    refreshTraffic();
                }
            }
        });
        // The custom layout's openSettingTv closes the picker and confirms the current wheel
        // value, which triggers onTimeSelect.
        builder.setLayoutRes(R.layout.dialog_settle_date, new CustomLayoutListener() {
            @Override
            public void customLayout(View v) {
                TextView openSettingTv = v.findViewById(R.id.openSettingTv);
                openSettingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                        timePickerView.confirmSelection();
                    }
                });
            }
        });
        // Only the day column is shown; the flags run year, month, day, hour, minute, second, in
        // the same order as the labels below.
        boolean[] type = {false, false, true, false, false, false};
        builder.setType(type);
        builder.setTextSize(16);
        builder.setItemsVisibleCount(3);
        builder.setLineSpacingMultiplier(3.3f);
        builder.setCyclic(true);
        builder.setCancelable(true);
        builder.setDate(selectedDate);
        builder.setRangDate(startDate,endDate);
        builder.setLabel("年", "月", "日", "时", "分", "秒");
        // Touches outside the picker do not close it.
        builder.setOutSideCancelable(false);
        builder.setDrawDivider(false);
        timePickerView = builder.build();
        timePickerView.show();

    }

    /**
     * 显示流量数据
     * @param totalBytes
     */
    private void showTraffic(Long totalBytes){
        // Swaps the setup prompt for the wave view and fills it. The plan size becomes bytes at
        // 1024 to the third power per GB, in float arithmetic.
        settingFlowText.setVisibility(View.GONE);
        String usedTraffic = NetworkUtils.formatBytes(totalBytes);
        usedTrafficText.setText(usedTraffic);
        // Remaining bytes; this is negative once usage passes the plan. For example, a 10 GB plan
        // with 2.5 GB used leaves 7.5 GB.
        float lastFlow = totalFlowGb*1024.0F*1024.0F*1024.0F - totalBytes;

        long lastBytes = (long) lastFlow;
        String preText = NetworkUtils.formatBytes(lastBytes);
        lastTrafficText.setText(preText);
        // The formatted remainder, and below it the percentage, are also stored in Hawk.
        Hawk.put("KEY_MOBILE_FLOW_LAST_COUNT", preText);
        waveLayout.setVisibility(View.VISIBLE);
        LogUtils.d(tag," mFlowTotal= "+totalFlowGb*1024.0F*1024.0F*1024.0F);
        LogUtils.d(tag," lastFlow= "+lastFlow);
        // The wave's maximum is the plan in bytes and its progress is what is left, so the wave
        // drops as data is used.
        flowWaveView.setMax((long) (totalFlowGb*1024.0F*1024.0F*1024.0F));
        flowWaveView.setProgress(lastBytes);
        // Percent left, truncated toward zero: 7.5 GB of 10 GB gives 75.
        int percent = (int) (lastFlow/ (totalFlowGb*1024.0F*1024.0F*1024.0F)*100);
        scaleText.setText(percent+"%");
        Hawk.put("KEY_MOBILE_FLOW_PERCENT",percent);

    }

    /**
     * Sets the bounds that refreshTraffic queries between: settleEndMillis becomes 00:00 on the
     * settle day that opened the current period, and todayStartMillis the current moment. It then
     * writes the plan and settle day labels and counts the days to the next settle date.
     * flowTotalText and settleDateText must already be bound.
     */
    private void initSettleDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        today = calendar.get(Calendar.DAY_OF_MONTH);
        todayStartMillis = calendar.getTimeInMillis();
        // A settle day after today belongs to last month. For example, with today the 15th and
        // settle day 20, this gives the 20th of last month at 00:00. Otherwise the current month
        // is kept, also from 00:00.
        if(settleDate > today){
            calendar.add(Calendar.MONTH,-1);
        }
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.MILLISECOND,0);
        // A settle day past the end of that month falls on its last day (31 -> 30 November).
        calendar.set(Calendar.DAY_OF_MONTH,Math.min(settleDate,calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        settleEndMillis = calendar.getTimeInMillis();
        flowTotalText.setText(totalFlowGb+"GB");
        settleDateText.setText("每月"+settleDate+"号");
        //计算距下次结算日的天数
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        today.set(Calendar.HOUR_OF_DAY,0);
        today.set(Calendar.SECOND,0);
        today.set(Calendar.MINUTE,0);
        today.set(Calendar.MILLISECOND,0);
        long todayStartMillis = today.getTimeInMillis();
        // Same rule as the picker: a settle day on or before today counts to next month, so on the
        // 15th with settle day 15 the target is the 15th of next month.
        if(settleDate <= this.today){
            today.add(Calendar.MONTH,1);
        }
        int maxDay = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamps to the length of the next settle month for this count only; settleDate keeps the
        // chosen day. For example, 31 counts to the 28th of a February.
        int settleDay = settleDate;
        if(settleDay > maxDay){
            settleDay = maxDay ;
        }
        today.set(Calendar.DAY_OF_MONTH,settleDay);
        long settleEndMillis = today.getTimeInMillis();
        // Integer division by 86,400,000 drops any part day.
        long lastRemainDay = (Math.abs(settleEndMillis - todayStartMillis) / (60 * 60 * 1000 * 24));
        LogUtils.d(tag,"---onTimeSelect--- 相差天数 = "+lastRemainDay);
        if(lastDateText != null){
            lastDateText.setText(""+lastRemainDay);
        }
    }

    public void addDisposable(Disposable disposable) {
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    @Override
    public void onClick(View v) {
        // Clicks that arrive before onCreateView has set the activity are ignored.
        if(activity == null){
            return;
        }
        int id = v.getId();
        if(id == R.id.back){
            activity.finish();
        }else if(id == R.id.settingFlowTv){
            // Marks the chain as started from the setup prompt, so confirming the plan size then
            // opens the settle day picker.
            settleDatePickerNext = true;
            showSettingDialog();
        }else if(id == R.id.flowTotalLay){
            showFlowTotalDialog();
        }else if(id == R.id.settleDateLay){
            showSettleDatePicker();
        }
    }

    public void initListener() {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // Captured before bindViews, which needs it for the stats service.
        activity = getActivity();
        final View rootView = inflater.inflate(R.layout.fragment_set_mobile_flow, container, false);
        bindViews(rootView);
        return rootView;
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any query still running, so its main-thread callback does not update the views
        // of a destroyed fragment.
        if(disposables != null && !disposables.isDisposed()){
            disposables.dispose();
        }
    }

    @Override
    public void initImmersionBar() {
        // Light status bar font, not full screen, white navigation bar; keyboardEnable lets the
        // layout adjust for the soft keyboard.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fullScreen(false)
                .keyboardEnable(true)
                .navigationBarColor("#ffffff")
                .flymeOSStatusBarFontColor("#ffffff")
                .init();

    }
}
