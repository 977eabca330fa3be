/*
 * Checks the claim report detail screen against the report backend. The backend is started once
 * for the class, and a sign-in happens before each test. Expected totals and insurer pie centres
 * are recomputed from the same backend-report.json the backend serves, so the assertions follow
 * that data file rather than fixed numbers. The first test opens a 90-day range and then switches
 * the title's time filter to a week. The second opens another dealer and expects the server's
 * refusal.
 */
package com.callavex.dimapp.busi_report.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.TimeUtil;
import com.github.mikephil.charting.charts.PieChart;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ClaimReportDetailActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ReportTestSupport.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        ReportTestSupport.signIn();
    }

    /**
     * D001's push-repair details opened for the last 90 days: the total, one insurer pie per insurer
     * with its task total in the centre; the title's time filter set to 近7天 reloads the total.
     */
    @Test
    public void claimDetailsShowTheRangeAndFollowTheTimeFilter() throws Exception {
        // now is captured once, so the intent's range and the final title check use the same day.
        long now = System.currentTimeMillis();
        // Starting 89 days back and ending today spans 90 days inclusive, which matches
        // tasksWithin(89) counting daysAgo from 0 to 89.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimReportDetailActivity.class)
                .putExtra("delearCode", "D001")
                .putExtra("startTime", TimeUtil.long2String(TimeUtil.addDay(now, -89), "yyyy-MM-dd"))
                .putExtra("endTime", TimeUtil.long2String(now, "yyyy-MM-dd"))
                .putExtra("checkId", 6)
                .putExtra("title", "近90天");
        // visible() attaches the window, so the pager lays out its pages and the title can take
        // clicks.
        ClaimReportDetailActivity activity = Robolectric.buildActivity(ClaimReportDetailActivity.class, intent).setup().visible().get();
        TextView total = activity.findViewById(R.id.report_push_content);
        List<JsonObject> ninety = tasksWithin(89);
        // The total is filled once the backend replies, so the test waits for it to match the
        // file-derived count.
        ReportTestSupport.waitFor(() -> String.valueOf(ninety.size()).equals(total.getText().toString()));
        assertEquals(String.valueOf(ninety.size()), total.getText().toString());

        List<String> centres = insurerCentres(ninety);
        ViewPager pies = activity.findViewById(R.id.report_insure_chart_vp);
        assertEquals(centres.size(), pies.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        // The pager holds only the pages it has created as children, so shown may be a subset of
        // centres; hence the check that the first centre is present and that every shown centre is
        // expected.
        for (int i = 0; i < pies.getChildCount(); i++) {
            shown.add(((PieChart) pies.getChildAt(i).findViewById(R.id.report_insure_pie_chart)).getCenterText().toString());
        }
        assertTrue(shown + " should hold " + centres.get(0), shown.contains(centres.get(0)));
        assertTrue(centres.containsAll(shown));

        CustomActionBar title = activity.findViewById(R.id.topNavBar);
        // Clicking the title opens the time filter panel, whose visibility is checked next.
        title.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timefilter_parent_view).getVisibility());
        activity.findViewById(com.callavex.lib_core.R.id.report_date_week_layout).performClick();
        // The week option covers tasks from today back to 6 days ago, so its expected total is
        // tasksWithin(6).
        String week = String.valueOf(tasksWithin(6).size());
        ReportTestSupport.waitFor(() -> week.equals(total.getText().toString()));
        assertEquals(week, total.getText().toString());
        // After the filter changes, the title ends with today's date in MM月dd日 form.
        assertTrue(title.getTitle(), title.getTitle().endsWith(TimeUtil.long2String(now, "MM月dd日")));
    }

    /** A dealer that is not demo01's is refused: the screen tells the server's message and shows no total. */
    @Test
    public void anotherDealersDetailsAreRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimReportDetailActivity.class)
                .putExtra("delearCode", "D002").putExtra("startTime", "").putExtra("endTime", "").putExtra("checkId", 0);
        ClaimReportDetailActivity activity = Robolectric.buildActivity(ClaimReportDetailActivity.class, intent).setup().visible().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ReportTestSupport.waitFor(() -> hasText(decor, "无权查看该经销商"));
        assertTrue(hasText(decor, "无权查看该经销商"));
        // After the refusal no insurer pages are built, so the pager's adapter stays empty.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.report_insure_chart_vp)).getAdapter().getCount());
    }

    /**
     * Walks the view tree depth first and needs an exact text match, not a substring;
     * contentEquals compares the TextView's CharSequence without converting it to a String.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** "n\n总任务" per insurer (send plus return repairs), in the order the insurers first appear. */
    private static List<String> insurerCentres(List<JsonObject> tasks) {
        // LinkedHashMap keeps insurers in first-appearance order, and merge counts each task once
        // for its insurer; for example, tasks from insurers A, B, A give ["2\n总任务", "1\n总任务"].
        Map<String, Integer> perInsurer = new LinkedHashMap<>();
        for (JsonObject t : tasks) {
            perInsurer.merge(t.get("insureCode").getAsString(), 1, Integer::sum);
        }
        List<String> centres = new ArrayList<>();
        perInsurer.values().forEach(n -> centres.add(n + "\n总任务"));
        return centres;
    }

    /** D001's demo repair tasks from that many days ago up to today, from the backend's data file. */
    private static List<JsonObject> tasksWithin(int days) throws Exception {
        List<JsonObject> tasks = new ArrayList<>();
        // The data file is loaded as a resource next to BackendServer, the same file the backend
        // serves from.
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-report.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("repairTasks")) {
                JsonObject t = e.getAsJsonObject();
                // daysAgo <= days is inclusive, so 0 is today and tasksWithin(6) spans seven days;
                // tasks of other dealers are skipped.
                if ("D001".equals(t.get("dealerCode").getAsString()) && t.get("daysAgo").getAsInt() <= days) {
                    tasks.add(t);
                }
            }
        }
        return tasks;
    }
}
