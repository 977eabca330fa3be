/*
 * Opens lead 101's details and follows the policy link. It checks the policy screen's plate, VIN,
 * owner, policy number and the names of its coverage rows, in order.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Insurance details from the lead's details (保单详情): the policy of the lead's plate with its coverages (not the exemption clause). */
@RunWith(RobolectricTestRunner.class)
public class InsureDetailsActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void thePolicyOfTheLeadsPlate() throws Exception {
        ClaimScreens.signIn();
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "101").navigation();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        // right_txt starts the policy screen's intent.
        details.findViewById(R.id.right_txt).performClick();
        Activity policy = ClaimScreens.open(ClaimScreens.nextStarted());
        assertEquals("沪A12345", text(policy, R.id.lisce_no_txt));
        assertEquals("LSGAB54E1KS100101", text(policy, R.id.vin_txt));
        assertEquals("张伟", text(policy, R.id.owner_name_txt));
        assertEquals("PDAA2026310000000101", text(policy, R.id.bizno_txt));
        RecyclerView coverages = policy.findViewById(R.id.recyclerView);
        // Exactly two coverages, in this order; an extra row such as the exemption clause would
        // make the list longer.
        assertEquals(Arrays.asList("机动车损失保险", "第三者责任保险"), ClaimScreens.rowTexts(coverages, R.id.name));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
