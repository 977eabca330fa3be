/*
 * Builds the reminders screen without any backend and checks its four tabs, first with plain
 * titles and then after onRefreshTabTitles gets a response with counts. The counts are set
 * directly on the response, so the titles depend on them alone: 3 quotable becomes 可报价(3) on the
 * first tab, and 7 due becomes 即将到期(7) on the fourth.
 */
package com.callavex.dimapp.busi_policy.view.quote.today;

import static org.junit.Assert.assertEquals;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayRemindListResponse;
import com.callavex.dimapp.busi_policy.view.quote.today.remind.RemindMainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Today's reminders: four tabs whose titles take the counts of one answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindMainActivityTest {

    @Test
    public void fourTabsWithCounts() {
        RemindMainActivity activity = Robolectric.buildActivity(RemindMainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("可报价", tabs.getTabAt(0).getText().toString());

        TodayRemindListResponse response = new TodayRemindListResponse();
        response.setCountTodayCanQuote(3);
        response.setCountTodayPreVisit(1);
        response.setCountTodayPreShop(0);
        response.setCountTodayDue(7);
        // Called directly instead of through a network answer, so the test sets every count, zero
        // included.
        activity.onRefreshTabTitles(response);
        assertEquals("可报价(3)", tabs.getTabAt(0).getText().toString());
        assertEquals("即将到期(7)", tabs.getTabAt(3).getText().toString());
    }
}
