/*
 * Checks how the report home is reached through ARouter. Navigating to the report route with
 * position 1 must start ReportMainActivity. The test then builds that activity from the captured
 * intent, so the extra reaches it. The signed-in user sees both the renew and the claim tab, with
 * the pager and tab bar both on index 1.
 */
package com.callavex.dimapp.busi_report.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportMainActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ReportTestSupport.startBackend();
    }

    @Before
    public void signIn() throws Exception {
        ReportTestSupport.signIn();
    }

    /** The report route with the H5 page code 1 opens the report home on the claim tab; demo01 has both reports. */
    @Test
    public void reportHomeShowsPolicyAndClaimTabs() throws Exception {
        // ARouter navigation goes through its own thread; nextStarted waits for the start to be
        // recorded.
        ARouter.getInstance().build("/report/ReportMainActivity").withInt("position", 1).navigation();
        Intent intent = ReportTestSupport.nextStarted();
        assertEquals(ReportMainActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the recorded intent, so the position extra is what picks the
        // starting page; it is never made visible.
        ReportMainActivity activity = Robolectric.buildActivity(ReportMainActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.report_main_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("续保报表", tabs.getTabAt(0).getText().toString());
        assertEquals("推修报表", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.report_main_viewpager);
        // The pager and the tab bar are checked separately, so a tab bar that is not kept in step
        // with the pager also fails the test.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
