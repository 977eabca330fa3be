/*
 * Opens today's policy list for D001 and checks the paging. The first load must hold twenty rows
 * sorted by issue time, newest first. Scrolling to the last row must bring the remaining five.
 */
package com.callavex.dimapp.busi_report.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.adapter.policy_details.PolicyReportTodayDetailsAdapter;
import com.callavex.dimapp.busi_report.model.response.PolicyTodayDetailBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolicyReportTodayDetailsActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ReportTestSupport.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        ReportTestSupport.signIn();
    }

    /**
     * D001 issued 25 demo policies today: the details list shows 20, newest first; scrolling to its
     * end loads the other 5 from page 1.
     */
    @Test
    public void todaysPoliciesArePaged() throws Exception {
        // This screen reads the extra "dealerCode", unlike the "delearCode" key the other report
        // screens read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyReportTodayDetailsActivity.class).putExtra("dealerCode", "D001");
        PolicyReportTodayDetailsActivity activity = Robolectric.buildActivity(PolicyReportTodayDetailsActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyleview);
        ReportTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The wait below polls this same list reference; the final assertion reads getData() again
        // from the adapter.
        List<PolicyTodayDetailBean.TodayBean> rows = ((PolicyReportTodayDetailsAdapter) list.getAdapter()).getData();
        assertEquals(20, rows.size());
        // Consecutive rows must have non-increasing issue times; equal times are allowed.
        for (int i = 1; i < rows.size(); i++) {
            assertEquals(true, rows.get(i - 1).getIssueTime().compareTo(rows.get(i).getIssueTime()) >= 0);
        }

        // Bringing the last row into view is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ReportTestSupport.waitFor(() -> rows.size() == 25);
        assertEquals(25, ((PolicyReportTodayDetailsAdapter) list.getAdapter()).getData().size());
    }
}
