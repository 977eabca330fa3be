package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Cases: the last 7 days' cases of dealer D001 with their update times, and a row opens its case with its timeline. */
@RunWith(RobolectricTestRunner.class)
public class ClaimCaseListActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void casesOpenTheirDetails() throws Exception {
        ClaimScreens.signIn();
        Activity cases = ClaimScreens.open("/claim/ClaimCaseListActivity");
        RecyclerView list = cases.findViewById(R.id.recyleview);
        List<String> plates = ClaimScreens.rowTexts(list, R.id.txt_licenseNo);
        assertEquals(Arrays.asList("沪E55555", "沪F66666"), plates);
        View updateTime = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_time);
        assertEquals(View.VISIBLE, updateTime.getVisibility());
        assertTrue(((TextView) updateTime).getText().toString().startsWith("更新时间："));

        list.findViewHolderForAdapterPosition(plates.indexOf("沪F66666")).itemView.findViewById(R.id.item_view).performClick();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        assertEquals("沪F66666", ((TextView) details.findViewById(R.id.case_detail_license)).getText().toString());
        assertEquals("孙丽", ((TextView) details.findViewById(R.id.case_detail_owner_name)).getText().toString());
        RecyclerView timeline = details.findViewById(R.id.case_list);
        assertEquals(3, timeline.getAdapter().getItemCount());
    }
}
