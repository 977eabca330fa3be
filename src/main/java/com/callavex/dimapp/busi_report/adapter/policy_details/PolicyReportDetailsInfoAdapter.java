/*
 * Builds the policy detail report as a list of four cards chosen by item type: a renewal-rate line
 * chart, a task-completion table, an insurer distribution pie with its table, and a failure-reason
 * pie with its table. Each convert branch reads its slice of the report bean, fills nested
 * RecyclerViews from helper methods that put a title row first, and configures an MPAndroidChart
 * view. The selected month from setCurrentMonth is read only when the rate card binds, so it must
 * be set before binding, or the card rebound, for the highlight to follow it. Title info icons are
 * registered as child clicks for the host to handle.
 */
package com.callavex.dimapp.busi_report.adapter.policy_details;

import android.graphics.Color;
import android.text.SpannableString;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.adapter.PolicyReportDetailLeftAdater;
import com.callavex.dimapp.busi_report.model.PolicyReportDetailsMainBean;
import com.callavex.dimapp.busi_report.model.PolicyReportFailMultiBean;
import com.callavex.dimapp.busi_report.model.PolicyReportInsureMultiBean;
import com.callavex.dimapp.busi_report.model.PolicyReportTaskMultiBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.CustomValueFormatter;
import com.callavex.lib_core.widget.LineCharValueFormatter;
import com.callavex.lib_core.widget.popwindow.LineCharMarkerView;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des:保单明细，多Adapter - 护险保单信息
 */
public class PolicyReportDetailsInfoAdapter extends BaseMultiItemQuickAdapter<PolicyReportDetailsMainBean, BaseViewHolder> {


    /**
     * The selected month, counted from 1; convert subtracts one to get the line chart's x index.
     */
    private int mCurrentMonth;

    /**
     * These type codes must match the item types set on the PolicyReportDetailsMainBean entries.
     */
    public PolicyReportDetailsInfoAdapter(List<PolicyReportDetailsMainBean> multiBeans) {
        super(multiBeans);
        addItemType(0, R.layout.policy_report_details_item_rate_layout); //本店续保率 元素布局
        addItemType(1, R.layout.policy_report_details_item_one_layout);//任务达成率
        addItemType(2, R.layout.policy_report_details_item_two_layout);//保险公司分布
        addItemType(3, R.layout.policy_report_details_item_three_layout);//失败原因分析
    }

