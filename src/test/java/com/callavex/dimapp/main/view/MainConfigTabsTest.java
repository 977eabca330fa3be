/*
 * Signs in under three sets of report rights and checks which of MainConfigActivity's four bottom
 * bars shows, and which page each tapped tab brings up. The first case goes through UserManager's
 * post-login jump and opens the exact intent that jump started. The later cases call signIn again
 * and then build a new activity, so each activity is created after the rights it should reflect.
 * shownTabs checks that exactly one bar is visible and reads its menu titles. select taps an item,
 * lets queued work run, and returns the class of the one visible fragment.
 */
package com.callavex.dimapp.main.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.MineFragment;
import com.callavex.dimapp.busi_report.view.ReportMainFragment;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.view.custom.MainReportViewFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The configured main screen's bar by the user's report rights (investor, policy/claim reports,
 * neither), and which page each tab of the bar shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainConfigTabsTest {

    /**
     * Runs once for the class, because every case below signs in against this backend.
     */
    @BeforeClass
    public static void start() throws Exception {
        MainScreens.startBackend();
    }

    @Test
    public void eachRightsCaseShowsItsBarAndItsTabsShowTheirPages() throws Exception {
        // Investor and policy/claim reports: the insight (overview) and the reports tab.
        UserInfo user = MainScreens.signIn("+investorReport");
        // The last argument is computed for the same user, so the jump is decided by the rights
        // that the signIn arguments just granted.
        UserManager.getInstance().onJumpMainActivity(user, true, UserManager.getInstance().getIsAllReportManage(user));
        // nextStarted returns the intent the jump started; opening that intent means the activity
        // gets whatever extras the jump put into it.
        Intent next = ClaimScreens.nextStarted();
        assertEquals(MainConfigActivity.class.getName(), next.getComponent().getClassName());
        MainConfigActivity main = (MainConfigActivity) ClaimScreens.open(next);
        // With both rights, the first bar carries all five titles in this order.
        assertEquals(Arrays.asList("首页", "消息", "洞察", "报表", "我的"), shownTabs(main, main.bottomNagigation));
        assertEquals(MainReportViewFragment.class, select(main, main.bottomNagigation, R.id.bottom_report_insight));
        assertEquals(ReportMainFragment.class, select(main, main.bottomNagigation, R.id.bottom_report_policy));
        assertEquals(MineFragment.class, select(main, main.bottomNagigation, R.id.bottom_item_mine));

        // Investor report only: the overview, no reports tab.
        MainScreens.signIn("+investorReport", "-appRenewReport", "-appRepairReport");
        // A fresh activity is built so it is created after this sign-in, not after the first one.
        main = Robolectric.buildActivity(MainConfigActivity.class).setup().get();
        // Removing the renew and repair report rights leaves the investor right alone, and the
        // four-item bar is the one expected to show.
        assertEquals(Arrays.asList("首页", "消息", "洞察", "我的"), shownTabs(main, main.bottomNagigation4));
        assertEquals(MainReportViewFragment.class, select(main, main.bottomNagigation4, R.id.bottom_report_insight4));
        assertEquals(MineFragment.class, select(main, main.bottomNagigation4, R.id.bottom_item_mine4));

        // No report right: home, messages and mine.
        MainScreens.signIn("-appRenewReport", "-appRepairReport");
        main = Robolectric.buildActivity(MainConfigActivity.class).setup().get();
        // With neither report right, only the three-item bar may show.
        assertEquals(Arrays.asList("首页", "消息", "我的"), shownTabs(main, main.bottomNagigation3));
        assertEquals(MineFragment.class, select(main, main.bottomNagigation3, R.id.bottom_item_mine3));
    }

    /** The titles of the one bar that shows; fails if another bar shows too. */
    private static List<String> shownTabs(MainConfigActivity main, BottomNavigationView bar) {
        // Counts the visible bars; the count must come to exactly one.
        int shown = 0;
        for (BottomNavigationView b : new BottomNavigationView[]{main.bottomNagigation, main.bottomNagigation2, main.bottomNagigation3, main.bottomNagigation4}) {
            shown += b.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("bars showing", 1, shown);
        // Also checks that the visible bar is the one asked for, so one visible bar of the wrong
        // kind still fails.
        assertEquals(View.VISIBLE, bar.getVisibility());
        List<String> titles = new ArrayList<>();
        Menu menu = bar.getMenu();
        // Titles are collected in menu order, so the comparison checks the order as well as the
        // set.
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Taps a tab; the type of the page then showing. */
    private static Class<?> select(MainConfigActivity main, BottomNavigationView bar, int item) throws Exception {
        // setSelectedItemId goes through the same selection listener as a tap.
        bar.setSelectedItemId(item);
        // Fragment transactions commit asynchronously; settling first makes the fragment list
        // below reflect the tap.
        ClaimScreens.settle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Pages that are added but hidden do not count, so tabs that hide their pages instead
            // of removing them are still handled.
            if (f.isAdded() && !f.isHidden()) {
                // A second visible fragment fails here, because shown is already set.
                assertEquals("one page shows", null, shown);
                shown = f.getClass();
            }
        }
        // Null when no added fragment is visible.
        return shown;
    }
}
