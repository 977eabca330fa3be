/*
 * Opens the details of lead 101 and checks its plate, status and times. It then submits a
 * follow-up result and reopens the details to see the new status. The follow-up screen receives a
 * hand-built TaskDetailBean holding only the fields set here. The second details screen is a new
 * activity, so its status comes from a new load.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.lib_resource.ResourceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Task details: a lead of dealer D001 shown, then its follow-up result changed and shown changed. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTaskDetailsActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void detailsShowTheTaskAndAStatusUpdateChangesIt() throws Exception {
        ClaimScreens.signIn();
        // taskId is passed as a string extra, not a number.
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "101").navigation();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        RecyclerView list = details.findViewById(R.id.recyleview);
        assertTrue(ClaimScreens.rowTexts(list, R.id.mTvCarNum).toString(), ClaimScreens.rowTexts(list, R.id.mTvCarNum).contains("沪A12345"));
        // Statuses are compared through the app's own status-name map, so the check follows the
        // texts the app shows.
        assertEquals(ResourceUtil.getRepairStatus().get("NO_CONTACT"), status(list));
        // Reported at or after the loss, not at 1970.
        String reported = ClaimScreens.rowTexts(list, R.id.reportTime).get(0);
        assertFalse(reported, reported.startsWith("1970"));
        // The times are compared as strings, which orders them correctly only while both share one
        // fixed-width format with the year first.
        assertTrue(reported.compareTo(ClaimScreens.rowTexts(list, R.id.lossTime).get(0)) >= 0);

        // The follow-up result: the customer is still deciding (持续跟进).
        TaskDetailBean task = new TaskDetailBean();
        // The bean carries the lead's id, current status, dealer and plate into the follow-up
        // screen.
        task.setTaskId(101);
        task.setTaskStatus("NO_CONTACT");
        task.setDealerCode("D001");
        task.setLicenseNo("沪A12345");
        ARouter.getInstance().build("/claim/FollowResultActivity").withSerializable("item", task).navigation();
        Activity follow = ClaimScreens.open(ClaimScreens.nextStarted());
        ((RadioGroup) follow.findViewById(R.id.radio_group)).check(R.id.repair_etail_wait_sure);
        follow.findViewById(R.id.submit_btn).performClick();
        // The screen finishes once the submit is answered; waitFor allows up to ten seconds.
        ClaimScreens.waitFor(follow::isFinishing);
        assertTrue(follow.isFinishing());

        // A new details screen is opened because the first one was loaded before the update.
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "101").navigation();
        details = ClaimScreens.open(ClaimScreens.nextStarted());
        assertEquals(ResourceUtil.getRepairStatus().get("CONFIRMING"), status(details.findViewById(R.id.recyleview)));
    }

    private static String status(RecyclerView list) {
        List<String> texts = ClaimScreens.rowTexts(list, R.id.taskResult);
        // Returns null when no row has a result text, so assertEquals reports null rather than
        // throwing on an index.
        return texts.isEmpty() ? null : texts.get(0);
    }
}
