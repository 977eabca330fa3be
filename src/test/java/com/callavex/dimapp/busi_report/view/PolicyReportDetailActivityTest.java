/*
 * Opens the renew (policy) details screen for dealer D001 through an intent extra. It selects the
 * insurer tab and reads the centre text of the insurer pie chart. It then switches to the
 * previous-month filter and reads the chart again. Each expected number is looked up in the
 * backend's JSON resource by monthsAgo, so the test follows whatever that data file holds.
 */
package com.callavex.dimapp.busi_report.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PolicyReportDetailActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ReportTestSupport.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        ReportTestSupport.signIn();
    }

    /**
     * D001's renew details: the "出单保司" tab scrolls to the insurer pie, whose centre holds the
     * cars issued in the month of maturity; the 上月 filter brings last month's figure.
     */
    @Test
    public void detailsShowTheIssuedCarsOfTheChosenMonth() throws Exception {
        // The extra key is spelled "delearCode", as the details screen reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyReportDetailActivity.class).putExtra("delearCode", "D001");
        PolicyReportDetailActivity activity = Robolectric.buildActivity(PolicyReportDetailActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The tab scroll needs the list filled first; the test waits until the adapter holds its
        // four sections.
        ReportTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(2).select();

        // The centre text is a label line and then the count, joined by a newline.
        String thisMonth = "总出单台次\n" + issued(0);
        ReportTestSupport.waitFor(() -> thisMonth.equals(insurerPieCentre(list)));
        assertEquals(thisMonth, insurerPieCentre(list));

        activity.findViewById(R.id.check_last_mouth).performClick();
        String lastMonth = "总出单台次\n" + issued(1);
        // findViewById on the RecyclerView finds the pie only while its row is attached. After the
        // filter reloads the list, the tab is selected again on every poll to bring the pie back
        // into view.
        ReportTestSupport.waitFor(() -> {
            tabs.getTabAt(2).select();
            return lastMonth.equals(insurerPieCentre(list));
        });
        assertEquals(lastMonth, insurerPieCentre(list));
    }

    private static String insurerPieCentre(RecyclerView list) {
        View pie = list.findViewById(R.id.report_insure_pie_chart);
        // Returns null while the pie is not attached or has no centre text yet, so the waits keep
        // polling.
        return pie == null || ((PieChart) pie).getCenterText() == null ? null : ((PieChart) pie).getCenterText().toString();
    }

    /** Cars D001 issued for the maturity month that many months ago, from the backend's data file. */
    private static int issued(int monthsAgo) throws Exception {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-report.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("renewMonths")) {
                JsonObject m = e.getAsJsonObject();
                // The first entry matching both the dealer and monthsAgo wins.
                if ("D001".equals(m.get("dealerCode").getAsString()) && m.get("monthsAgo").getAsInt() == monthsAgo) {
                    return m.get("issueCarNum").getAsInt();
                }
            }
        }
        // With no matching entry, -1 becomes part of the expected text, and the assertion then
        // fails.
        return -1;
    }
}
