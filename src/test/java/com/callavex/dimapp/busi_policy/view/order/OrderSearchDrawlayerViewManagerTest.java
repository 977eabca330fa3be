/*
 * Opens the order list and checks that tab 0 holds all 5 orders. It then drives the search drawer:
 * it picks the to-pay chip, types a mobile number and confirms. The filtered list on tab 0 must
 * shrink to the one matching order, and the last body the server recorded for app/order/query must
 * carry the chosen status and the mobile. A second search by a plate no order has must leave the
 * list empty with the no-data text on the page. The page, recycler and list helpers look the views
 * up again on every call, so they always see the current adapter and its data.
 */
package com.callavex.dimapp.busi_policy.view.order;

import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.plates;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.adapter.OrderItemAdapter;
import com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The search drawer of my orders: the chosen state and the typed mobile reach the order query and
 * the list shows only the matching order; a plate no order has leaves the list empty.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchDrawlayerViewManagerTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void filtersReachTheQueryAndTheListShowsTheResult() throws Exception {
        signIn();
        ARouter.getInstance().build("/policy/OrderListActivity1").navigation();
        OrderListActivity activity = (OrderListActivity) OrderDetailsActivityTest.open();
        // Waiting for the full tab first makes sure the first load is over before the filters are
        // set.
        assertEquals(5, plates(activity, 0).size());

        activity.findViewById(R.id.search).performClick();
        // Tapping the search button opens the drawer. The chip for 待支付 is found by its label in
        // the order-status group.
        chip(activity, R.id.order_status_view, "待支付").performClick();
        ((TextView) activity.findViewById(R.id.mobile_txt)).setText("13712340000");
        activity.findViewById(R.id.sure_btn).performClick();
        // The search results land on tab 0's list; the wait ends once the list holds exactly one
        // order.
        waitFor(() -> list(activity).getData().size() == 1);
        assertEquals(Arrays.asList("沪B67890"), QuoteJobSupport.column(recycler(activity), R.id.oder_list_license));
        // The recorded bodies are read in request order, so the last one belongs to the search
        // just confirmed.
        List<JsonObject> queries = backend.getRequests("app/order/query");
        JsonObject last = queries.get(queries.size() - 1);
        // The to-pay chip is sent as TOBEPAID.
        assertEquals("TOBEPAID", last.get("orderStatus").getAsString());
        assertEquals("13712340000", last.get("mobile").getAsString());

        ((TextView) activity.findViewById(R.id.mobile_txt)).setText("");
        ((TextView) activity.findViewById(R.id.lisceNo_txt)).setText("沪Z99999");
        activity.findViewById(R.id.sure_btn).performClick();
        // An empty list alone could still be the moment before data arrives, so the no-data text
        // is checked as well.
        waitFor(() -> list(activity).getData().isEmpty());
        assertTrue(list(activity).getData().isEmpty());
        assertTrue(QuoteJobSupport.hasText(page(activity), "暂无数据"));
    }

    private static View page(OrderListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Always reads tab 0's fragment view, because the searches here show their results there.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    private static RecyclerView recycler(OrderListActivity activity) {
        return page(activity).findViewById(R.id.recyleview);
    }

    private static OrderItemAdapter list(OrderListActivity activity) {
        return (OrderItemAdapter) recycler(activity).getAdapter();
    }

    /** The chip of the drawer's group that shows the text. */
    private static View chip(OrderListActivity activity, int group, String text) {
        RecyclerView chips = activity.findViewById(group);
        chips.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        chips.layout(0, 0, 900, 2000);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView label = chips.getChildAt(i).findViewById(R.id.repair_filter_item_tv);
            if (label.getText().toString().equals(text)) {
                // The click goes to the item_view of the matching item, not to its label.
                return chips.getChildAt(i).findViewById(R.id.item_view);
            }
        }
        // No laid-out chip has that text.
        throw new AssertionError("no chip " + text);
    }
}
