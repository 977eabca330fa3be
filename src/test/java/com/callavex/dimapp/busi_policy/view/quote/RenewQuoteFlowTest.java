package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.text;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.view.SelectRenewInserList;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A renewal quote through its screens: the vehicle entry finds the car of the plate, the insurer
 * list of its task follows, and "下一步" on an insurer calculates the premium (on the coverages of
 * the car's last policy) that the quote details show.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewQuoteFlowTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        QuoteJobSupport.startBackend();
    }

    @Test
    public void plateToInsurerToPremium() throws Exception {
        QuoteJobSupport.signIn();
        QuoteCareInfoActivity care = open(route("/policy/QuoteCareInfoActivity").withString("lisce", "沪A12345").withString("vin", ""));
        waitFor(() -> text(care.getWindow().getDecorView(), R.id.quote_care_model_name).equals("别克SGM7150轿车"));
        assertEquals("LSGPC52U6AF102345", text(care.getWindow().getDecorView(), R.id.quote_care_vin));
        care.findViewById(R.id.quote_care_next).performClick();

        SelectRenewInserList insurers = (SelectRenewInserList) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        RecyclerView list = insurers.findViewById(R.id.recyleview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        int picc = 0;
        List<?> rows = adapter.getData();
        while (!"PICC".equals(((RenewInsureBean.RenewInsurerMOListBean) rows.get(picc)).getInsurer())) {
            picc++;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(picc).itemView.findViewById(R.id.select_insure_next).performClick();

        QuetoDetailActivity detail = (QuetoDetailActivity) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        // Vehicle damage 560 + 1.05% of 119900, third party 0.095% of 1000000, compulsory 950, tax 360.
        assertEquals("¥4078.95", text(detail.getWindow().getDecorView(), R.id.price));
        assertEquals("¥2768.95", text(detail.getWindow().getDecorView(), R.id.biz_price));
        assertEquals("¥950.00", text(detail.getWindow().getDecorView(), R.id.ctp_price));
    }
}
