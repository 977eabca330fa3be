/*
 * Lists demo01's not-pushed leads and checks which plates appear. It then opens one row's details
 * and checks the plate and the reason the lead was not pushed.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Not-pushed leads: those of dealer D001 lost in the last 7 days; a row opens its lead's details. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTaskListActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void theLastWeeksNotPushedLeadsAreListedAndOpenTheirDetails() throws Exception {
        ClaimScreens.signIn();
        Activity screen = ClaimScreens.open("/claim/ClaimTaskListActivity");
        // R.id_2 is used as it stands for this list and its row view.
        RecyclerView list = screen.findViewById(R.id_2.recyleview);
        List<String> plates = ClaimScreens.rowTexts(list, R.id.txt_licenseNo);
        // Comparing sets makes the check independent of row order.
        assertEquals(new HashSet<>(Arrays.asList("沪H88888", "沪J99999")), new HashSet<>(plates));

        // findViewHolderForAdapterPosition returns only laid-out rows, so the chosen row must be
        // on screen; the tap goes to its item_view.
        list.findViewHolderForAdapterPosition(plates.indexOf("沪J99999")).itemView.findViewById(R.id_2.item_view).performClick();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        RecyclerView rows = details.findViewById(R.id.recyleview);
        assertEquals(Arrays.asList("沪J99999"), ClaimScreens.rowTexts(rows, R.id.mTvCarNum));
        // The details show why the lead was not pushed.
        assertEquals(Arrays.asList("无重新入区"), ClaimScreens.rowTexts(rows, R.id.no_push_type));
    }
}
