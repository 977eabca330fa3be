/*
 * Signs in, opens one order's details through its route, checks the fields the screen fills in,
 * cancels the order through the confirmation dialog, then reopens the order list to see where the
 * order went, and last opens a second to-pay order read-only. The open and text helpers are shared
 * with the other order tests: open turns the next recorded start request into a live activity, and
 * text reads a TextView by id.
 */
package com.callavex.dimapp.busi_policy.view.order;

import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.plates;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.backend.BackendServer;

/**
 * Order details opened as the order list opens them: the order is shown, and cancelling it takes
 * it out of the to-pay list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Has to be set in @BeforeClass so the base URL is in place before signIn and the screens
        // in the test make their requests.
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void showsAnOrderAndCancelMovesItOutOfTheToPayList() throws Exception {
        signIn();
        // Under Robolectric the navigation only records the start request; open then builds the
        // screen from it.
        ARouter.getInstance().build("/policy/OrderDetailsActivity").withSerializable("orderNo", "PO202612130001").navigation();
        OrderDetailsActivity details = (OrderDetailsActivity) open();
        // The details arrive asynchronously, so the test waits for the plate before reading any
        // field; waitFor gives up silently, and the asserts below report the failure.
        waitFor(() -> text(details, R.id.order_detail_applicant_license).equals("沪A12345"));
        assertEquals("沪A12345", text(details, R.id.order_detail_applicant_license));
        assertEquals("订单编号：PO202612130001", text(details, R.id.order_detail_order_no));
        assertEquals("待支付", text(details, R.id.order_detail_status));
        assertEquals("张伟", text(details, R.id.order_detail_insured_name));

        // The cancel asks first; the confirm button of the latest dialog sends it, and the screen
        // finishing shows it went through.
        details.findViewById(R.id.delete_order_txt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        waitFor(details::isFinishing);
        assertTrue(details.isFinishing());

        ARouter.getInstance().build("/policy/OrderListActivity1").withInt("position", 1).navigation();
        OrderListActivity list = (OrderListActivity) open();
        // Before the cancel, tab 1 held 沪A12345 and 沪B67890 (see OrderListActivityTest); now only
        // 沪B67890 is left, and 沪A12345 sits in tab 3 ahead of 沪E11223.
        assertEquals(Arrays.asList("沪B67890"), plates(list, 1));
        assertEquals(Arrays.asList("沪A12345", "沪E11223"), plates(list, 3));

        // Opened read-only, as a renewal-quote message opens it: a to-pay order shows no action bar.
        ARouter.getInstance().build("/policy/OrderDetailsActivity").withSerializable("orderNo", "PO202612130002")
                .withString("hide", "hide").navigation();
        OrderDetailsActivity readOnly = (OrderDetailsActivity) open();
        waitFor(() -> text(readOnly, R.id.order_detail_applicant_license).equals("沪B67890"));
        assertEquals(View.GONE, readOnly.findViewById(R.id.action_view).getVisibility());
    }

    /**
     * Takes the start request off the queue, so the next call sees the following one, and builds
     * the named activity with that same intent through create, start, resume and visible.
     */
    public static Activity open() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the
     * screen has no view with that id.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
