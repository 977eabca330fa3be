/*
 * Checks the renew report's dealer card for D001 as the period filter moves from last month to
 * today and then to this month. Each time it reads the first figure in the card's inner grid. It
 * then opens the details through the card's arrow. Expected figures come from the backend's JSON
 * resource: each policy's daysAgo is turned into a date relative to today and counted if it falls
 * in an inclusive range. The today option is awaited before anything is clicked, because it only
 * shows after the server has answered.
 */
package com.callavex.dimapp.busi_report.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PolicyReportMainActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ReportTestSupport.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        ReportTestSupport.signIn();
    }

    /**
     * The renew report shows one card for demo01's dealer D001 whose first figure (policies issued)
     * follows the chosen period: last month, then today (shown by the server's display flag); the
     * card's arrow opens the details of D001.
     */
    @Test
    public void policyReportShowsTheDealerFiguresOfThePeriod() throws Exception {
        PolicyReportMainActivity activity = Robolectric.buildActivity(PolicyReportMainActivity.class).setup().visible().get();
        RecyclerView cards = activity.findViewById(R.id.recyclerView);
        View today = activity.findViewById(R.id.check_today);
        // Both the card and the today option must appear before the filters are used; the today
        // option's visibility comes from the server's response.
        ReportTestSupport.waitFor(() -> cards.getChildCount() > 0 && today.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, today.getVisibility());
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("上海演示", ((TextView) cards.getChildAt(0).findViewById(R.id.delear_name_txt)).getText().toString());

        activity.findViewById(R.id.check_pre_month).performClick();
        // If today falls in March, first is the 1st of February and the range ends the day before
        // the 1st of March. plusMonths(1).minusDays(1) handles months of 28 to 31 days.
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        String lastMonth = String.valueOf(issuedBetween(first, first.plusMonths(1).minusDays(1)));
        ReportTestSupport.waitFor(() -> lastMonth.equals(issuedShown(cards)));
        assertEquals(lastMonth, issuedShown(cards));

        activity.findViewById(R.id.check_today).performClick();
        // The wait is keyed to the literal "25", today's issued count. The assertion below
        // recomputes that count from the data file.
        ReportTestSupport.waitFor(() -> "25".equals(issuedShown(cards)));
        assertEquals(String.valueOf(issuedBetween(LocalDate.now(), LocalDate.now())), issuedShown(cards));

        activity.findViewById(R.id.check_month).performClick();
        // This month runs from the 1st up to and including today.
        String thisMonth = String.valueOf(issuedBetween(LocalDate.now().withDayOfMonth(1), LocalDate.now()));
        ReportTestSupport.waitFor(() -> thisMonth.equals(issuedShown(cards)));
        assertEquals(thisMonth, issuedShown(cards));
        // The arrow, not the whole card, starts the details screen for the card's dealer.
        cards.getChildAt(0).findViewById(R.id.arrow_right_icon).performClick();
        Intent details = ReportTestSupport.nextStarted();
        assertEquals(PolicyReportDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D001", details.getStringExtra("delearCode"));
    }

    /**
     * The figure sits in a RecyclerView nested in the card. The method returns null until both the
     * card and the grid's first cell are laid out.
     */
    private static String issuedShown(RecyclerView cards) {
        View card = cards.getChildAt(0);
        RecyclerView grid = card == null ? null : card.findViewById(R.id.total_gridView);
        if (grid == null || grid.getChildCount() == 0) {
            return null;
        }
        return ((TextView) grid.getChildAt(0).findViewById(R.id.num)).getText().toString();
    }

    /** D001's demo policies issued between the two days, counted from the backend's data file. */
    private static int issuedBetween(LocalDate from, LocalDate to) throws Exception {
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-report.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("policies")) {
            // daysAgo is converted to a date counted back from today. The !isBefore and !isAfter
            // checks make both ends of the range inclusive, so a one-day range from today to today
            // counts daysAgo 0.
            LocalDate day = LocalDate.now().minusDays(e.getAsJsonObject().get("daysAgo").getAsInt());
            if ("D001".equals(e.getAsJsonObject().get("dealerCode").getAsString()) && !day.isBefore(from) && !day.isAfter(to)) {
                n++;
            }
        }
        return n;
    }
}