    /**
     * 选中的 月份
     */
    public void setCurrentMonth(int currentMonth) {
        // The value is only stored here; the rate card picks it up the next time it is bound.
        this.mCurrentMonth = currentMonth;
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyReportDetailsMainBean item) {
        // Null beans are skipped entirely, leaving the recycled view as it was.
        if (null == item) return;
        final int itemType = item.getItemType();
        switch (itemType) {
            case 0:
                final LineChart lineChart = helper.getView(R.id.report_rate_pie_chart);
                final PolicyReportDetailResponse.StatisticsRenewInfo statisticsRenewInfo = item.getStatisticsRenewInfo();
                if (statisticsRenewInfo != null) {

                    final List<PolicyReportDetailResponse.RenewStatisticesBean> shopRates = statisticsRenewInfo.getStoreRenewRateVO(); //本店续保率
                    final List<PolicyReportDetailResponse.RenewStatisticesBean> localRates = statisticsRenewInfo.getRegionAverageRenewRateVO(); //地区（省）平均续保率
                    // The chart is cleared only when both series are missing; if just one is
                    // missing, showLineChart returns an empty data set so both legend entries
                    // still appear.
                    if(shopRates == null && localRates == null){
                        lineChart.clear();
                        lineChart.setNoDataText("暂无数据");
                    }else {
                        //设置view表示
                        setLineCharView(lineChart);
                        // Data set order matters: the shop series is index 0 and the regional one
                        // index 1, and the highlight below targets index 0.
                        final LineDataSet set1 = (LineDataSet) showLineChart(shopRates, "本店续保率", mContext.getResources().getColor(R.color.textColorAccentSecondary4));
                        final LineDataSet set2 = (LineDataSet) showLineChart(localRates, "地区（省）平均", mContext.getResources().getColor(R.color.textColorAccent));
                        final ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1); // add the datasets
                        dataSets.add(set2);

                        final LineData data = new LineData(dataSets);
                        lineChart.setData(data);

                        // Highlights the shop series at the selected month, so month 3 gives x 2,
                        // labelled 3月; the true flag makes the chart call its value-selected
                        // listener as a tap would.
                        lineChart.highlightValue(new Highlight(mCurrentMonth-1, 0, 0), true);

                    }
                } else {
                    lineChart.clear();
                    lineChart.setNoDataText("暂无数据");
                }
                // Registers the info icon as a child click so the host's item-child-click listener
                // receives taps on it.
                helper.addOnClickListener(R.id.rate_title_info);
                break;
            case 1:
                // The left column holds a header cell followed by one maturity month per task.
                final RecyclerView recyclerView2 = helper.getView(R.id.recyclerView_left);
                recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView2.setAdapter(new PolicyReportDetailLeftAdater(
                        getPolilcyLeftBeans(item)));
                recyclerView2.setHasFixedSize(true);
                // The large view cache keeps bound rows instead of rebinding them.
                recyclerView2.setItemViewCacheSize(200);
                // With nested scrolling off, the inner list does not take scroll gestures and the
                // outer list scrolls the whole card.
                recyclerView2.setNestedScrollingEnabled(false);

                //任务达成率 等
                final RecyclerView recyclerView3 = helper.getView(R.id.recyclerView_info);
                recyclerView3.setLayoutManager(new LinearLayoutManager(mContext));
                // The right table is a title row plus one task row per task, built from the same
                // taskInfos as the left column so their rows line up; 3 tasks give 4 rows on each
                // side.
                recyclerView3.setAdapter(new PolicyReportDetailsTaskAdapter(
                        getPolicyDetailsTaskMainBean(item)));
                recyclerView3.setHasFixedSize(true);
                recyclerView3.setItemViewCacheSize(200);
                recyclerView3.setNestedScrollingEnabled(false);
                helper.addOnClickListener(R.id.task_title_info);
                break;
            case 2:
                final List<PolicyReportDetailResponse.InsureInfo> insureInfoList = item.getInsureInfoList();
                final PieChart pieChart = helper.getView(R.id.report_insure_pie_chart);
                // A null list clears the chart and skips the table, while an empty list still gets
                // a table with only its title row and a cleared chart.
                if (insureInfoList != null) {
                    //保单信息
                    final RecyclerView recyclerView = helper.getView(R.id.recyclerView_insure_info);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(new PolicyReportDetailsInsurerAdapter(getPolicyDetailsInsureMainBean(insureInfoList)));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemViewCacheSize(200);
                    recyclerView.setNestedScrollingEnabled(false);
                    //图表
                    if (insureInfoList.size() > 0) {
                        // getInsureChartDataSet also writes the total into the chart's centre text
                        // before setInsureChatData applies styling and data.
                        final PieDataSet pieDataSet = getInsureChartDataSet(pieChart, insureInfoList);
                        setInsureChatData(pieChart, pieDataSet);
                    } else {
                        pieChart.clear();
                        pieChart.setNoDataText("暂无数据");
                    }
                } else {
                    pieChart.clear();
                    pieChart.setNoDataText("暂无数据");
                }
                helper.addOnClickListener(R.id.insure_title_info);
                break;
            case 3:
                final PieChart pieChart1 = helper.getView(R.id.report_fail_pie_chart);

                final List<PolicyReportDetailResponse.FailInfo> failInfoList = item.getFailInfoList();
                // Failure data follows the same null and empty rules as the insurer card above.
                if (failInfoList != null) {
                    //失败信息
                    final RecyclerView recyclerView4 = helper.getView(R.id.recyclerView_fail_info);
                    recyclerView4.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView4.setAdapter(new PolicyReportDetailsFailAdapter(getPolicyDetailsFailMainBean(failInfoList)));
                    recyclerView4.setHasFixedSize(true);
                    recyclerView4.setItemViewCacheSize(200);
                    recyclerView4.setNestedScrollingEnabled(false);

                    //图表
                    if (failInfoList.size() > 0) {
                        // The failure pie reuses the insurer pie's styling, with its own data set
                        // and centre text.
                        final PieDataSet pieDataSet1 = getFailChartDataSet(pieChart1, failInfoList);
                        setInsureChatData(pieChart1, pieDataSet1);
                    } else {
                        pieChart1.clear();
                        pieChart1.setNoDataText("暂无数据");
                    }

                } else {
                    pieChart1.clear();
                    pieChart1.setNoDataText("暂无数据");
                }
                helper.addOnClickListener(R.id.fail_title_info);
                break;
        }
    }


    /**
     * 保单明细，多Adapter
     */
    private List<String> getPolilcyLeftBeans(PolicyReportDetailsMainBean mainBean) {
        // The header goes first, so the result has one more entry than there are tasks, and a null
        // or empty task list yields only the header.
        final List<String> beans = new ArrayList<>();
        beans.add(0, "保险到期日");
        final List<PolicyReportDetailResponse.TaskInfo> taskInfos = mainBean.getTaskInfos();
        if (taskInfos != null && taskInfos.size() > 0) {
            for (PolicyReportDetailResponse.TaskInfo taskInfo : taskInfos) {
                beans.add(StringUtil.getTextStr(taskInfo.getInsMaturityMonth()));
            }
        }
        return beans;
    }

    /**
     * 保单明细，多Adapter
     */
    private List<PolicyReportTaskMultiBean> getPolicyDetailsTaskMainBean(PolicyReportDetailsMainBean mainBean) {
        // A type-0 bean is a title row with no data; each task becomes a type-1 bean carrying its
        // TaskInfo.
        final List<PolicyReportTaskMultiBean> beans = new ArrayList<>();
        beans.add(new PolicyReportTaskMultiBean(0));
        final List<PolicyReportDetailResponse.TaskInfo> taskInfos = mainBean.getTaskInfos();
        if (taskInfos != null) {
            for (PolicyReportDetailResponse.TaskInfo taskInfo : taskInfos) {
                final PolicyReportTaskMultiBean bean = new PolicyReportTaskMultiBean(1);
                bean.setTaskInfo(taskInfo);
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * 保单明细 ,保险公司分布Adapter
     */
    private List<PolicyReportInsureMultiBean> getPolicyDetailsInsureMainBean(List<PolicyReportDetailResponse.InsureInfo> insureInfoList) {
        // This has the same shape as the task list: one title bean, then one type-1 bean per
        // insurer, so a null list yields the title alone.
        final List<PolicyReportInsureMultiBean> beans = new ArrayList<>();
        beans.add(new PolicyReportInsureMultiBean(0));
        if (insureInfoList != null) {
            for (PolicyReportDetailResponse.InsureInfo insureInfo : insureInfoList) {
                final PolicyReportInsureMultiBean bean = new PolicyReportInsureMultiBean(1);
                bean.setInsureInfo(insureInfo);
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * 保单明细 ,失败原因分布Adapter
     */
    private List<PolicyReportFailMultiBean> getPolicyDetailsFailMainBean(List<PolicyReportDetailResponse.FailInfo> failInfoList) {
        // The title bean at position 0 is why PolicyReportDetailsFailAdapter subtracts one from
        // the adapter position when picking colours.
        final List<PolicyReportFailMultiBean> beans = new ArrayList<>();
        beans.add(new PolicyReportFailMultiBean(0));
        if (failInfoList != null) {
            for (PolicyReportDetailResponse.FailInfo failInfo : failInfoList) {
                final PolicyReportFailMultiBean bean = new PolicyReportFailMultiBean(1);
                bean.setFailInfo(failInfo);
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * 设置环形图样式与数据
     */
    private void setInsureChatData(PieChart insure_pie_chart, PieDataSet pieDataSet) {
        // Slice values are turned into percentages of the total before CustomValueFormatter
        // formats them.
        insure_pie_chart.setUsePercentValues(true);
        insure_pie_chart.getDescription().setEnabled(false);
        // Extra top and bottom offsets of 8 and 20 leave room for the value labels drawn outside
        // the slices.
        insure_pie_chart.setExtraOffsets(0f, 8f, 0.f, 20.f);
        insure_pie_chart.setDragDecelerationFrictionCoef(0.95f);
        //中心圆
        insure_pie_chart.setDrawHoleEnabled(true); // 设置中心可用
        insure_pie_chart.setHoleColor(Color.WHITE); // 设置中心颜色为白色
        //空心与重心的半径的间隔色
        insure_pie_chart.setTransparentCircleColor(Color.WHITE);
        insure_pie_chart.setTransparentCircleAlpha(110);
        // The hole and the translucent circle share a 71 percent radius, so no translucent band
        // shows around the hole.
        insure_pie_chart.setHoleRadius(71.f); // 重心半径
        insure_pie_chart.setTransparentCircleRadius(71f); // 重心与空心的间隔半径
        insure_pie_chart.setDrawCenterText(true); // 设置中心文字可见
        insure_pie_chart.setRotationEnabled(false); //不能进行手动旋转
        insure_pie_chart.setHighlightPerTapEnabled(true); //点击高亮
        pieDataSet.setSliceSpace(3f); //模块间距
        pieDataSet.setSelectionShift(5f); //触摸渐变效果
        // Value lines start at 80 percent of the slice radius and run in two segments of 0.4 to
        // labels placed outside the slice.
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);
        pieDataSet.setValueLinePart1Length(0.4f);
        pieDataSet.setValueLinePart2Length(0.4f);
        pieDataSet.setValueLineColor(Color.parseColor("#666666"));
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        Legend l = insure_pie_chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is hidden, so each slice relies on its own value label.
        l.setEnabled(false); // 设置隐藏

        //环状图数值
        PieData data = new PieData(pieDataSet);
        data.setDrawValues(true);
        data.setValueFormatter(new CustomValueFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.parseColor("#666666"));
        insure_pie_chart.setData(data);
        // undo all highlights
        insure_pie_chart.highlightValues(null);
        insure_pie_chart.invalidate();

    }

    /**
     * Builds one slice per insurer, weighted by its issued car count, with a colour list kept
     * parallel by index, and writes the total into the chart's centre text.
     */
    private PieDataSet getInsureChartDataSet(PieChart insure_pie_chart, List<PolicyReportDetailResponse.InsureInfo> insureInfoList) {
        final ArrayList<PieEntry> colors = new ArrayList<>();
        final ArrayList<Integer> colorsColor = new ArrayList<>();
        int sum = 0;
        // A raw map whose values are string resource ids, cast to Integer below.
        final Map shortNameMap = ResourceUtil.getInsurerShortNameByCode();
        final Map<String, String> colorMap = ResourceUtil.getInsurerColorsByCode();
        for (int i = 0; i < insureInfoList.size(); i++) {
            final PolicyReportDetailResponse.InsureInfo insureInfo = insureInfoList.get(i);
            // A running total for the centre text; counts of 5, 7 and 8 give 20.
            sum = sum + insureInfo.getIssueCarsNum();

            //取得保险公司名称
            final String insCompany = StringUtil.getTextStr(insureInfo.getInsCompany());
            // Insurer codes missing from the name map show as 其他.
            String insureName = "其他";
            if (shortNameMap.containsKey(insCompany)) {
                insureName = mContext.getResources().getString((Integer) shortNameMap.get(insCompany));
            }

            //combin数据
            final String combin = insureName + ":" + insureInfo.getIssueCarsNum();
            // The cast to Object selects PieEntry's data overload, so the name:count string is
            // attached as entry data, not as the slice label; an insurer with 12 cars gives its
            // name followed by :12.
            colors.add(new PieEntry(insureInfo.getIssueCarsNum(), (Object) combin));
            //设置颜色
            int colorValue = Color.parseColor("#9270CA");
            if (colorMap.containsKey(insCompany)) {
                colorValue = Color.parseColor(colorMap.get(insCompany));
            }
            // Colour i must line up with entry i, because setColors applies the list by slice
            // position.
            colorsColor.add(colorValue);
        }

        final PieDataSet pd = new PieDataSet(colors, "");
        pd.setColors(colorsColor);

        //设置示意图的中间字体
        final SpannableString spannableString = StringUtil.generateCenterSpannableText("总出单台次" + '\n' + sum, 5);
        insure_pie_chart.setCenterText(spannableString);

        return pd;
    }


    /**
     * Builds one slice per failure reason, weighted by its failed car count, colouring slice i
     * with the map's i-th colour. This is the same rule the fail adapter uses for table row i.
     */
    private PieDataSet getFailChartDataSet(PieChart chart, List<PolicyReportDetailResponse.FailInfo> failInfoList) {
        final ArrayList<PieEntry> colors = new ArrayList<>();
        final ArrayList<Integer> colorsColor = new ArrayList<>();
        int sum = 0;
        final Map<String, String> colorMap = ResourceUtil.getInsurerColorsByCode();
        final Object[] colorValues = colorMap.values().toArray();
        final int length = colorValues.length;
        for (int i = 0; i < failInfoList.size(); i++) {
            final PolicyReportDetailResponse.FailInfo failInfo = failInfoList.get(i);
            sum = sum + failInfo.getFailedCarsNum();
            // The boxed count is passed as entry data through PieEntry's Object overload.
            final Integer failedCarsNum = failInfo.getFailedCarsNum();
            colors.add(new PieEntry(failInfo.getFailedCarsNum(), failedCarsNum));
            //设置颜色
            if (length > i) {
                colorsColor.add(Color.parseColor((String) colorValues[i])); //顺序 不足取色
            } else {
                // Wraps round the colours, the same as in the fail adapter.
                colorsColor.add(Color.parseColor((String) colorValues[i % length]));
            }
        }
        final PieDataSet pd = new PieDataSet(colors, "");
        pd.setColors(colorsColor);

        //设置示意图的中间字体
        final SpannableString spannableString = StringUtil.generateCenterSpannableText("总战败台次" + '\n' + sum, 5);
        chart.setCenterText(spannableString);

        return pd;
    }


    /**
     * Sets up the renewal line chart's shared look: tap highlighting with a marker, no
     * description, no right axis, a line-form legend at the top right, and a fixed 12-month x
     * axis.
     */
    private void setLineCharView(LineChart chart) {

        chart.setScaleEnabled(true);

        // The marker shows a popup for the highlighted point, and setChartView lets it keep within
        // the chart's bounds.
        LineCharMarkerView mv = new LineCharMarkerView(mContext);
        ChartHighlighter chartHighlighter = new ChartHighlighter(chart);
        chart.setHighlighter(chartHighlighter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setExtraOffsets(0f, 0f, 0f, 10f); // 距离下侧比较距离

        // hide right yAxis
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);

        //描述
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(12f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        //底部的
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(12f);
        // A range of 0 to 11 with granularity 1 and 12 labels gives one tick per month, and
        // IndexAxisValueFormatter maps index 0 to 1月 and 11 to 12月.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(11f); //最大的数值
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setGridColor(Color.TRANSPARENT);
        final String[] values = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
        xAxis.setValueFormatter(new IndexAxisValueFormatter(values));


        // 设置左侧 y
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawAxisLine(true);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); //刻度位置
        yAxis.setDrawGridLines(false);
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(12f);
        // The y axis starts at 0 with ticks at least 10 apart, and LineCharValueFormatter formats
        // the tick labels.
        yAxis.setAxisMinimum(0f);
        yAxis.setGranularity(10);
        yAxis.setValueFormatter(new LineCharValueFormatter());
        chart.invalidate();
    }

    /**
     * 显示   LineDataSet  LineChart setData
     *
     * @return LineDataSet
     */
    public ILineDataSet showLineChart(List<PolicyReportDetailResponse.RenewStatisticesBean> shopRates, String name, int textColor) {
        List<Entry> yVals1 = new ArrayList<Entry>();

        // one of the two series may be missing while the other is present
        if (shopRates != null) {
            // x is the list index, so the list must be ordered from January: element 2 plots at x
            // 2, labelled 3月.
            for (int i = 0; i < shopRates.size(); i++) {
                PolicyReportDetailResponse.RenewStatisticesBean renewStatisticesBean = shopRates.get(i);
                // The rate is narrowed to float for the chart, and the series name is stored as
                // each entry's data.
                Entry entry = new Entry(i, (float) renewStatisticesBean.getRenewRate(), name);
                yVals1.add(entry);
            }
        }

        LineDataSet dataSet = new LineDataSet(yVals1, name);

        dataSet.setColor(textColor);
        dataSet.setCircleColor(textColor);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        // No value text is drawn over the points.
        dataSet.setDrawValues(false);
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawFilled(false);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormSize(15.f);
        // 点击图表 绘制 Highlight 事件
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(true);
        // The highlight lines use an ARGB colour with partial alpha.
        dataSet.setHighLightColor(Color.parseColor("#50000000"));
        return dataSet;
    }


}
