/*
 * Opens the all-vehicles list through its ARouter route after signing in, using helpers from the
 * order tests. Once the backend's answer has loaded, it checks the plate numbers the adapter
 * holds.
 */
package com.callavex.dimapp.busi_policy.view;

import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.AllVehicleResponse;
import com.callavex.dimapp.busi_policy.view.adapter.AllVehicAdapter;
import com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

/** All vehicles of today, opened by its route: the dealer's vehicles that came in today, latest first. */
@RunWith(RobolectricTestRunner.class)
public class AllVehicleListActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The server object is not kept; only its base address is needed, and it is set before the
        // first request.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void listsTodaysVehiclesOfTheDealer() throws Exception {
        signIn();
        ARouter.getInstance().build("/policy/AllVehicleListActivity").navigation();
        AllVehicleListActivity activity = (AllVehicleListActivity) OrderDetailsActivityTest.open();
        AllVehicAdapter adapter = (AllVehicAdapter) ((RecyclerView) activity.findViewById(R.id.recyleview)).getAdapter();
        // The adapter starts empty and is filled asynchronously, so the wait ends on the first
        // data.
        waitFor(() -> !adapter.getData().isEmpty());
        List<String> plates = new ArrayList<>();
        for (AllVehicleResponse.ContentBean vehicle : adapter.getData()) {
            plates.add(vehicle.getPlateNo());
        }
        // Compared as a list, so the order the screen keeps is checked as well as the plates.
        assertEquals(Arrays.asList("沪A10002", "沪A10001", "沪A10003"), plates);
    }
}
