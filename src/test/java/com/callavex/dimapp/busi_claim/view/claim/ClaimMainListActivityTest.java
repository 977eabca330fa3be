/*
 * Opens the lead-list screen for the signed-in user, against a backend started once for the class.
 * It checks the first two tabs' labels and counts and the plates each tab's fragment lists. The
 * first tab's plates are compared as sets, so their order does not matter there. Selecting the
 * third tab shows a status grid, and clicking one status is expected to leave AllClaimFragment's
 * adapter empty and show the empty-page text.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** Lead follow-up lists: each tab's leads of dealer D001 and the tabs' counts; a status without leads shows the empty page. */
@RunWith(RobolectricTestRunner.class)
public class ClaimMainListActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void tabsShowTheirLeadsAndCounts() throws Exception {
        ClaimScreens.signIn();
        Activity screen = ClaimScreens.open("/claim/ClaimMainListActivity");
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals("电话邀约 2", tab(tabs, 0));
        assertEquals("持续跟进 1", tab(tabs, 1));

        ClaimBaseFragment call = fragment(screen, CallContactFragment.class);
        assertEquals(new HashSet<>(Arrays.asList("沪A12345", "沪B22222")),
                new HashSet<>(ClaimScreens.rowTexts(call.mRecyclerView, R.id.txt_licenseNo)));
        ClaimBaseFragment track = fragment(screen, TrackFragment.class);
        assertEquals(Arrays.asList("沪C33333"), ClaimScreens.rowTexts(track.mRecyclerView, R.id.txt_licenseNo));

        // 全部线索 opens its status grid; no lead is 超时关闭, so that choice shows the empty page.
        tabs.getTabAt(2).select();
        ClaimScreens.settle();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The next assertion pins position 8 to the label 超时关闭, so a reordered grid fails there
        // rather than clicking the wrong status.
        RecyclerView.ViewHolder closed = grid.findViewHolderForAdapterPosition(8);
        assertEquals("超时关闭", ((TextView) closed.itemView.findViewById(R.id.name)).getText().toString());
        closed.itemView.findViewById(R.id.item_view).performClick();
        ClaimScreens.settle();
        ClaimBaseFragment all = fragment(screen, AllClaimFragment.class);
        assertEquals(0, all.mAdapter.getData().size());
        assertTrue(ClaimScreens.texts(all.getView()).contains("暂无数据"));
    }

    /**
     * Joins the name and count of the tab's custom view with one space, so "持续跟进" and "1" give
     * "持续跟进 1".
     */
    private static String tab(TabLayout tabs, int position) {
        android.view.View custom = tabs.getTabAt(position).getCustomView();
        return ((TextView) custom.findViewById(R.id.name)).getText() + " " + ((TextView) custom.findViewById(R.id.nums)).getText();
    }

    /**
     * Returns the first attached fragment of the type, cast to ClaimBaseFragment. Throws an
     * AssertionError naming the type when none is attached.
     */
    private static ClaimBaseFragment fragment(Activity screen, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ClaimBaseFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
