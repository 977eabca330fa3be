/*
 * Checks the renewal vehicle entry screen directly through Robolectric, without the backend. open
 * starts it with a plate and a VIN, and chooseModel returns a model the way the brand screen
 * would. getInserListParams is then read after each change to the form. It returns null for any
 * incomplete or inconsistent form and a filled parameter object otherwise. The last test shows
 * that the two spellings of the commercial flag on QuetoParams share one value.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.params.InserListParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.lib_core.widget.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Renewal vehicle entry: the plate and VIN it is opened with are shown, the model chosen on the
 * brand screen is taken over, and "选择保险公司" builds the insurer-list parameters only from a
 * complete form.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteCareInfoActivityTest {

    /**
     * The screen reads the plate under the extra lisce and the VIN under vin, so these keys must
     * match the activity's names.
     */
    private QuoteCareInfoActivity open() {
        Intent intent = new Intent();
        intent.putExtra("lisce", "粤B12345");
        intent.putExtra("vin", "LSVAU2180N2123456");
        // setup drives the activity through create, start and resume, so its views are filled
        // before the test reads them.
        return Robolectric.buildActivity(QuoteCareInfoActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row the brand screen returns; the seat count 5 and code SVW7141 are what the
     * params assertions below expect.
     */
    private static void chooseModel(QuoteCareInfoActivity activity) {
        CarBrandModelBean.PageBean.RowsBean row = new CarBrandModelBean.PageBean.RowsBean();
        row.setModelCode("SVW7141");
        row.setModelName("大众SVW7141 轿车");
        row.setVehicleAlias("朗逸");
        row.setCarYear("2019");
        row.setSeatCount(5);
        Intent data = new Intent();
        data.putExtra("bean", row);
        // Request code 100 is handled even with RESULT_CANCELED, which shows that the screen takes
        // the model from the data without checking the result code.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, data);
    }

    @Test
    public void buildsInsurerListParamsFromTheForm() {
        QuoteCareInfoActivity activity = open();
        assertEquals("粤B12345", text(activity, R.id.quote_care_license));
        assertEquals("LSVAU2180N2123456", text(activity, R.id.quote_care_vin));
        // The usage defaults to 家庭自用, which the params below report as PERSON.
        assertEquals("家庭自用", text(activity, R.id.quote_care_usage));

        ((ClearEditText) activity.findViewById(R.id.quote_care_engine)).setText("E123456");
        ((TextView) activity.findViewById(R.id.quote_care_register)).setText("2019-03-15");
        chooseModel(activity);
        assertEquals("大众SVW7141 轿车", text(activity, R.id.quote_care_model_name));
        // The detail line joins the alias and year with 款: 朗逸 + 2019 + 款 gives 朗逸2019款.
        assertEquals("朗逸2019款", text(activity, R.id.quote_care_model_detail));
        ((Switch) activity.findViewById(R.id.quote_care_ctp_switch)).setChecked(false);

        // Engine number, register date and model are now set, so the form is complete and params
        // are expected.
        InserListParams params = activity.getInserListParams();
        assertNotNull(params);
        assertEquals("粤B12345", params.getVehicle().getLicenseNo());
        assertEquals("SVW7141", params.getVehicle().getModelCode());
        assertEquals(5, params.getVehicle().getSeatCount());
        assertEquals("PERSON", params.getVehicle().getUsage());
        assertEquals("2019-03-15", params.getVehicle().getRegisterDate());
        assertEquals("1", params.getIsSelectedBIZ());
        // With the compulsory switch off, its flag becomes 2 while the commercial flag stays 1.
        assertEquals("2", params.getIsSelectedCTP());
        assertEquals(text(activity, R.id.quote_care_biz_date), params.getBizStartDate());
        // An unselected compulsory cover leaves its start date null, whereas the commercial start
        // date is taken from the on-screen field.
        assertNull(params.getCtpStartDate());
    }

    @Test
    public void incompleteFormsAreRefused() {
        QuoteCareInfoActivity activity = open();
        ((ClearEditText) activity.findViewById(R.id.quote_care_engine)).setText("E123456");
        ((TextView) activity.findViewById(R.id.quote_care_register)).setText("2019-03-15");
        // no model chosen
        assertNull(activity.getInserListParams());
        chooseModel(activity);
        // Adding the model is enough to make the form valid, so each later null comes from the
        // single field changed before it.
        assertNotNull(activity.getInserListParams());
        // a VIN of the wrong length
        ((ClearEditText) activity.findViewById(R.id.quote_care_vin)).setText("LSVAU2180");
        // A nine-character VIN is refused; the full VIN restored on the next line has 17.
        assertNull(activity.getInserListParams());
        ((ClearEditText) activity.findViewById(R.id.quote_care_vin)).setText("LSVAU2180N2123456");
        // a partial plate
        ((ClearEditText) activity.findViewById(R.id.quote_care_license)).setText("粤B12");
        assertNull(activity.getInserListParams());
        ((ClearEditText) activity.findViewById(R.id.quote_care_license)).setText("粤B12345");
        // neither commercial nor compulsory insurance
        ((Switch) activity.findViewById(R.id.quote_care_biz_switch)).setChecked(false);
        ((Switch) activity.findViewById(R.id.quote_care_ctp_switch)).setChecked(false);
        // Turning both switches off is refused even when every field is valid.
        assertNull(activity.getInserListParams());
    }

    @Test
    public void bizFlagIsOneValueUnderBothSpellings() {
        // setIsSelectedBiz must be visible through both getIsSelectedBIZ and getIsSelectedBiz,
        // because other screens read one spelling or the other.
        QuetoParams params = new QuetoParams();
        params.setIsSelectedBiz("1");
        assertEquals("1", params.getIsSelectedBIZ());
        assertEquals("1", params.getIsSelectedBiz());
    }
}
