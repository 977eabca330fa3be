package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Search: a plate typed into the form finds that lead of dealer D001. */
@RunWith(RobolectricTestRunner.class)
public class SearchRepairTaskActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void aPlateFindsItsLead() throws Exception {
        ClaimScreens.signIn();
        Activity search = ClaimScreens.open("/claim/SearchRepairTaskActivity");
        ((TextView) search.findViewById(R.id.lisce_no_edit)).setText("沪D44444");
        search.findViewById(R.id.search_btn).performClick();
        ClaimScreens.settle();
        assertEquals(Arrays.asList("沪D44444"), ClaimScreens.rowTexts(search.findViewById(R.id.recyclerView), R.id.txt_licenseNo));
    }
}
