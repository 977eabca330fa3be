/*
 * Signs in, opens the search screen by its route and checks that searching the plate 沪D44444
 * yields exactly one row with that plate. It then searches two other plates in turn. For each it
 * opens the first row's 更多 popup and taps the popup's first option. It then checks that the
 * started screen got that plate as licenseNo in its param map, so a follow-up is tied to the row
 * that was tapped.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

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

        // 更多 on one lead's row, then on another's: each follow-up goes to the lead whose row was tapped.
        for (String plate : new String[]{"沪C33333", "沪A12345"}) {
            ((TextView) search.findViewById(R.id.lisce_no_edit)).setText(plate);
            search.findViewById(R.id.search_btn).performClick();
            ClaimScreens.settle();
            RecyclerView rows = search.findViewById(R.id.recyclerView);
            // Measuring and laying out by hand gives the RecyclerView a size under Robolectric, so
            // it creates and binds the view holder at position 0 that is fetched next.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_action).performClick();
            RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyleview);
            // The popup's list is never laid out, so its first option is created and bound
            // directly through the adapter instead of being looked up.
            RecyclerView.ViewHolder option = menu.getAdapter().createViewHolder(menu, 0);
            menu.getAdapter().bindViewHolder(option, 0);
            option.itemView.findViewById(R.id.item_view).performClick();
            assertEquals(plate, ((Map<?, ?>) ClaimScreens.nextStarted().getSerializableExtra("param")).get("licenseNo"));
        }
    }
}
