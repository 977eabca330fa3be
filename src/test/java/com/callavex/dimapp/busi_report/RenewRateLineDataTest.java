/*
 * Parses three monthly renew rates with Gson and passes them to
 * PolicyReportDetailsInfoAdapter.showLineChart together with a series name and a colour. It then
 * checks the data set it returns: one entry per month, x set to the month's position, y set to the
 * rate, and the series name carried as each entry's data. LineCharValueFormatter must turn an axis
 * value into a percent label.
 */
package com.callavex.dimapp.busi_report;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.callavex.dimapp.busi_report.adapter.policy_details.PolicyReportDetailsInfoAdapter;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;
import com.callavex.lib_core.widget.LineCharValueFormatter;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The renew-rate line of the renew report details: one point a month from the reply's rates, the
 * series name carried on each point for the marker, y-axis labels in percent.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewRateLineDataTest {

    @Test
    public void onePointPerMonthFromTheReply() {
        List<PolicyReportDetailResponse.RenewStatisticesBean> rates = new com.google.gson.Gson().fromJson(
                "[{\"month\":\"2024-01\",\"renewRate\":35.5},{\"month\":\"2024-02\",\"renewRate\":42.0},{\"month\":\"2024-03\",\"renewRate\":50.25}]",
                new TypeToken<List<PolicyReportDetailResponse.RenewStatisticesBean>>() { }.getType());
        // The adapter is built with an empty list only to reach showLineChart, whose result is
        // cast to a LineDataSet.
        LineDataSet set = (LineDataSet) new PolicyReportDetailsInfoAdapter(new ArrayList<>()).showLineChart(rates, "本店续保率", 0xFF1F6FD1);

        assertEquals("本店续保率", set.getLabel());
        assertEquals(3, set.getEntryCount());
        Entry march = set.getEntryForIndex(2);
        // x is the month's position in the list, not the month: March is third, so 2.
        assertEquals(2f, march.getX(), 0f);
        assertEquals(50.25f, march.getY(), 0.001f);
        // The series name rides on each entry as its data, which is what the point's marker shows.
        assertEquals("本店续保率", march.getData());
        assertEquals(0xFF1F6FD1, set.getColor(0));
        // The formatter appends a percent sign to the axis value: 40 becomes "40%".
        assertEquals("40%", new LineCharValueFormatter().getAxisLabel(40f, null));
    }
}
