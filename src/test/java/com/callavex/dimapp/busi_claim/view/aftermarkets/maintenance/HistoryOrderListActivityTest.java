/*
 * Reuses login and waitFor from AftermarketClueActivityTest and starts its own BackendServer. Taps
 * the order tile of MaintenanceMainActivity and checks that the started intent targets
 * HistoryOrderListActivity. It then builds that activity from the same intent, so it gets whatever
 * extras the tile put in. Once the adapter holds two orders, the list is measured and laid out at
 * 1080 by 1920 so its rows exist. The first row's name, plate and type and the second row's type
 * are then checked.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.maintenance;

import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.login;
import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * Maintenance pick-up and delivery: the history-order tile opens the dealer's orders, latest first,
 * with the applicant, plate and service type in words.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrderListActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void historyOrdersOfTheDealer() throws Exception {
        login();
        MaintenanceMainActivity main = Robolectric.buildActivity(MaintenanceMainActivity.class).setup().get();
        main.findViewById(R.id.order_view).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity that
        // follows still returns and removes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryOrderListActivity.class.getName(), intent.getComponent().getClassName());

        HistoryOrderListActivity list = Robolectric.buildActivity(HistoryOrderListActivity.class, intent).setup().get();
        waitFor(() -> list.mAdapter.getData().size() > 0);
        assertEquals(2, list.mAdapter.getData().size());
        // Exact specs give the RecyclerView a real size; without measure and layout its layout
        // manager has no child views and findViewByPosition returns null.
        list.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.mRecyclerView.layout(0, 0, 1080, 1920);
        View first = list.mRecyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("李四", text(first, R.id.custom_name_txt));
        assertEquals("沪B66881", text(first, R.id.custom_lisceno_txt));
        // The two orders differ in service type, so both rows are checked to see each type shown
        // in words.
        assertEquals("维修", text(first, R.id.custom_type_txt));
        assertEquals("保养", text(list.mRecyclerView.getLayoutManager().findViewByPosition(1), R.id.custom_type_txt));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
