/*
 * Builds a TaskDetailBean by hand for each case and routes it to FollowResultActivity. It checks
 * the 已到店 radio button and reads the insurance-end row. countdown turns a row that is not visible
 * into null, so each case compares either the shown text or null. Task 104 must show 30天, and task
 * 101 must show no row.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The arrival's insurance-end countdown: the earlier of the dates there are, shown within the renewal window. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTaskStatusManagerTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void countdownToTheEarlierInsuranceEnd() throws Exception {
        ClaimScreens.signIn();
        // Only a commercial policy, ending in 30 days.
        assertEquals("30天", countdown(arrived(104, "ARRIVING", "沪D44444")));
        // Both end in 200 days: beyond the 90-day renewal window, no countdown.
        assertEquals(null, countdown(arrived(101, "NO_CONTACT", "沪A12345")));
    }

    /** The follow-up result screen of the lead with 已到店 chosen. */
    private static Activity arrived(int taskId, String status, String plate) throws Exception {
        // Only the id, status, dealer and plate are set; the bean reaches the screen as the
        // Serializable extra item, and all other fields stay at their defaults.
        TaskDetailBean task = new TaskDetailBean();
        task.setTaskId(taskId);
        task.setTaskStatus(status);
        task.setDealerCode("D001");
        task.setLicenseNo(plate);
        ARouter.getInstance().build("/claim/FollowResultActivity").withSerializable("item", task).navigation();
        Activity follow = ClaimScreens.open(ClaimScreens.nextStarted());
        ((RadioGroup) follow.findViewById(R.id.radio_group)).check(R.id.repair_etail_already_come_store);
        ClaimScreens.settle();
        return follow;
    }

    private static String countdown(Activity follow) {
        View row = follow.findViewById(R.id.inser_endtime_view);
        // Only View.VISIBLE counts as shown; INVISIBLE and GONE both give null.
        return row.getVisibility() == View.VISIBLE ? ((TextView) follow.findViewById(R.id.inser_end_time)).getText().toString() : null;
    }
}
