package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Task details: a renewal task of the dealer shows its car, owner, follower and quotes. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsMainActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void aTaskShowsItsCarOwnerFollowerAndQuotes() throws Exception {
        signIn();
        TaskDetailsMainActivity details = open(route("/policy/TaskDetailsMainActivity").withString("taskId", "1001"));
        View root = details.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.vehicle_info_license).length() > 0);
        assertEquals("沪A12345", text(root, R.id.vehicle_info_license));
        assertEquals("LSGPC52U6AF102345", text(root, R.id.vehicle_info_vin));
        assertEquals("E1023451", text(root, R.id.vehicle_info_engine));
        assertEquals("2020-06-18", text(root, R.id.regist_date));
        assertEquals("张伟", text(root, R.id.owner_name_txt));
        assertEquals("演示用户", text(root, R.id.renew_commissioner));
        RecyclerView quotes = root.findViewById(R.id.vehicle_info_insure_list);
        assertEquals(1, quotes.getAdapter().getItemCount());
    }
}
