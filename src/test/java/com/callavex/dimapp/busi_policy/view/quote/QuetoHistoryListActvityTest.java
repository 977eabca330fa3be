package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Quote history: the failed renewal quotes of the dealer, newest first, and the failure reason of one. */
@RunWith(RobolectricTestRunner.class)
public class QuetoHistoryListActvityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void failedRenewalQuotesAreListedAndOneShowsItsReason() throws Exception {
        signIn();
        QuetoHistoryListActvity history = open(route("/policy/QuetoHistoryListActvity"));
        RecyclerView statusFilter = history.findViewById(R.id.recyclerView_fliter);
        BaseQuickAdapter statusAdapter = (BaseQuickAdapter) statusFilter.getAdapter();
        history.onItemClick(statusAdapter, statusFilter, 1); // 报价失败
        assertEquals("报价状态-报价失败", text(history.getWindow().getDecorView(), R.id.queto_status_txt));

        RecyclerView list = history.findViewById(R.id.recyleview);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(Arrays.asList("沪B67890", "沪D13579"), column(list, R.id.quote_history_license));
        assertEquals(Arrays.asList("报价失败", "报价失败"), column(list, R.id.quote_history_status));

        Thread.sleep(1100); // past the fast-click guard
        history.onItemClick((BaseQuickAdapter) list.getAdapter(), list, 0);
        Intent intent = nextStarted();
        assertEquals(QuetoFailResultActivity.class.getName(), intent.getComponent().getClassName());
        Activity fail = start(intent);
        assertEquals("车型代码与保司车型库不符，请重新选择车型", text(fail.getWindow().getDecorView(), R.id_2.error_msg));
    }
}
