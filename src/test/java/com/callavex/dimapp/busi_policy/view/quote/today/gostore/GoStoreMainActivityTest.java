/*
 * Checks today's store visits against the backend: two tabs whose titles carry counts, a
 * renewal-period list of two cars with their follow and quote states, and the row actions. The
 * fragment's onItemChildClick is called directly with the row's child view, first to open task
 * 1002 and then to take it. Taking it asks for confirmation, shows a success toast and opens the
 * task. The list then reloads, after which both rows offer follow-up and the second names the user
 * as its commissioner.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.gostore;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_policy.view.quote.TaskDetailsMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Today's store visits: the cars that came in today, those in their renewal period on the first
 * tab, all of them on the second, each with its follow and quote state; a row opens its task, and
 * an unassigned one is taken (抢单) by the user.
 */
@RunWith(RobolectricTestRunner.class)
public class GoStoreMainActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void todaysVisitsAreListedByTabOpenTheirTaskAndAreTaken() throws Exception {
        signIn();
        GoStoreMainActivity store = open(route("/policy/GoStoreMainActivity"));
        ViewPager pager = store.findViewById(R.id_2.viewPager);
        // The titles gain their counts only when the answer arrives, so a parenthesis in the
        // second title marks the load.
        waitFor(() -> String.valueOf(pager.getAdapter().getPageTitle(1)).contains("("));
        assertEquals("续保期进店(2)", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("全部进店(3)", String.valueOf(pager.getAdapter().getPageTitle(1)));

        // Index 0 is taken as the renewal tab, the first fragment the pager added.
        Fragment renewTab = store.getSupportFragmentManager().getFragments().get(0);
        RecyclerView renewList = renewTab.getView().findViewById(R.id_2.recyleview);
        // The list fills apart from the titles, so it is waited on as well.
        waitFor(() -> renewList.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("沪A12345", "沪B67890"), column(renewList, R.id_2.store_tip_item_license));
        // Their states: 沪A12345 followed and quoted, 沪B67890 not followed and its quote failed.
        assertEquals(Arrays.asList("跟进中", "未跟进"), column(renewList, R.id_2.store_tip_item_task_status));
        assertEquals(Arrays.asList("已报价", "报价失败"), column(renewList, R.id_2.store_tip_item_quote));

        ((TodayStoreBaseFragmentList) renewTab).onItemChildClick((BaseQuickAdapter) renewList.getAdapter(),
                renewList.getLayoutManager().findViewByPosition(1).findViewById(R.id_2.item_view), 1);
        // The item view opens the task of the clicked row, so position 1 must give task 1002.
        Intent intent = nextStarted();
        assertEquals(TaskDetailsMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("taskId"));

        // 沪B67890 has no follower yet: the user takes it (抢单).
        assertEquals(Arrays.asList("任务跟进", "抢单"), column(renewList, R.id_2.action_btn));

        ((TodayStoreBaseFragmentList) renewTab).onItemChildClick((BaseQuickAdapter) renewList.getAdapter(),
                renewList.getLayoutManager().findViewByPosition(1).findViewById(R.id_2.action_btn), 1);
        // The confirmation is read without waiting, so the action button must show it at once.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(hasText(confirm.getWindow().getDecorView(), "是否抢单？"));
        ClaimScreens.clickText(confirm.getWindow().getDecorView(), "确定");
        waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // A successful take also opens the details of the same task.
        Intent details = nextStarted();
        assertEquals(TaskDetailsMainActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1002", details.getStringExtra("taskId"));
        // The list is asked again: the task is the user's now.
        waitFor(() -> column(renewList, R.id_2.action_btn).equals(Arrays.asList("任务跟进", "任务跟进")));
        // The reload is waited on through the buttons' labels; once both read follow-up, the
        // checks below hold.
        assertEquals(Arrays.asList("任务跟进", "任务跟进"), column(renewList, R.id_2.action_btn));
        // endsWith leaves the rest of the action text free; only the commissioner suffix matters.
        assertTrue(column(renewList, R.id_2.store_tip_item_action).get(1).endsWith("续保专员：演示用户"));
    }
}
