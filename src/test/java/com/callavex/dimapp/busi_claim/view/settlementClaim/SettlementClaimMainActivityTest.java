/*
 * Runs the settlement claim home screen and list screen of dealer D001 under Robolectric, against
 * a backend whose address is set once for the class. Screen data arrives asynchronously, so each
 * check goes through rows(), which idles the main looper and then reads the adapter's data list,
 * and waitFor polls until the expected rows appear. The processing tile's started intent is only
 * recorded by the shadow application, so the test builds the list activity from that intent
 * itself. The status and sort chip clicks then re-query the list, and the test checks the
 * resulting row counts and plate orders.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.login;
import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean.SettlementClaimDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

/**
 * Settlement claims of dealer D001: the home counts and list, then the processing tile opens the
 * list filtered by status, the status filter changes what it lists, and the sort chips order it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementClaimMainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // This is set once for the class, before any activity is built, so every screen created in
        // the test runs after the address is known.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void homeListThenProcessingTileAndStatusFilter() throws Exception {
        // Signing in comes first because setup() runs onCreate through onResume, which is where
        // the home screen's first load happens.
        login();
        SettlementClaimMainActivity main = Robolectric.buildActivity(SettlementClaimMainActivity.class).setup().get();
        // This list is captured once and polled. The home data is expected in this same list
        // object, and there should be four rows.
        List<?> homeRows = rows(main, R.id.recyclerView);
        waitFor(() -> homeRows.size() > 0);
        assertEquals(4, homeRows.size());
        assertEquals("1", ((TextView) main.findViewById(R.id.one_new_nums)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.two_new_nums)).getText().toString());

        // Under Robolectric, the started activity is only recorded. peek waits without consuming
        // it, and getNextStartedActivity then takes it from the queue.
        main.findViewById(R.id.processing_task).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettlementClaimListActivity.class.getName(), intent.getComponent().getClassName());

        // The list activity is built from the tile's own intent, so whatever filter the tile put
        // in the extras reaches the list.
        SettlementClaimListActivity list = Robolectric.buildActivity(SettlementClaimListActivity.class, intent).setup().get();
        List<?> listRows = rows(list, R.id.recyleview);
        waitFor(() -> listRows.size() > 0);
        assertEquals(2, listRows.size());
        for (Object row : listRows) {
            // Every row carries task status "2", the filter the processing tile applied.
            assertEquals("2", ((SettlementClaimDetailsBean) row).getTaskStatus());
        }

        list.findViewById(R.id.status_submit).performClick();
        // The data is re-read on every poll because the filter click replaces what the adapter
        // holds.
        waitFor(() -> rows(list, R.id.recyleview).size() == 1);
        assertEquals("CT2026110004", ((SettlementClaimDetailsBean) rows(list, R.id.recyleview).get(0)).getBusinessNo());

        // All tasks, the latest first by the chosen time: the loss (the chip chosen at first), the report, the return.
        list.findViewById(R.id.status_all).performClick();
        waitFor(() -> rows(list, R.id.recyleview).size() == 4);
        assertEquals(Arrays.asList("沪C20931", "沪A12345", "沪B66881", "沪D55120"), plates(list));
        RecyclerView chips = list.findViewById(R.id.sort_recyclerview);
        tap(chips, 1);
        // Waiting on the first plate alone is enough to know that the chip's re-sort has landed,
        // before the full order is checked.
        waitFor(() -> "沪B66881".equals(plates(list).get(0)));
        assertEquals(Arrays.asList("沪B66881", "沪C20931", "沪A12345", "沪D55120"), plates(list));
        tap(chips, 2);
        // The second chip is detected by the plate at index 1, because the first plate is the same
        // under both orders.
        waitFor(() -> "沪D55120".equals(plates(list).get(1)));
        assertEquals(Arrays.asList("沪B66881", "沪D55120", "沪A12345", "沪C20931"), plates(list));
    }

    private static void tap(RecyclerView list, int position) {
        // Robolectric lays out nothing by itself, so without this measure and layout pass at
        // 1080x200, findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The plates come back in adapter order, which is what the sort assertions compare.
     */
    private static List<String> plates(android.app.Activity activity) {
        List<String> plates = new java.util.ArrayList<>();
        for (Object row : rows(activity, R.id.recyleview)) {
            plates.add(((SettlementClaimDetailsBean) row).getPlateNo());
        }
        return plates;
    }

    private static List<?> rows(android.app.Activity activity, int id) {
        // Idling first delivers any posted adapter updates. The cast assumes the list's adapter is
        // a BaseQuickAdapter; any other adapter throws ClassCastException.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData();
    }
}
