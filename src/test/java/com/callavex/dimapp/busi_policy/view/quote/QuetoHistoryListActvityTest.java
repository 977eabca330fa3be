package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/**
 * Quote history: the dealer's successful renewal quotes (the orders of calculated quotes) with
 * their insurers and premiums, one opening the quote's confirmation page; the failed ones, newest
 * first, and the failure reason of one, whose requote names the dealer.
 */
@RunWith(RobolectricTestRunner.class)
public class QuetoHistoryListActvityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void renewalQuotesAreListedByStatusAndOpened() throws Exception {
        signIn();
        QuetoHistoryListActvity history = open(route("/policy/QuetoHistoryListActvity"));
        RecyclerView list = history.findViewById(R.id.recyleview);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(Arrays.asList("沪A12345", "沪E97531"), column(list, R.id.quote_history_license));
        assertEquals(Arrays.asList("报价成功", "报价成功"), column(list, R.id.quote_history_status));
        assertEquals(Arrays.asList("保险公司：中国人保财险", "保险公司：中国人保财险"), column(list, R.id.quote_history_insurer));
        assertEquals(Arrays.asList("¥ 4685.50", "¥ 6120.00"), column(list, R.id.quote_history_price));

        Thread.sleep(1100); // past the fast-click guard
        history.onItemClick((BaseQuickAdapter) list.getAdapter(), list, 0);
        Intent intent = nextStarted();
        assertEquals("offerDetailsConfirm", intent.getStringExtra("route"));
        Map<?, ?> param = (Map<?, ?>) intent.getSerializableExtra("param");
        assertEquals(false, param.get("readOnly")); // taken from its task (inputMode N), not typed in
        assertEquals("沪A12345", param.get("licenseNo"));
        assertEquals(true, String.valueOf(param.get("params")).contains("\"orderNo\":\"QT202612001\""));

        RecyclerView statusFilter = history.findViewById(R.id.recyclerView_fliter);
        BaseQuickAdapter statusAdapter = (BaseQuickAdapter) statusFilter.getAdapter();
        history.onItemClick(statusAdapter, statusFilter, 1); // 报价失败
        assertEquals("报价状态-报价失败", text(history.getWindow().getDecorView(), R.id.queto_status_txt));

        waitFor(() -> column(list, R.id.quote_history_status).contains("报价失败"));
        assertEquals(Arrays.asList("沪B67890", "沪D13579"), column(list, R.id.quote_history_license));
        assertEquals(Arrays.asList("报价失败", "报价失败"), column(list, R.id.quote_history_status));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a tap later than ClickUtil's double-tap window
        history.onItemClick((BaseQuickAdapter) list.getAdapter(), list, 0);
        Intent failure = nextStarted();
        assertEquals(QuetoFailResultActivity.class.getName(), failure.getComponent().getClassName());
        Activity fail = start(failure);
        assertEquals("车型代码与保司车型库不符，请重新选择车型", text(fail.getWindow().getDecorView(), R.id_2.error_msg));

        // 重新报价 opens the renewal quote with the quote's dealer by its name.
        fail.findViewById(R.id_2.requeto_btn).performClick();
        Map<?, ?> requote = (Map<?, ?>) nextStarted().getSerializableExtra("param");
        assertEquals("上海演示汽车销售服务有限公司", requote.get("dealerName"));
    }
}
