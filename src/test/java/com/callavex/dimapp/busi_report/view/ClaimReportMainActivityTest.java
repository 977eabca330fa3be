/*
 * Drives the claim (push-repair) report screen under Robolectric against a local BackendServer. It
 * checks the figures on screen against counts taken from the JSON resource that sits beside
 * BackendServer. The backend starts once for the class, and a fresh sign-in runs before each test
 * so report requests go out as a logged-in user. Expected counts are worked out from the file's
 * daysAgo offsets when the test runs, so they stay correct whatever today's date is.
 */
package com.callavex.dimapp.busi_report.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ClaimReportMainActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ReportTestSupport.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        ReportTestSupport.signIn();
    }

    /**
     * The push-repair report lists D001's repair tasks of the last 7 days; the 近90天 filter widens
     * the count, and the dealer row opens the details with that range and the filter's id 6.
     */
    @Test
    public void claimReportCountsTheDealerTasksOfTheChosenRange() throws Exception {
        ClaimReportMainActivity activity = Robolectric.buildActivity(ClaimReportMainActivity.class).setup().visible().get();
        RecyclerView rows = activity.findViewById(R.id.repair_recy);
        // tasksWithin(6) counts daysAgo 0 through 6 inclusive, which is seven days counting today;
        // a task with daysAgo 7 is left out.
        String week = String.valueOf(tasksWithin(6));
        // The report loads asynchronously, so waitFor idles the main looper until the first row
        // shows the count. The assertion that follows reports the mismatch if the wait ran out.
        ReportTestSupport.waitFor(() -> week.equals(repairCountShown(rows)));
        assertEquals(week, repairCountShown(rows));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("上海演示", ((TextView) rows.getChildAt(0).findViewById(R.id.report_dealer_name)).getText().toString());

        // The filter panel has to be opened before its options can be clicked; the ninety-day
        // option comes from lib_core's layout, hence that R class.
        activity.findViewById(R.id.time_fliter_txt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timefilter_parent_view).getVisibility());
        activity.findViewById(com.callavex.lib_core.R.id.rl_report_ninety_day_layout).performClick();
        // 89 covers daysAgo 0 through 89, ninety days counting today.
        String ninety = String.valueOf(tasksWithin(89));
        ReportTestSupport.waitFor(() -> ninety.equals(repairCountShown(rows)));
        assertEquals(ninety, repairCountShown(rows));

        // The row is clicked after the ninety-day filter, so the details intent is expected to
        // carry that filter's checkId.
        rows.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent details = ReportTestSupport.nextStarted();
        assertEquals(ClaimReportDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D001", details.getStringExtra("delearCode"));
        assertEquals(6, details.getIntExtra("checkId", -1));
    }

    /**
     * Returns null while no row is laid out, so the equals check inside waitFor stays false
     * instead of throwing.
     */
    private static String repairCountShown(RecyclerView rows) {
        View row = rows.getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.report_dealer_data1)).getText().toString();
    }

    /** D001's demo repair tasks from that many days ago up to today, counted from the backend's data file. */
    private static int tasksWithin(int days) throws Exception {
        int n = 0;
        // The resource is looked up relative to BackendServer's package, so the test reads the
        // same file name the server uses.
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-report.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("repairTasks")) {
                // A task counts only for dealer D001 and only if its daysAgo is no more than the
                // limit.
                if ("D001".equals(e.getAsJsonObject().get("dealerCode").getAsString()) && e.getAsJsonObject().get("daysAgo").getAsInt() <= days) {
                    n++;
                }
            }
        }
        return n;
    }
}
