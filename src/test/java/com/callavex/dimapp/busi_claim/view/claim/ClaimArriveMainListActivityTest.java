package com.callavex.dimapp.busi_claim.view.claim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.main.view.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Arrival lists from the claim tab: the leads waiting to arrive and those waiting for repair, with
 * their counts. The claim tab's entries still open after the system re-creates the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimArriveMainListActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void tabsShowTheLeadsWaitingToArriveAndForRepair() throws Exception {
        ClaimScreens.signIn();
        Activity screen = ClaimScreens.openFromClaimTab(R.id_2.claim_search_task);
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals("待到店 2", tab(tabs, 0));
        assertEquals("待维修 2", tab(tabs, 1));
        // Latest push first (the saved sort is 0).
        assertEquals(Arrays.asList("沪M12121", "沪D44444"),
                ClaimScreens.rowTexts(fragment(screen, WaitShopFragment.class).mRecyclerView, R.id.txt_licenseNo));
        assertEquals(Arrays.asList("沪P34343", "沪E55555"),
                ClaimScreens.rowTexts(fragment(screen, WaitClaimFragment.class).mRecyclerView, R.id.txt_licenseNo));

        // The main screen re-created by the system (rotation, process restore) on the claim tab: its entries still open.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.bnvNavigation)).setSelectedItemId(R.id.bottom_item_claim_trouble);
        ClaimScreens.settle();
        main.recreate();
        ClaimScreens.settle();
        main.get().findViewById(R.id_2.claim_no_flow).performClick();
        assertEquals(ClaimMainListActivity.class.getName(), ClaimScreens.nextStarted().getComponent().getClassName());
    }

    private static String tab(TabLayout tabs, int position) {
        android.view.View custom = tabs.getTabAt(position).getCustomView();
        return ((TextView) custom.findViewById(R.id.name)).getText() + " " + ((TextView) custom.findViewById(R.id.nums)).getText();
    }

    private static ClaimBaseFragment fragment(Activity screen, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ClaimBaseFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
