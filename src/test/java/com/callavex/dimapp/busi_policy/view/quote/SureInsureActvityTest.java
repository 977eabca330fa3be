/*
 * Walks the insure form from a real quote fetched through the repository, first proving the owner
 * check and then the submission. renewQueto is called directly with a callback that stores its
 * data, and the test waits until the data is there. The quote must come without parties, so the
 * form's owner fields start empty. The owner is typed without an address and the warning must
 * appear; with an address added, the submit leads to the order-result screen. Finally the same
 * quote, with its insurer changed, reopens the form to check the card-date row.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.hasText;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.text;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.order.InsureSucessResultActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The full insure form of a quote that came without its parties: the owner is typed in, the form
 * refuses it without an address, and with one the quote is submitted and its order shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SureInsureActvityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        QuoteJobSupport.startBackend();
    }

    @Test
    public void ownerIsCheckedThenQuoteSubmitted() throws Exception {
        QuoteJobSupport.signIn();
        QuetoParams params = new QuetoParams();
        params.setTaskId("1001");
        params.setInsurer("cpic");
        params.setAgreementCode("AG-D001-CPIC");
        params.setDealerCode("D001");
        params.setIsSelectedBiz("0");
        params.setIsSelectedCTP("1");
        // AtomicReference lets the callback, which may run on another thread, hand the quote to
        // the waiting test.
        AtomicReference<QuoteResponse> quote = new AtomicReference<>();
        // Only onSuccess is overridden; a failure leaves the reference null and the assertNotNull
        // below fails.
        PolicyRepositoryManager.getInstance().renewQueto(params, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse response, QuoteResponse data) {
                quote.set(data);
            }
        });
        waitFor(() -> quote.get() != null);
        assertNotNull(quote.get());
        // Null parties is the precondition for the rest: the form's owner fields start blank.
        assertNull(quote.get().getParties());

        // The quote goes under bean and the request parameters under params, both serialized into
        // the route.
        SureInsureActvity form = open(route("/policy/SureInsureActvity").withSerializable("bean", quote.get()).withSerializable("params", params));
        ((TextView) form.findViewById(R.id_2.insured_sure_owner_name)).setText("张伟");
        ((TextView) form.findViewById(R.id_2.insured_sure_owner_id_card)).setText("310101198501011234");
        ((TextView) form.findViewById(R.id_2.insured_sure_owner_phone)).setText("13912340001");
        // Name, card and phone are set but the address is not, so this first submit must be
        // refused with the completion prompt.
        form.findViewById(R.id_2.look_quote_insured).performClick();
        waitFor(() -> hasText(form.getWindow().getDecorView(), "请完善车主信息"));
        assertTrue(hasText(form.getWindow().getDecorView(), "请完善车主信息"));
        // The insurer has a handler for the dealer, so the handler row is offered.
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id_2.handler_view).getVisibility());

        ((TextView) form.findViewById(R.id_2.insured_sure_owner_address)).setText("上海市黄浦区人民大道100号");
        // Advancing the main looper two seconds puts the second tap outside the click guard, which
        // would otherwise drop it as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id_2.look_quote_insured).performClick();
        // The started activity is only peeked here, so nextStarted below can still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InsureSucessResultActivity result = (InsureSucessResultActivity) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        // The order number is read from the fetched quote, so the check holds for whatever number
        // the backend issues.
        assertEquals("订单编号：" + quote.get().getOrderNo(), text(result.getWindow().getDecorView(), R.id.insure_result_order_no));
        // CTP only: 950 and the vehicle tax of 360.
        assertEquals("应付金额：¥1310.00", text(result.getWindow().getDecorView(), R.id.insure_result_amount));

        // For PICC a personal car's owner, an ID card holder by default, gives the card's dates.
        quote.get().setInsurer("picc");
        // A fresh form opens for the changed quote, so nothing typed into the first one carries
        // over.
        SureInsureActvity picc = open(route("/policy/SureInsureActvity").withSerializable("bean", quote.get()).withSerializable("params", params));
        assertEquals(android.view.View.VISIBLE, picc.findViewById(R.id_2.owner_card_date).getVisibility());
    }
}
