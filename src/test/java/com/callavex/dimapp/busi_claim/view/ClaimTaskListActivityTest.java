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

/** Not-pushed leads: those of dealer D001 lost in the last 7 days. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTaskListActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void theLastWeeksNotPushedLeadsAreListed() throws Exception {
        ClaimScreens.signIn();
        Activity screen = ClaimScreens.open("/claim/ClaimTaskListActivity");
        RecyclerView list = screen.findViewById(R.id_2.recyleview);
        assertEquals(new HashSet<>(Arrays.asList("沪H88888", "沪J99999")),
                new HashSet<>(ClaimScreens.rowTexts(list, R.id.txt_licenseNo)));
    }
}
