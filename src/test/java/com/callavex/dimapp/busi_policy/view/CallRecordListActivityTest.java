/*
 * Signs in and routes to the call records screen. Once three records are loaded and laid out, it
 * reads each row's operator name and the not-put-through marker of the second row.
 */
package com.callavex.dimapp.busi_policy.view;

import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * Call records, opened by their route: the dealer's calls, latest first, each with the name of the
 * operator who called, and a call not put through marked as such.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordListActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Set in class-level setup, so the address is in place before the first screen is built.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void listsTheCallsWithTheirOperators() throws Exception {
        signIn();
        ARouter.getInstance().build("/policy/CallRecordListActivity").navigation();
        CallRecordListActivity activity = (CallRecordListActivity) OrderDetailsActivityTest.open();
        RecyclerView list = activity.findViewById(R.id.recyleview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Both conditions are needed: the data can arrive before the RecyclerView has created its
        // row views, and getChildAt would then return null.
        waitFor(() -> adapter.getData().size() == 3 && list.getChildCount() >= 3);
        assertEquals(3, adapter.getData().size());
        // With the list unscrolled, the child index matches the adapter position, so child 0 is
        // the latest call.
        assertEquals("续保专员小陈", name(list.getChildAt(0)));
        assertEquals("续保专员小陈", name(list.getChildAt(1)));
        // Only the second call is checked for the not-put-through marker.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.error).getVisibility());
        assertEquals("演示用户", name(list.getChildAt(2)));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }
}
