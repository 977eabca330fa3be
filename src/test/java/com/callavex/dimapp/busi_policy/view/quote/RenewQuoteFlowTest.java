package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.text;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.view.SelectRenewInserList;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A renewal quote through its screens: the vehicle entry finds the car of the plate, the insurer
 * list of its task follows, and "下一步" on an insurer calculates the premium (on the coverages of
 * the car's last policy) that the quote details show with the insurer's name and each coverage's
 * premium; a walk-in car without a task or last year's cover is quoted on the standard plan.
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
        while (!"picc".equals(((RenewInsureBean.RenewInsurerMOListBean) rows.get(picc)).getInsurer())) {
            picc++;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // 太保 has two agreements: the second is picked, and the row shows it when bound again.
        int cpic = 0;
        while (!"cpic".equals(((RenewInsureBean.RenewInsurerMOListBean) rows.get(cpic)).getInsurer())) {
            cpic++;
        }
        list.findViewHolderForAdapterPosition(cpic).itemView.findViewById(R.id.agreement_txt).performClick();
        views(insurers.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(1);
        for (TextView button : views(insurers.getWindow().getDecorView(), TextView.class)) {
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        adapter.notifyItemChanged(cpic);
        QuoteJobSupport.column(list, R.id.agreement_txt); // lays the rows out again
        assertEquals("AG-D001-CPIC-PD", ((RenewInsureBean.RenewInsurerMOListBean) rows.get(cpic)).getAgreementCode());
        assertEquals("太保浦东支公司", text(list.findViewHolderForAdapterPosition(cpic).itemView, R.id.agreement_txt));
        list.findViewHolderForAdapterPosition(picc).itemView.findViewById(R.id.select_insure_next).performClick();

        QuetoDetailActivity detail = (QuetoDetailActivity) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        // Vehicle damage 560 + 1.05% of 119900, third party 0.095% of 1000000, compulsory 950, tax 360.
        assertEquals("¥4078.95", text(detail.getWindow().getDecorView(), R.id.price));
        assertEquals("¥2768.95", text(detail.getWindow().getDecorView(), R.id.biz_price));
        assertEquals("¥950.00", text(detail.getWindow().getDecorView(), R.id.ctp_price));
        // The insurer by its name, each coverage line with its premium.
        assertEquals("中国人保财险", text(detail.getWindow().getDecorView(), R.id.inser_name));
        RecyclerView lines = detail.findViewById(R.id.quote_detail_list);
        assertEquals(Arrays.asList("机动车损失保险", "第三者责任保险"), QuoteJobSupport.column(lines, R.id.coverage_name));
        assertEquals(Arrays.asList("¥ 1818.95", "¥ 950.00"), QuoteJobSupport.column(lines, R.id.price));

        // A walk-in car: no task, no last year's cover.
        QuoteCareInfoActivity walkIn = open(route("/policy/QuoteCareInfoActivity").withString("lisce", "沪F88888").withString("vin", ""));
        ((TextView) walkIn.findViewById(R.id.quote_care_vin)).setText("LSGPC52U6AF188888");
        ((TextView) walkIn.findViewById(R.id.quote_care_engine)).setText("E8888801");
        ((TextView) walkIn.findViewById(R.id.quote_care_register)).setText("2021-04-01");
        CarBrandModelBean.PageBean.RowsBean model = new CarBrandModelBean.PageBean.RowsBean();
        model.setModelCode("SGM7150");
        model.setModelName("别克SGM7150轿车");
        model.setVehicleAlias("英朗");
        model.setCarYear("2020");
        model.setSeatCount(5);
        walkIn.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("bean", model));
        walkIn.findViewById(R.id.quote_care_next).performClick();

        SelectRenewInserList walkInInsurers = (SelectRenewInserList) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        RecyclerView walkInList = walkInInsurers.findViewById(R.id.recyleview);
        waitFor(() -> walkInList.getAdapter().getItemCount() == 3);
        QuoteJobSupport.column(walkInList, R.id.select_insure_next); // lays the rows out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a tap later than ClickUtil's double-tap window
        walkInList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_insure_next).performClick();

        QuetoDetailActivity quote = (QuetoDetailActivity) QuoteJobSupport.start(QuoteJobSupport.nextStarted());
        // The model's price 119900: damage 1818.95, third party 950 (100万), driver 42 and
        // passenger 27 (1万 each); compulsory 950, tax 360.
        assertEquals("¥4147.95", text(quote.getWindow().getDecorView(), R.id.price));
        RecyclerView walkInLines = quote.findViewById(R.id.quote_detail_list);
        assertEquals(Arrays.asList("¥ 1818.95", "¥ 950.00", "¥ 42.00", "¥ 27.00"), QuoteJobSupport.column(walkInLines, R.id.price));
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
