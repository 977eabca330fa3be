package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Overtime warnings: the leads not contacted in time, the latest first; a row opens its lead. */
@RunWith(RobolectricTestRunner.class)
public class OverTaskListActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void overtimeLeadsAreListedAndOpenTheirDetails() throws Exception {
        ClaimScreens.signIn();
        Activity warnings = ClaimScreens.open("/app/claim/OverTaskListActivity");
        RecyclerView list = warnings.findViewById(R.id.recyleview);
        assertEquals(Arrays.asList("沪B22222", "沪A12345"), ClaimScreens.rowTexts(list, R.id.warning_list_licnese));

        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        assertTrue(ClaimScreens.rowTexts(details.findViewById(R.id.recyleview), R.id.mTvCarNum).contains("沪B22222"));
    }
}
