/*
 * Shows one day's sleep split into deep, light and awake as a pie chart, three circular progress
 * views with percentage labels, and hour:minute totals. The shown day is held as the text of
 * tvDate. updateDate parses that text, shifts it by dateIndex through
 * DateUtils.getTheDayAfterDate, writes it back and loads that day's record from SleepServiceImpl.
 * The arrow clicks and calendar picks only set dateIndex or the text and then call updateDate. A
 * record's summary fields are used when any of them is non-zero; otherwise its JSON details are
 * summed by mode, and a missing or too short record shows zeros.
 */
package com.lanremex.ofitpro.function.home.fragment.newHistory;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.reflect.TypeToken;
import com.brirolor.skin.SkinManager;
import com.brirolor.skin.SkinType;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.base.activity.BaseActivity;
import com.lanremex.ofitpro.base.title.TitleBar;
import com.lanremex.ofitpro.databaseMoudle.sleep.DayMinuteSleepEntity;
import com.lanremex.ofitpro.databaseMoudle.sleep.DaySleepEntity;
import com.lanremex.ofitpro.databaseMoudle.sleep.SleepServiceImpl;
import com.lanremex.ofitpro.utils.JsonUtils;
import com.lanremex.ofitpro.view.CircleProgressView;
import com.lanremex.ofitpro.view.calendar.MyCalendarView;
import com.ys.module.log.LogUtils;
import com.ys.module.utils.DateUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives calendar picks through onDateSelect, because init registers this activity as
 * mCalendarView's listener.
 */
public class HistoryOfSleepActivity extends BaseActivity implements MyCalendarView.OnDateSelectListener {
    @BindView(R.id.tb_title)
    TitleBar tb_title;
    @BindView(R.id.show_date_time_tv)
    TextView tvDate;

    //圆圈图
    @BindView(R.id.history_sleep_pie)
    PieChart pieSleep;

    @BindView(R.id.total_sleep_time_tv)
    TextView tvTotalSleepTime;
    @BindView(R.id.total_wwakw_time_tv)
    TextView tvTotalAwakeTime;
    @BindView(R.id.sleep_deep_time_tv)
    TextView tvDeepTime;
    @BindView(R.id.sleep_light_time_tv)
    TextView tvLightTime;

    @BindView(R.id.sleep_calendar_view)
    MyCalendarView mCalendarView;

    @BindView(R.id.sleep_data_deep_progress_view)
    CircleProgressView deepProgress;
    @BindView(R.id.sleep_data_light_progress_view)
    CircleProgressView lightProgress;
    @BindView(R.id.sleep_data_awake_progress_view)
    CircleProgressView awakeProgress;

    @BindView(R.id.data_deep_tv)
    TextView data_deep_tv;
    @BindView(R.id.data_light_tv)
    TextView data_light_tv;
    @BindView(R.id.data_awake_tv)
    TextView data_awake_tv;

    /**
     * Set once in the constructor; every day lookup in updateDate goes through this service.
     */
    private SleepServiceImpl sleepService;
    //获取当前时间一天前一天的数据
    private int dateIndex = 0;
    //当前显示的日期是否不是今天
    private boolean canNext = false;


    public HistoryOfSleepActivity() {
        super();
        sleepService = SleepServiceImpl.getInstance();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_history_of_sleep;
    }

