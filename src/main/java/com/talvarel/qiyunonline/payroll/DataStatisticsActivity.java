/*
 * Shows payroll statistics for a range of months. On creation it requests salary records from
 * January of the current year through the current month. SelectDateActivity can replace that range
 * through onActivityResult. Each request runs on an IO thread through the payroll service and
 * delivers its list on the main thread. There renderView sums the should-pay and real-pay totals
 * into two text views and feeds per-month bars into a grouped two-series bar chart, while the
 * adapter shows the same list. All requests share one CompositeSubscription, which is cleared in
 * onDestroy.
 */
package com.talvarel.qiyunonline.payroll;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.payroll.adapter.DataStatisticsAdapter;
import com.talvarel.qiyunonline.payroll.model.DataStatisticsRquest;
import com.talvarel.qiyunonline.profile.model.DataStatisticsBean;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DataStatisticsActivity extends BaseActivity {

    /**
     * Request code for SelectDateActivity; onActivityResult only reads the chosen range when this
     * code comes back.
     */
    public final int SELECTDATE = 101;
    private BarChart barChart;
    private DataStatisticsAdapter adapter;
    /**
     * Collects every salary request's subscription so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private RecyclerView recyclerView;
    private TextView shouldPay, realPay, date;
    /**
     * Used for the two totals; onCreate pins it to exactly two fraction digits, so 1234.5 is shown
     * as 1234.50 with the locale's grouping.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_statistics);
        // Read once so the date label and the first request cover the same range, January of this
        // year through the current month.
        final DateTime nowDate = new DateTime();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        barChart = (BarChart) findViewById(R.id.chart);
        barChart.setNoDataText(getString(R.string.no_chart_data_available));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color
                (ContextCompat
                        .getColor (this, R.color.background)).size(getResources()
                .getDimensionPixelSize(R.dimen.list_divider)).margin(UiUtils.dp2px(this, 20),
                0).build());
        shouldPay = (TextView) findViewById(R.id.should_pay);
        realPay = (TextView) findViewById(R.id.real_pay);
        date = (TextView) findViewById(R.id.date);
        date.setText(getString(R.string.date_between, nowDate.getYear(), 1, nowDate.getYear(), nowDate
                .getMonthOfYear()));
        recyclerView.setNestedScrollingEnabled(false);
        // The first request starts on the first day of month 1 and ends on the last day of the
        // current month; the string format comes from TimeUtils.
        getSalaryList(TimeUtils.getFirstDayOfMonth(nowDate.getYear(), 1), TimeUtils.getLastDayOfMonth(nowDate
                .getYear(), nowDate.getMonthOfYear()));
    }

    /**
     * Takes a View so it can serve as a click handler; the picked range returns through
     * onActivityResult under SELECTDATE.
     */
    public void selectDate(View view) {
        Intent intent = new Intent(this, SelectDateActivity.class);
        startActivityForResult(intent, SELECTDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTDATE:
                // Only an OK result changes anything; a cancelled picker leaves the label and the
                // shown data as they were.
                if (resultCode == RESULT_OK) {
                    // Absent extras read as 0 and are passed on unchanged to the label and
                    // TimeUtils.
                    int startYear = data.getIntExtra("startYear", 0);
                    int startMonth = data.getIntExtra("startMonth", 0);
                    int endYear = data.getIntExtra("endYear", 0);
                    int endMonth = data.getIntExtra("endMonth", 0);
                    date.setText(getString(R.string.date_between, startYear, startMonth,
                            endYear, endMonth));
                    getSalaryList(TimeUtils.getFirstDayOfMonth(startYear, startMonth), TimeUtils.getLastDayOfMonth
                            (endYear, endMonth));
                }
                break;
        }
    }

    /**
     * Sets up the axes and legend for a grouped chart with one x label per group, then hands data
     * and spacing to setTwoBarChartData before animating and redrawing. Labels are looked up by
     * index through IndexAxisValueFormatter and centred between axis positions, matching where
     * groupBars places each group.
     */
    public static void setTwoBarChart(BarChart barChart, List<String> xAxisValue, ArrayList<BarEntry>
            yVals1, ArrayList<BarEntry> yVals2, String
            bartilte1, String
                                              bartitle2) {
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(true);
        barChart.setExtraBottomOffset(10f);
        barChart.setExtraTopOffset(30f);
        barChart.setScaleEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(xAxisValue.size());
        xAxis.setCenterAxisLabels(true);
        //配置x轴坐标
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValue));
        //配置y轴刻度，坐标
        YAxis leftAxis = barChart.getAxisLeft();
        // Y axis starts at zero so bar heights stay proportional; the 35 percent top space keeps
        // the tallest bar clear of the chart's top edge.
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);

        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12);

        setTwoBarChartData(barChart, xAxisValue, yVals1, yVals2, bartilte1, bartitle2);
        barChart.animateX(1500);
        barChart.invalidate();
    }

    /**
     * Each branch keeps one group exactly one x unit wide, computed as (barWidth + barSpace) * 2 +
     * groupSpace. One label gives (0.1+0.1)*2+0.6 = 1.0. Two labels give (0.2+0.1)*2+0.4 = 1.0.
     * More give (0.3+0.1)*2+0.2 = 1.0. So fewer groups get thinner bars and wider gaps instead of
     * a narrower axis.
     */
    private static void setTwoBarChartData(BarChart barChart, List<String> xAxisValue,
                                           ArrayList<BarEntry> entries1, ArrayList<BarEntry>
                                                   entries2, String
                                                   bartilte1, String
                                                   bartitle2) {
        float groupSpace, barSpace, barWidth;
        if (xAxisValue.size() == 1) {
            groupSpace = 0.6f;
            barSpace = 0.1f;
            barWidth = 0.1f;
        } else if (xAxisValue.size() == 2) {
            groupSpace = 0.4f;
            barSpace = 0.1f;
            barWidth = 0.2f;
        } else {
            groupSpace = 0.2f;
            barSpace = 0.1f;
            barWidth = 0.3f;
        }
        BarDataSet dataset1 = new BarDataSet(entries1, bartilte1);
        BarDataSet dataset2 = new BarDataSet(entries2, bartitle2);
        // dataset2 uses the same RGB with a 0x40 alpha prefix, so it draws as a translucent
        // version of dataset1's colour.
        dataset1.setColors(new int[]{Color.parseColor("#F4682A")});
        dataset2.setColors(new int[]{Color.parseColor("#40F4682A")});
        //禁止点击柱子的高亮效果
        dataset1.setHighlightEnabled(false);
        dataset2.setHighlightEnabled(false);
        dataset1.setDrawValues(false);
        dataset2.setDrawValues(false);
        List<IBarDataSet> dataSets = new ArrayList<>();
        // dataset2 is added first, so within each group and in the legend the should-pay series
        // comes before the real-pay series.
        dataSets.add(dataset2);
        dataSets.add(dataset1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueFormatter(new LargeValueFormatter());
        barChart.setData(data);
        // Computes the label count divided by four, rounded up, using integer division. Six labels
        // give 6/4 = 1 plus 1 = 2; eight labels give exactly 2. This caps horizontal zoom, while
        // the visible range is limited to four groups at once.
        float x;
        if (xAxisValue.size() % 4 == 0) {
            x = xAxisValue.size() / 4;
        } else {
            x = xAxisValue.size() / 4 + 1;
        }
        Logger.d("X", x + "");
        // set the view port to display exactly the desired number of values
        barChart.getViewPortHandler().setMaximumScaleX(x);
        barChart.setVisibleXRangeMaximum(4);

        //三个参数：起始点，分组间间隔，每组间间隔
        barChart.getBarData().setBarWidth(barWidth);
        barChart.getXAxis().setAxisMinimum(0);//起始点是0
        // Because each group is one unit wide, the axis maximum equals the label count; six months
        // end the axis at 6.
        barChart.getXAxis().setAxisMaximum(0 + barChart.getBarData()
                .getGroupWidth(groupSpace, barSpace) * xAxisValue.size());
        // groupBars repositions every group's bars starting at x = 0, using the same spacing as
        // the axis calculation above.
        barChart.groupBars(0, groupSpace, barSpace);
    }


    //薪资统计数据
    public void getSalaryList(String startDate, String endDate) {
        // The request body carries only the two range strings built by TimeUtils.
        DataStatisticsRquest dataRquest = new DataStatisticsRquest();
        dataRquest.startDate = startDate;
        dataRquest.endDate = endDate;
        final Observable<List<DataStatisticsBean>> observable = ApiManager.getSmartPayrollService()
                .getSalaryList(dataRquest);
        // Work runs on an IO scheduler and results are observed on the main thread, which the view
        // updates in the callback need.
        subscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DataStatisticsBean>>() {
                               @Override
                               public void call(List<DataStatisticsBean>
                                                        dataStatisticsBeanResponze) {
                                   // The adapter is created on the first response and reused
                                   // afterwards through setList, so later ranges replace the list
                                   // contents.
                                   if (!QArrays.isEmpty(dataStatisticsBeanResponze)) {
                                       renderView(dataStatisticsBeanResponze);
                                       if (adapter == null) {
                                           adapter = new DataStatisticsAdapter
                                                   (dataStatisticsBeanResponze,
                                                           DataStatisticsActivity.this);
                                           recyclerView.setAdapter(adapter);
                                       } else {
                                           adapter.setList(dataStatisticsBeanResponze);
                                       }
                                   } else {
                                       // The toast says no payslip data was found for the chosen
                                       // dates. Rendering a fresh empty list then clears the chart
                                       // data and list and sets both totals to 0.00, so data from
                                       // an earlier range does not remain.
                                       ToastUtil.showToast(DataStatisticsActivity.this, "没有找到对应日期的工资条数据");
                                       List<DataStatisticsBean> list = new ArrayList<DataStatisticsBean>();
                                       renderView(list);
                                       if (adapter == null) {
                                           adapter = new DataStatisticsAdapter
                                                   (list,
                                                           DataStatisticsActivity.this);
                                           recyclerView.setAdapter(adapter);
                                       } else {
                                           adapter.setList(list);
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Failures go to APIError; the chart, totals and list keep
                                   // their previous content.
                                   APIError.handleError(DataStatisticsActivity.this, throwable);
                               }
                           }
                ));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request while leaving the composite usable.
        if (subscription != null) {
            subscription.clear();
        }
    }

    /**
     * Builds two series that share x position i + 1 per record, with yVals1 holding real pay and
     * yVals2 holding should pay. It also accumulates both totals in float.
     */
    private void renderView(List<DataStatisticsBean> list) {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        List<String> xName = new ArrayList<String>();
        float shouldPayFloat = 0;
        float realPayFloat = 0;
        for (int i = 0; i < list.size(); i++) {
            shouldPayFloat = shouldPayFloat + list.get(i).shouldPay;
            realPayFloat = realPayFloat + list.get(i).realPay;
            yVals1.add(new BarEntry(i + 1, list.get(i).realPay));
            yVals2.add(new BarEntry(i + 1, list.get(i).shouldPay));
            // Only records whose yearMonth contains a dash get a label, with the dash turned into
            // a dot, so "a-b" becomes "a.b".
            if (list.get(i).yearMonth.contains("-")) {
                xName.add(list.get(i).yearMonth.replace("-", "."));
            }
        }
        shouldPay.setText(numberFormat.format(shouldPayFloat));
        realPay.setText(numberFormat.format(realPayFloat));

        // The legend titles mean real pay for yVals1 and should-pay wages for yVals2.
        setTwoBarChart(barChart, xName, yVals1, yVals2, "实发工资", "应发工资");
    }
}
