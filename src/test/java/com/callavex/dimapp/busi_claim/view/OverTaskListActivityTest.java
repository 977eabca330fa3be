/*
 * Lists overtime leads and opens the first one. It then stops the backend so that a refresh and a
 * load-more fail, and restarts it on the same port to see which page is asked for next. The
 * backend field is replaced by the restarted server, whose request log starts empty, so the last
 * check reads the first request made after the restart.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.Arrays;

import standin.backend.BackendServer;

/** Overtime warnings: the leads not contacted in time, the latest first; a row opens its lead; a failed page is asked again. */
@RunWith(RobolectricTestRunner.class)
public class OverTaskListActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = ClaimScreens.startBackend();
    }

    @Test
    public void overtimeLeadsAreListedAndOpenTheirDetails() throws Exception {
        ClaimScreens.signIn();
        Activity warnings = ClaimScreens.open("/app/claim/OverTaskListActivity");
        RecyclerView list = warnings.findViewById(R.id.recyleview);
        // Order matters here: the latest overdue lead comes first.
        assertEquals(Arrays.asList("沪B22222", "沪A12345"), ClaimScreens.rowTexts(list, R.id.warning_list_licnese));

        // A new holder bound to position 0 is clicked rather than a laid-out row.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        assertTrue(ClaimScreens.rowTexts(details.findViewById(R.id.recyleview), R.id.mTvCarNum).contains("沪B22222"));

        // Offline, a pull to refresh and a further page fail: the spinner stops, and that page is asked again later.
        int port = URI.create(backend.getBaseUrl()).getPort();
        backend.stop();
        SwipeRefreshLayout swipe = warnings.findViewById(R.id.swipe_refresh);
        // Refreshing is turned on by hand, so the check below shows that the failed refresh turned
        // the spinner off.
        swipe.setRefreshing(true);
        ((OverTaskListActivity) warnings).onRefresh();
        ((OverTaskListActivity) warnings).onLoadMoreRequested();
        ClaimScreens.settle();
        assertFalse(swipe.isRefreshing());
        backend = new BackendServer(port);
        // The user signs in again on the new server before the page is asked for again.
        ClaimScreens.signIn();
        ((OverTaskListActivity) warnings).onLoadMoreRequested();
        ClaimScreens.settle();
        // The first load-more request after the restart asks for page 1, so the failed page was
        // not counted as loaded.
        assertEquals(1, backend.getRequests("app/pushRepair/findOvertimeTaskByDealerCode").get(0).get("page").getAsInt());
    }
}
