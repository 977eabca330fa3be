/*
 * Checks insuring a calculated renewal quote from its details screen. The quote is calculated
 * through the repository, the details screen is opened on it, and its next button leads to the
 * insure form. On the form the coupon list is read and the first coupon is taken. A seven-digit
 * delivery mobile is refused with an on-screen message, and the corrected form opens the result
 * page. The result page's amount, discount and pay deadline are checked, and its pay button leads
 * to a payment dialog for the same order and amount.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.column;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.hasText;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.text;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.order.InsureSucessResultActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Insuring a calculated renewal quote from its details: the insure form offers the dealer's coupons
 * for the car and insurer and refuses a delivery mobile the backend does not accept; a corrected
 * form submits the quote with a coupon, whose result page shows the order waiting for payment with
 * its amount less the coupon and the insurer's time to pay; its pay button pays that order (the
 * quote became an order of the policy area).
 */
@RunWith(RobolectricTestRunner.class)
public class NewSureInsureActvityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        QuoteJobSupport.startBackend();
    }

    @Test
    public void quoteIsInsuredFromItsDetails() throws Exception {
        // Sign-in stores the user and dealer that the quote call and the coupon lookup below run
        // under.
        QuoteJobSupport.signIn();
        QuetoParams params = new QuetoParams();
        params.setTaskId("1001");
        params.setInsurer("picc");
        params.setAgreementCode("AG-D001-PICC");
        params.setDealerCode("D001");
        params.setIsSelectedBiz("1");
        params.setIsSelectedCTP("1");
        // The repository answers through a callback, so its result is handed over in an
        // AtomicReference and polled by waitFor.
        AtomicReference<QuoteResponse> quote = new AtomicReference<>();
        PolicyRepositoryManager.getInstance().renewQueto(params, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse response, QuoteResponse data) {
                quote.set(data);
            }
        });
        waitFor(() -> quote.get() != null);
        assertNotNull(quote.get());
        // The insure step submits this order, so its number must be in params before the details
        // screen is opened with them.
        params.setOrderNo(quote.get().getOrderNo());

        QuetoDetailActivity detail = open(route("/policy/QuetoDetailActivity").withSerializable("quetoType", QuetoType.POLICE_QUOTE)
                .withBoolean("isPolicyQuetoSucess", true).withSerializable("newQuetoResponse", quote.get()).withSerializable("params", params));
        // The next button starts the form through an intent, which nextStarted takes from the
        // application's queue and start builds.
        detail.findViewById(R.id.next_insured).performClick();
        NewSureInsureActvity form = (NewSureInsureActvity) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        View screen = form.getWindow().getDecorView();
        // The dealer's coupons this car may spend with the insurer; the first one is taken.
        RecyclerView coupons = form.findViewById(R.id.coupon_recyclerView);
        // Coupons arrive asynchronously; waiting for a non-empty list keeps the following column
        // read from seeing zero rows.
        waitFor(() -> coupons.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("续保立减200元", "精洗抵用100元", "张伟专享续保500元"), column(coupons, R.id.title));
        // Tapping the first row's title selects the 200 coupon that the result page later deducts.
        coupons.getChildAt(0).findViewById(R.id.title).performClick();

        ((TextView) form.findViewById(R.id.insured_sure_post_name)).setText("张伟");
        ((TextView) form.findViewById(R.id.insured_sure_post_address_detail)).setText("上海市黄浦区人民大道100号");
        ((TextView) form.findViewById(R.id.insured_sure_post_mobile)).setText("1391234");
        // 1391234 has seven digits, so submitting is refused, and the message is searched anywhere
        // in the view tree.
        form.findViewById(R.id.look_quote_insured).performClick();
        waitFor(() -> hasText(screen, "请输入正确的收件人手机号"));
        assertTrue(hasText(screen, "请输入正确的收件人手机号"));

        ((TextView) form.findViewById(R.id.insured_sure_post_mobile)).setText("13912340001");
        // A user's second tap comes later than ClickUtil's double-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id.look_quote_insured).performClick();
        // A successful submit replaces the form with the result page, which becomes the next
        // started activity.
        InsureSucessResultActivity result = (InsureSucessResultActivity) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        View page = result.getWindow().getDecorView();
        assertEquals("订单编号：" + quote.get().getOrderNo(), text(page, R.id.insure_result_order_no));
        // 4078.95 quoted minus the 200 coupon gives 3878.95.
        assertEquals("应付金额：¥3878.95", text(page, R.id.insure_result_amount));
        assertEquals("优惠：¥200.00", text(page, R.id.insure_result_giving));
        // Paid within the insurer's pay hours (24) from now.
        String tip = text(page, R.id.insure_result_tip);
        // The pattern pins the wording and the yyyy-MM-dd HH:mm format before the date is parsed
        // out of it.
        assertTrue(tip, tip.matches("请于\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}前完成支付"));
        // Characters 2 to 18 skip the two-character prefix and take the 16-character date and
        // time, with the space turned into the ISO T separator.
        LocalDateTime due = LocalDateTime.parse(tip.substring(2, 18).replace(' ', 'T'));
        // Two minutes of slack absorb the time between the server setting the deadline and the
        // test reading the clock.
        assertTrue(tip, Math.abs(Duration.between(LocalDateTime.now().plusHours(24), due).toMinutes()) <= 2);
        assertEquals(View.VISIBLE, result.findViewById(R.id.insure_result_pay).getVisibility());

        // The submitted quote is now an order of the policy area, and its pay button pays it.
        result.findViewById(R.id.insure_result_pay).performClick();
        // The pay dialog is built asynchronously, so the wait requires both a dialog and its
        // payment link text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "weixin://"));
        View payDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog repeats the same order number and the discounted 3878.95, showing the pay
        // button acts on the order that was just submitted.
        assertTrue(hasText(payDialog, "订单" + quote.get().getOrderNo() + "\n支付金额：¥3878.95"));
        assertTrue(hasText(payDialog, "weixin://wxpay/bizpayurl?pr=PAY"));
    }
}
