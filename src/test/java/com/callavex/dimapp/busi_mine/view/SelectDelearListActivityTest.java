/*
 * Signs in demo05, a user with two dealers. The write-off page is built first and left open,
 * because it is the screen that must pass the dealer change on to the server. The test then picks
 * the second dealer from the Person screen's list. It checks the stored dealer code, the selection
 * marks and the Person screen's dealer name, and finally the request the write-off page sent.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.WriteoffMainActivity;
import com.callavex.dimapp.busi_mine.model.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.backend.BackendServer;

/**
 * A user working for two dealers picks the other one from the Person screen: the choice is
 * stored, the Person screen shows it at once, and the open write-off page tells the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDelearListActivityTest {

    @Test
    public void theChosenDealerIsStoredAndShownWhereTheDealerEventIsHeard() throws Exception {
        // The server is kept so the requests it received can be inspected at the end.
        BackendServer backend = ClaimScreens.startBackend();
        ClaimScreens.signIn("demo05");
        // The set button being visible shows the write-off page is fully set up before the dealer
        // changes.
        WriteoffMainActivity writeoff = Robolectric.buildActivity(WriteoffMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, writeoff.findViewById(R.id.set_btn).getVisibility());
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        TextView dealerName = person.findViewById(R.id.user_center_dealer_name);
        assertEquals("上海演示汽车销售服务有限公司", dealerName.getText().toString());

        person.findViewById(R.id.delear_view).performClick();
        SelectDelearListActivity select = (SelectDelearListActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        RecyclerView list = select.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("上海演示汽车销售服务有限公司", "苏州演示汽车销售服务有限公司"),
                ClaimScreens.rowTexts(list, R.id.dealer_list_item_name));
        // Only the current dealer, the first row, carries the visible mark.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), marks(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // settle lets the click's work finish before the store and views are read.
        ClaimScreens.settle();
        assertEquals("D002", UserManager.getInstance().getDelearInfo().getDealerCode());
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), marks(list));
        assertEquals("苏州演示汽车销售服务有限公司", dealerName.getText().toString());
        // The write-off page reports the change asynchronously, so the test waits for at least one
        // request to that path and then reads the dealerCode of the first one.
        ClaimScreens.waitFor(() -> !backend.getRequests("app/writeoff/setCurrentDealer").isEmpty());
        assertEquals("D002", backend.getRequests("app/writeoff/setCurrentDealer").get(0).get("dealerCode").getAsString());
    }

    /**
     * Assumes every adapter position has a bound view holder, which holds for two rows on screen.
     * An unbound position returns null and throws here.
     */
    private static java.util.List<Integer> marks(RecyclerView list) {
        java.util.List<Integer> marks = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            marks.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.dealer_list_item_select).getVisibility());
        }
        return marks;
    }
}
