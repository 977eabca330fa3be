/*
 * Runs the new-car quote flow across screens built by hand from the intents each one starts;
 * QuoteJobSupport's open, start, route, text and column helpers do the opening and reading.
 * Results between screens are handed over by calling onActivityResult directly, with what the
 * answering screen set or with a prepared tax intent. The priced screens are checked against sums
 * of the backend's coverage amounts. A fuzzy quote made straight through
 * PolicyNewRepositoryManager is then shown on the quote detail screen by its route.
 */
package com.callavex.dimapp.busi_policy.view.newQueto;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.VehicleTaxBean;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.repository.PolicyNewRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.quote.QuetoDetailActivity;
import com.callavex.dimapp.busi_policy.view.quote.SelectCarBrandActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * New-car quote: the model is picked from the car-model library into the vehicle form, then the
 * dealer's insurers are listed and one leads to the coverage entry with its agreement, whose
 * default coverages are quoted with the tax asked; a model asked about alone is priced by the
 * cheapest insurer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewQuoteCareInfoActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void aModelIsPickedAnInsurerLeadsToCoveragesQuotedAndAModelAloneIsPriced() throws Exception {
        signIn();
        NewQuoteCareInfoActivity car = open(route("/policy/NewQuoteCareInfoActivity"));
        car.findViewById(R.id.select_car_type).performClick();
        // The model button must start the brand screen for a result, found through the form's
        // shadow.
        ShadowActivity.IntentForResult forResult = waitForResult(shadowOf(car));
        assertEquals(SelectCarBrandActivity.class.getName(), forResult.intent.getComponent().getClassName());

        SelectCarBrandActivity brands = (SelectCarBrandActivity) start(forResult.intent);
        RecyclerView models = brands.findViewById(R.id.recyleview);
        waitFor(() -> models.getAdapter().getItemCount() > 0);
        // The model's row index is also its adapter position, since the list has not been
        // scrolled.
        int cadillac = column(models, R.id.car_brand_model_name).indexOf("凯迪拉克SGM7250轿车");
        Thread.sleep(1100); // past the fast-click guard
        // onItemClick is called directly with the adapter, the row view and the position.
        brands.onItemClick((BaseQuickAdapter) models.getAdapter(), models.getChildAt(cadillac), cadillac);
        // Robolectric does not route results between hand-built activities, so the brand screen's
        // result code and intent are passed to the form with request code 100.
        car.onActivityResult(100, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("凯迪拉克SGM7250轿车", text(car.getWindow().getDecorView(), R.id.car_brand));
        assertEquals("CT52023款", text(car.getWindow().getDecorView(), R.id.car_model));

        // A vehicle with a VIN and model code is enough to list insurers; the assertions below
        // show the model code carried on into the chosen params.
        QuetoParams params = new QuetoParams();
        QuetoVehicleBean vehicle = new QuetoVehicleBean();
        vehicle.setVin("LSGUD84X9PE004321");
        vehicle.setModelCode("SGM7250");
        params.setVehicle(vehicle);
        SelectNewInserList insurers = open(route("/policy/SelectNewInserList").withSerializable("params", params));
        RecyclerView list = insurers.findViewById(R.id.recyleview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        column(list, R.id.select_insure_next); // lays the rows out
        View next = list.getChildAt(0).findViewById(R.id.select_insure_next);
        Thread.sleep(1100);
        // Row 0 leads to the coverage entry, with its insurer and agreement set in the serialized
        // params.
        insurers.onItemClick((BaseQuickAdapter) list.getAdapter(), next, 0);
        Intent coverage = nextStarted();
        assertEquals(NewCoverageInfoActivity.class.getName(), coverage.getComponent().getClassName());
        QuetoParams chosen = (QuetoParams) coverage.getSerializableExtra("params");
        assertEquals("picc", chosen.getInsurer());
        assertEquals("AG-D001-PICC", chosen.getAgreementCode());
        assertEquals("SGM7250", chosen.getVehicle().getModelCode());

        // The entry's default coverages are quoted for the model's price (279700): damage 3496.85,
        // third party 950, driver 42, passenger 27; compulsory 950 and tax 360.
        NewCoverageInfoActivity entry = (NewCoverageInfoActivity) start(coverage);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the brand screen's start
        VehicleTaxBean tax = new VehicleTaxBean();
        tax.setTaxType("PAYING");
        entry.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("vehicleTax", tax)); // as VehicleTaxActivity answers
        entry.findViewById(R.id.adjust_plan_quote_btn).performClick();
        // Totals: business 3496.85 + 950 + 42 + 27 = 4515.85; adding compulsory 950 and tax 360
        // gives 5825.85.
        QuetoDetailActivity detail = (QuetoDetailActivity) start(nextStarted());
        assertEquals("¥5825.85", text(detail.getWindow().getDecorView(), R.id.price));
        assertEquals("¥4515.85", text(detail.getWindow().getDecorView(), R.id.biz_price));
        // The tax row with the type asked and its amount.
        assertTrue(detail.findViewById(R.id.quote_detail_tax_layout).isShown());
        assertEquals("纳税", text(detail.getWindow().getDecorView(), R.id.quote_detail_tax_type));
        assertEquals("¥360.00", text(detail.getWindow().getDecorView(), R.id.tax_price));

        // The fuzzy quote (询价) as the policy home asks it: the model without its VIN.
        QuetoParams asked = new QuetoParams();
        QuetoVehicleBean model = new QuetoVehicleBean();
        model.setModelCode("SGM7250");
        model.setModelName("凯迪拉克SGM7250轿车");
        model.setSeatCount(5);
        asked.setVehicle(model);
        AtomicReference<QuoteResponse> answer = new AtomicReference<>();
        PolicyNewRepositoryManager.getInstance().newBulleryQueto(asked, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse response, QuoteResponse data) {
                answer.set(data);
            }
        });
        waitFor(() -> answer.get() != null);
        // The answer and the asked params go in as serializable extras with the blurry quote type,
        // the way the detail screen is opened for a fuzzy quote.
        QuetoDetailActivity fuzzy = open(route("/policy/QuetoDetailActivity").withSerializable("newQuetoResponse", answer.get())
                .withSerializable("params", asked).withSerializable("quetoType", QuetoType.NEW_BLURRY_QUOTE));
        View screen = fuzzy.getWindow().getDecorView();
        // 太平洋 (factor 0.97) on the standard plan: 3391.94 + 921.50 + 40.74 + 26.19, compulsory 950, tax 360.
        assertEquals("太平洋财险", text(screen, R.id.inser_name));
        // Each business coverage is scaled by 0.97 and rounded to cents, e.g. 3496.85 × 0.97 =
        // 3391.94. They sum to 4380.37, and adding the unscaled compulsory 950 and tax 360 gives
        // 5690.37.
        assertEquals("¥5690.37", text(screen, R.id.price));
        // A fuzzy quote offers moving on to an exact quote.
        assertEquals("精确报价", text(screen, R.id.next_insured));
    }

    /**
     * Waits for a start-for-result on the given activity's shadow and consumes it.
     */
    private static ShadowActivity.IntentForResult waitForResult(ShadowActivity activity) throws InterruptedException {
        waitFor(() -> activity.peekNextStartedActivityForResult() != null);
        return activity.getNextStartedActivityForResult();
    }
}
