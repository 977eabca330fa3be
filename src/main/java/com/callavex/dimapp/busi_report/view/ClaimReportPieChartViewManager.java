/*
 * Builds one inflated card per insurer. Each card shows the insurer's icon and name, a third-party
 * car line and a donut chart that splits the insurer's tasks into send-repair and return-repair.
 * getViewList loops over the list and hands each item to pieChartView, which fills the text views
 * and then configures and feeds the PieChart. generateCenterSpannableText styles the total shown
 * in the donut hole. The class keeps no fields, so one instance can build cards for any number of
 * lists.
 */
package com.callavex.dimapp.busi_report.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.RepairReportBean;
import com.callavex.lib_core.widget.CustomValueFormatter;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 理赔详情扇形图管理者
 */
public class ClaimReportPieChartViewManager {
    /**
     * 根据数据显示扇形图布局
     * @param insurerInfos
     */
    public List<View> getViewList(Context context, List<RepairReportBean.InsurerInfosBean> insurerInfos) {
        // ObjectUtils.isEmpty is true for null as well as an empty list, and both cases return
        // this empty list, so callers get zero cards.
        List<View> resuleList = new ArrayList<>();

        if (ObjectUtils.isEmpty(insurerInfos)) {
            return resuleList;
        }
        for (RepairReportBean.InsurerInfosBean insu : insurerInfos) {
            resuleList.add(pieChartView(insu,context));
        }
        return resuleList;
    }


    public View pieChartView (RepairReportBean.InsurerInfosBean insurer,Context context) {
        View pieChartView = View.inflate(context,R.layout.report_insure_item_layout,null);
        ImageView iv_report_insure_pic = pieChartView.findViewById(R.id.report_insure_pic);
        TextView tv_report_insure_name = pieChartView.findViewById(R.id.report_insure_name);
        TextView tv_report_insure_third_party = pieChartView.findViewById(R.id.report_insure_third_party);

        if (insurer != null) {
            //设置标签图片
            String insurer_code = insurer.getInsureCode();
            // Icons are looked up by insure code in ResourceUtil's map. A code missing from the
            // map falls back to the entry stored under "others", and the insurer name below
            // follows the same rule.
            if (ResourceUtil.getResInsurerRoundPic().get(insurer_code)!=null) {
                int res_id_pic = ResourceUtil.getResInsurerRoundPic().get(insurer_code);
                iv_report_insure_pic.setImageResource(res_id_pic);
            } else {
                int res_id_pic = ResourceUtil.getResInsurerRoundPic().get("others");
                iv_report_insure_pic.setImageResource(res_id_pic);
            }

            //设置保险公司名
            if (ResourceUtil.getInsurerNameByCode().get(insurer_code)!=null) {
                int res_id_str = ResourceUtil.getInsurerNameByCode().get(insurer_code);
                tv_report_insure_name.setText(res_id_str);
            } else {
                int res_id_str = ResourceUtil.getInsurerNameByCode().get("others");
                tv_report_insure_name.setText(res_id_str);
            }

            //设置三者
            StringBuilder buildeInsureStr = new StringBuilder();
            // For example, 4 third-party cars with 2 arrived gives 三者车：4  到店：2.
            buildeInsureStr.append("三者车：").append(insurer.getThirdPartyCarCount()).append("  到店：").append(insurer.getThirdPartyCarArrivedStoreCount());
            tv_report_insure_third_party.setText(buildeInsureStr.toString());
        }


        //饼图
        PieChart chart = pieChartView.findViewById(R.id.report_insure_pie_chart);
        // With percent values on, each slice value is its share of the total rather than the raw
        // count, and CustomValueFormatter formats it.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(0, 8, 0, 20);
        chart.setDragDecelerationFrictionCoef(0.95f);    //滑动摩擦系数
        // The hole shows the sum of the return and send counts above the label. For example, send
        // 5 and return 3 show 8, with 总任务 on the next line.
        chart.setCenterText(  generateCenterSpannableText(String.valueOf(insurer.getReturnRepairCount() + insurer.getSendRepairCount()) + "\n总任务"));
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        // The hole and the translucent ring share a radius of 61, so no ring band is drawn outside
        // the hole.
        chart.setHoleRadius(61f);
        chart.setTransparentCircleRadius(61f);
        chart.setDrawCenterText(true);
        chart.setRotationEnabled(false); //设置用户是否能够通过触摸手势旋转图表。默认为true
        chart.setHighlightPerTapEnabled(false);  //设置图表是否应在点击时突出显示值，默认为true
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        //显示数据
        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();
        //组装title，总数 + 到店数
        StringBuilder sendRepairTitleStr = new StringBuilder();
        // Each slice label pairs the count with its arrived count. For example, 5 sent with 2
        // arrived gives 送修：5,到店：2.
        sendRepairTitleStr.append("送修：").append(insurer.getSendRepairCount()).append(",").append("到店：").append(insurer.getSendRepairArrivedStoreCount());

        StringBuilder returnrepairInfoTitleStr = new StringBuilder();
        returnrepairInfoTitleStr.append("返修：").append(insurer.getReturnRepairCount()).append(",").append("到店：").append(insurer.getReturnRepairArrivedStoreCount());

        // Send is added first and return second. The color list below is applied in the same
        // order, so send gets the first color and return the second; with counts 5 and 3 the
        // slices are 62.5% and 37.5%.
        yValues.add(new PieEntry(insurer.getSendRepairCount(), (Object) sendRepairTitleStr.toString()));
        yValues.add(new PieEntry(insurer.getReturnRepairCount(), (Object) returnrepairInfoTitleStr.toString()));

        PieDataSet dataSet = new PieDataSet(yValues, "Election Results");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // 设置饼图区域的颜色
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(Color.rgb(255,111,51));
        colorList.add(Color.rgb(255,187,0));
        dataSet.setColors(colorList);
        //设置文本框1的线的位置
        dataSet.setValueLinePart1OffsetPercentage(80f);
        //设置文本框1的线的长度
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);
        //设置连线颜色及数值显示在扇区外
        dataSet.setValueLineColor(Color.parseColor("#666666"));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        //最终的饼图数据
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        //设置数值格式
        data.setValueFormatter(new CustomValueFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.parseColor("#666666"));
        chart.setData(data);
        // 清除高亮
        chart.highlightValues(null);
        // 刷新界面
        chart.invalidate();
        // The card comes back with its chart already holding data and redrawn; the caller only has
        // to attach it.
        return pieChartView;
    }

    private SpannableString generateCenterSpannableText(String centerText) {
        SpannableString s = new SpannableString(centerText);
        // All three spans cover the last three characters, which here is the label after the
        // newline. The string must have at least three characters, or the start index becomes
        // negative.
        s.setSpan(new RelativeSizeSpan(1f), s.length() - 3, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), s.length() - 3, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), s.length() - 3, s.length(), 0);
        return s;
    }
}
