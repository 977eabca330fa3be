/*
 * Parses a two-insurer reply with JsonUtil and hands its insurerInfos to
 * ClaimReportPieChartViewManager, which builds one view per insurer. Each view holds a third-party
 * caption and a pie with a send-repair slice and a return-repair slice. The pie's centre shows
 * their sum. A null insurer list must give no pages rather than fail.
 */
package com.callavex.dimapp.busi_report;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.RepairReportBean;
import com.callavex.dimapp.busi_report.view.ClaimReportPieChartViewManager;
import com.callavex.lib_core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The insurer pies of the claim report detail are built from the reply's insurerInfos: one page
 * per insurer, slices send-repair then return-repair, the total in the centre.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimReportChartDataTest {

    /**
     * The first insurer has 6 send and 2 return repairs, so its centre is 8; the second has 1 and
     * 3, so 4. Third-party counts appear only in the caption text.
     */
    private static final String REPLY = "{\"insurerInfos\":["
            + "{\"insureCode\":\"picc\",\"sendRepairCount\":6,\"sendRepairArrivedStoreCount\":4,"
            + "\"returnRepairCount\":2,\"returnRepairArrivedStoreCount\":1,"
            + "\"thirdPartyCarCount\":3,\"thirdPartyCarArrivedStoreCount\":2},"
            + "{\"insureCode\":\"UNKNOWN\",\"sendRepairCount\":1,\"sendRepairArrivedStoreCount\":0,"
            + "\"returnRepairCount\":3,\"returnRepairArrivedStoreCount\":3,"
            + "\"thirdPartyCarCount\":0,\"thirdPartyCarArrivedStoreCount\":0}]}";

    @Test
    public void onePiePerInsurerWithSendAndReturnSlices() {
        RepairReportBean reply = JsonUtil.stringToObject(REPLY, RepairReportBean.class);
        List<View> pages = new ClaimReportPieChartViewManager().getViewList(RuntimeEnvironment.getApplication(), reply.getInsurerInfos());
        // One view per insurer, kept in reply order, including the insurer with the code UNKNOWN.
        assertEquals(2, pages.size());

        View first = pages.get(0);
        assertEquals("三者车：3  到店：2", ((TextView) first.findViewById(R.id.report_insure_third_party)).getText().toString());
        PieChart chart = first.findViewById(R.id.report_insure_pie_chart);
        // The centre is send plus return: 6 + 2 = 8, followed by a newline and the 总任务 label.
        assertEquals("8\n总任务", chart.getCenterText().toString());
        PieDataSet set = (PieDataSet) chart.getData().getDataSet();
        // Only send and return repairs become slices; the third-party counts do not add a third.
        assertEquals(2, set.getEntryCount());
        PieEntry send = set.getEntryForIndex(0);
        PieEntry ret = set.getEntryForIndex(1);
        assertEquals(6f, send.getValue(), 0f);
        assertEquals(2f, ret.getValue(), 0f);
        // The captions travel as the entries' data and are what the value formatter draws.
        assertEquals(Arrays.asList("送修：6,到店：4", "返修：2,到店：1"), chart.getSliceTexts());

        PieChart second = pages.get(1).findViewById(R.id.report_insure_pie_chart);
        // The second insurer's centre is 1 + 3 = 4, and its zero arrivals still get a caption.
        assertEquals("4\n总任务", second.getCenterText().toString());
        assertEquals(Arrays.asList("送修：1,到店：0", "返修：3,到店：3"), second.getSliceTexts());
    }

    @Test
    public void noInsurersGiveNoPages() {
        // A null list is treated as empty rather than dereferenced.
        assertEquals(0, new ClaimReportPieChartViewManager().getViewList(RuntimeEnvironment.getApplication(), null).size());
    }
}