    /**
     * The theme follows the current skin and is set before content, since setTheme only affects
     * views inflated after it.
     */
    @Override
    protected void beforeContent() {
        super.beforeContent();
        if (SkinManager.getInstance().getCurSkinType() == SkinType.SKIN_LIST_LIGHT) {
            setTheme(R.style.ThemeListLight);
        } else {
            setTheme(R.style.ThemeListDark);
        }
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.home_tab_sleep, ContextCompat.getColor(this, R.color.black));
        tb_title.setLeftImage(R.mipmap.icon_title_back_light);
        tb_title.setTitleBg(R.color.trans);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_bg_page));

        //初始化圆形图标
        initPieChart();

        //时间
        dateIndex = getIntent().getIntExtra("dayIndex", 0);
        // updateDate reads its base date from tvDate, so today must be written there first; the
        // intent's dayIndex (0 when absent) is then applied once, relative to today.
        tvDate.setText(DateUtils.YYYY_MM_DD_SHOW.format(new Date()));
        updateDate();

        //选择日期
        mCalendarView.setOnDateSelectListener(this);
    }

    /**
     * A hole radius of 0 draws a full pie; rotation, tap highlight, entry labels, legend and
     * description are all off. The white no-data text shows whenever the chart holds no data, as
     * after the clear in updateDate.
     */
    private void initPieChart() {
        String noData = getString(R.string.no_sleep_data);
        pieSleep.setNoDataText(noData);
        pieSleep.setNoDataTextColor(Color.WHITE);
        pieSleep.setHoleRadius(0f);
        pieSleep.setTransparentCircleRadius(0);
        pieSleep.setRotationEnabled(false);
        pieSleep.setHighlightPerTapEnabled(false);
        pieSleep.setUsePercentValues(false);
        pieSleep.setDrawEntryLabels(false);
        Description description = pieSleep.getDescription();
        description.setEnabled(false);

        Legend legend = pieSleep.getLegend();
        legend.setEnabled(false);
    }


    /**
     * dateIndex is a one-step offset from the shown date, not a running offset from today. Left
     * always sets -1. Right sets 1 only when canNext is true, so it never steps on from today's
     * date string. Tapping the date opens the calendar.
     */
    @OnClick({R.id.left_data_iv, R.id.right_data_iv, R.id.show_date_time_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.left_data_iv:
                dateIndex = -1;
                updateDate();
                break;
            case R.id.right_data_iv:
                if (canNext) {
                    dateIndex = 1;
                    updateDate();
                }
                break;
            case R.id.show_date_time_tv:
                mCalendarView.showView();
                break;
        }
    }

    private void updateDate() {

        Date oldDate = null;
        long dateLong = 0;
        try {
            // If the text is not in the YYYY_MM_DD_SHOW format, dateLong stays 0 and the else
            // branch below uses today as the base date.
            oldDate = DateUtils.YYYY_MM_DD_SHOW.parse(tvDate.getText().toString());
            dateLong = oldDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr;
        Date newDate;

        if (dateLong != 0) {
            newDate = DateUtils.getTheDayAfterDate(new Date(dateLong), dateIndex);
            dateStr = DateUtils.YYYY_MM_DD_SHOW.format(newDate);
        } else {
            newDate = DateUtils.getTheDayAfterDate(new Date(), dateIndex);
            dateStr = DateUtils.YYYY_MM_DD_SHOW.format(newDate);
        }

        tvDate.setText(dateStr);

        // The formatted strings are compared, so any time of day on today's date counts as today
        // and disables the right arrow.
        if (dateStr.equals(DateUtils.YYYY_MM_DD_SHOW.format(new Date()))) {
            canNext = false;
        } else {
            canNext = true;
        }

        // Clearing first means a day without data shows the no-data text instead of the previous
        // day's slices; emptySleepData does not touch the chart.
        pieSleep.clear();


        // The database key uses the data format, which can differ from the display format used in
        // tvDate.
        String dataStr = DateUtils.YYYY_MM_DD_DATA.format(newDate);

        DaySleepEntity daySleepEntity = sleepService.getDaySleepData(dataStr);

        if (daySleepEntity == null) {
            emptySleepData();
        } else {
            //先判断如果概要数据有一项大于0那么就不进行分钟数据的睡眠判断
            if (!(daySleepEntity.getAwake() == 0 && daySleepEntity.getLight() == 0 && daySleepEntity.getDeep() == 0)) {
                LogUtils.e("=======有睡眠数据===>" + JsonUtils.toJson(daySleepEntity));
                // 65535 marks an invalid field; it counts as 0, as getStringByHm shows it.
                if (daySleepEntity.getDeep() == 65535) {
                    daySleepEntity.setDeep(0);
                }
                if (daySleepEntity.getLight() == 65535) {
                    daySleepEntity.setLight(0);
                }
                if (daySleepEntity.getAwake() == 65535) {
                    daySleepEntity.setAwake(0);
                }
                //更新当天的睡眠数据
                updateSleepData(daySleepEntity);

                //进度
                int totalTimeSleep = daySleepEntity.getDeep() + daySleepEntity.getLight() + daySleepEntity.getAwake();

                // Each percentage is truncated by the int cast, so the three can sum below 100.
                // For example, deep 100, light 200 and awake 33 (total 333) give 30, 60 and 9. A
                // total of 0 gives NaN, which the cast turns into 0.
                deepProgress.setProgress(getPercentage(daySleepEntity.getDeep(), totalTimeSleep));
                lightProgress.setProgress(getPercentage(daySleepEntity.getLight(), totalTimeSleep));
                awakeProgress.setProgress(getPercentage(daySleepEntity.getAwake(), totalTimeSleep));
                data_deep_tv.setText(getPercentage(daySleepEntity.getDeep(), totalTimeSleep) + "%");
                data_light_tv.setText(getPercentage(daySleepEntity.getLight(), totalTimeSleep) + "%");
                data_awake_tv.setText(getPercentage(daySleepEntity.getAwake(), totalTimeSleep) + "%");

                //时间
                tvTotalSleepTime.setText(getStringByHm(totalTimeSleep));

                tvTotalAwakeTime.setText(getStringByHm(daySleepEntity.getAwake()));
                tvDeepTime.setText(getStringByHm(daySleepEntity.getDeep()));
                tvLightTime.setText(getStringByHm(daySleepEntity.getLight()));

            } else {
                //兼容没有数据的情况
                Type listType = new TypeToken<List<DayMinuteSleepEntity>>() {
                }.getType();
                // Null, or a list of fewer than six entries, counts as no data; the size <= 0 test
                // is already covered by < 6.
                List<DayMinuteSleepEntity> daySleepEntityList = JsonUtils.fromJson(daySleepEntity.getJsonDetails(), listType);
                if (daySleepEntityList == null || daySleepEntityList.size() <= 0 || daySleepEntityList.size() < 6) {
                    emptySleepData();
                } else {
                    LogUtils.e("=======有睡眠数据===>" + JsonUtils.toJson(daySleepEntityList));

                    //从数据的短时间内隔区判断
                    DaySleepEntity daySleep = new DaySleepEntity();
                    // Each entry's timeOffset is added to the bucket for its mode: 1 is deep, 2 is
                    // light, and any other mode is awake. For example, (1,30), (2,45) and (3,10)
                    // give deep 30, light 45 and awake 10.
                    for (int i = 0; i < daySleepEntityList.size(); i++) {
                        DayMinuteSleepEntity dayMinuteSleepEntity = daySleepEntityList.get(i);
                        if (dayMinuteSleepEntity.getMode() == 1) {
                            //深睡
                            int deepSleepTime = daySleep.getDeep() + dayMinuteSleepEntity.getTimeOffset();
                            daySleep.setDeep(deepSleepTime);
                        } else if (dayMinuteSleepEntity.getMode() == 2) {
                            int lightSleepTime = daySleep.getLight() + dayMinuteSleepEntity.getTimeOffset();
                            daySleep.setLight(lightSleepTime);
                        } else {
                            int awakeTime = daySleep.getAwake() + dayMinuteSleepEntity.getTimeOffset();
                            daySleep.setAwake(awakeTime);
                        }
                    }

                    //更新
                    updateSleepData(daySleep);

                    //进度
                    int totalTimeSleep = daySleep.getDeep() + daySleep.getLight() + daySleep.getAwake();
                    // The percentages and totals are derived exactly as in the summary branch,
                    // from the summed record.
                    deepProgress.setProgress(getPercentage(daySleep.getDeep(), totalTimeSleep));
                    lightProgress.setProgress(getPercentage(daySleep.getLight(), totalTimeSleep));
                    awakeProgress.setProgress(getPercentage(daySleep.getAwake(), totalTimeSleep));
                    data_deep_tv.setText(getPercentage(daySleep.getDeep(), totalTimeSleep) + "%");
                    data_light_tv.setText(getPercentage(daySleep.getLight(), totalTimeSleep) + "%");
                    data_awake_tv.setText(getPercentage(daySleep.getAwake(), totalTimeSleep) + "%");

                    //时间
                    tvTotalSleepTime.setText(getStringByHm(totalTimeSleep));

                    tvTotalAwakeTime.setText(getStringByHm(daySleep.getAwake()));
                    tvDeepTime.setText(getStringByHm(daySleep.getDeep()));
                    tvLightTime.setText(getStringByHm(daySleep.getLight()));
                }

            }
        }
    }


    /**
     * 更新饼状图
     *
     * @param sleepEntity
     */
    private void updateSleepData(DaySleepEntity sleepEntity) {
        // Builds one data set with three slices in the fixed order deep, light, awake.
        int deep = sleepEntity.getDeep();
        int light = sleepEntity.getLight();
        int awake = sleepEntity.getAwake();
        List<PieEntry> entries = new ArrayList<>();
        PieEntry deepEntry = new PieEntry(deep, getString(R.string.data_show_deep));
        PieEntry lightEntry = new PieEntry(light, getString(R.string.data_show_light));
        PieEntry awakeEntry = new PieEntry(awake, getString(R.string.data_show_awake));
        entries.add(deepEntry);
        entries.add(lightEntry);
        entries.add(awakeEntry);
        PieDataSet pieDataSet = new PieDataSet(entries, "");

        // Colors are applied by slice index, so this list must keep the same order as the entries
        // above.
        ArrayList<Integer> colors = new ArrayList<>();
        pieDataSet.setSliceSpace(1);
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueLineColor(Color.WHITE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        colors.add(Color.parseColor("#A050CE"));// 深睡
        colors.add(Color.parseColor("#784AFF"));// 浅睡
        colors.add(Color.parseColor("#F8B03A"));// 清醒
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter(pieSleep));
        pieSleep.setData(pieData);
        pieSleep.animateY(500);
    }

    //计算小时的多少
    String getStringByHm(int time) {
        if (time == 65535) { //无效值按0处理
            time = 0;
        }
        // Splits the minutes into two-digit hours and minutes; 125 gives "02:05". %02d is only a
        // minimum width, so 6000 gives "100:00".
        return String.format("%02d:%02d", time / 60, time % 60);
    }

    /**
     * 空数据
     */
    private void emptySleepData() {
        // Zeroes the progress views, labels and times, but leaves the pie chart as it is.
        deepProgress.setProgress(0);
        lightProgress.setProgress(0);
        awakeProgress.setProgress(0);
        data_deep_tv.setText(0 + "%");
        data_light_tv.setText(0 + "%");
        data_awake_tv.setText(0 + "%");
        tvTotalSleepTime.setText(getStringByHm(0));
        tvTotalAwakeTime.setText(getStringByHm(0));
        tvDeepTime.setText(getStringByHm(0));
        tvLightTime.setText(getStringByHm(0));
    }

    /**
     * With dateIndex 0, updateDate shows the picked day itself. A date string outside the display
     * format falls back to today.
     */
    @Override
    public void onDateSelect(String date) {
        tvDate.setText(date);
        dateIndex = 0;
        updateDate();
    }

    //计算百分比
    public int getPercentage(double sourceData, double total) {
        // Uses double division before scaling, so 1 of 3 gives 33 instead of 0 from integer
        // division.
        return (int) (sourceData / total * 100);
    }

}
