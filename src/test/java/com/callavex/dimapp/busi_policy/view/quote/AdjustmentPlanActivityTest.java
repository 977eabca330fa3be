/*
 * Checks adjusting the plan of a renewal quote from start to finish. A quote is first calculated
 * through the repository, its order number is copied into the same params, and the details screen
 * is opened on it. The plan screen then lists five coverages with the quoted ones marked. A tap
 * turns glass on, the last-year action turns it off again, and quoting again closes the plan
 * screen and updates the details screen, which is still open. The details activity is kept in a
 * variable so its price can be read after the plan screen finishes.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.column;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.text;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Adjusting a renewal quote's plan: the insurer's coverages come with the quoted ones marked, the
 * last policy's coverages can be taken back, and the adjusted plan (glass added, 不计免赔 on the
 * damage cover) is quoted again and shown in the quote details.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustmentPlanActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        QuoteJobSupport.startBackend();
    }

    @Test
    public void adjustedPlanIsQuotedAgain() throws Exception {
        // Signing in first stores the user and dealer that the repository call and the screens
        // below work with.
        QuoteJobSupport.signIn();
        QuetoParams params = new QuetoParams();
        params.setTaskId("1001");
        params.setInsurer("picc");
        params.setAgreementCode("AG-D001-PICC");
        params.setDealerCode("D001");
        params.setIsSelectedBiz("1");
        params.setIsSelectedCTP("1");
        // The callback is read from the test thread by polling, so the result is passed through an
        // AtomicReference.
        AtomicReference<QuoteResponse> quote = new AtomicReference<>();
        PolicyRepositoryManager.getInstance().renewQueto(params, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse response, QuoteResponse data) {
                quote.set(data);
            }
        });
        // waitFor gives up silently after about ten seconds, so the assertNotNull below turns a
        // missing quote into a clear failure.
        waitFor(() -> quote.get() != null);
        assertNotNull(quote.get());
        // The plan screen and the second quote need the order the first calculation created, so
        // params carries its number from here on.
        params.setOrderNo(quote.get().getOrderNo());
        QuetoDetailActivity detail = open(route("/policy/QuetoDetailActivity").withSerializable("quetoType", QuetoType.POLICE_QUOTE)
                .withBoolean("isPolicyQuetoSucess", true).withSerializable("newQuetoResponse", quote.get()).withSerializable("params", params));
        // 4078.95 is the first quote's total, the baseline that the adjusted price is compared
        // against.
        assertEquals("¥4078.95", text(detail.getWindow().getDecorView(), R.id.price));

        AdjustmentPlanActivity plan = open(route("/policy/AdjustmentPlanActivity").withSerializable("params", params)
                .withSerializable("quetoType", QuetoType.POLICE_QUOTE).withSerializable("response", quote.get()));
        RecyclerView list = plan.findViewById(R.id.adjust_plan_biz_list);
        // The coverage rows load asynchronously, so the test waits until all five are present
        // before reading them.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("机动车损失保险", "第三者责任保险", "车上人员责任险(司机)", "车上人员责任险(乘客)", "玻璃单独破碎险"),
                column(list, R.id.cx_adjust_plan_name));
        assertEquals(Arrays.asList("投保", "100万", "不投保", "不投保", "不投保"), column(list, R.id.cx_adjust_plan_insured));

        // Row 4 is the glass coverage; tapping its insured cell switches it from 不投保 to 投保.
        list.getChildAt(4).findViewById(R.id.cx_adjust_plan_insured).performClick();
        assertEquals("投保", column(list, R.id.cx_adjust_plan_insured).get(4));
        // 上年子险 puts the last policy's coverages back: no glass.
        plan.findViewById(R.id.right_txt).performClick();
        // The last-year action resets row 4 asynchronously, so the wait is on that cell and not on
        // a fixed delay.
        waitFor(() -> "不投保".equals(column(list, R.id.cx_adjust_plan_insured).get(4)));
        assertEquals(Arrays.asList("投保", "100万", "不投保", "不投保", "不投保"), column(list, R.id.cx_adjust_plan_insured));
        assertEquals("已更新为上年子险", ShadowToast.getTextOfLatestToast());

        // Glass is switched on again, and the next line checks 不计免赔 on row 0, the vehicle damage
        // cover.
        list.getChildAt(4).findViewById(R.id.cx_adjust_plan_insured).performClick();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cx_adjust_plan_exempt)).setChecked(true);
        plan.findViewById(R.id.adjust_plan_quote_btn).performClick();
        // Both conditions are polled together because the plan screen finishing and the details
        // price changing are separate events.
        waitFor(() -> plan.isFinishing() && "¥4471.79".equals(text(detail.getWindow().getDecorView(), R.id.price)));
        assertTrue(plan.isFinishing());
        // 2768.95 + 不计免赔 15% of 1818.95 + glass 120
        assertEquals("¥4471.79", text(detail.getWindow().getDecorView(), R.id.price));
        // The commercial part rises by the same 392.84 (272.84 + 120): 2768.95 becomes 3161.79,
        // and 3161.79 + 950 compulsory + 360 tax gives the 4471.79 total.
        assertEquals("¥3161.79", text(detail.getWindow().getDecorView(), R.id.biz_price));
    }
}
