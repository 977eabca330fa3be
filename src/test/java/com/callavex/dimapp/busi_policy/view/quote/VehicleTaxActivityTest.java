/*
 * Follows the vehicle-tax screen from the new-car coverage entry and back. The coverage screen
 * starts the tax screen for a result; the test builds it from that intent and picks the tax type
 * from the picker by its displayed label. It then confirms the start and end dates with their
 * default values and submits. The tax screen's result code and intent are delivered to the
 * coverage screen, which must show the picked type. find and collect walk the view tree because
 * the picker and its confirm button are reached without ids.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.newQueto.NewCoverageInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle tax, opened from the new-car coverage entry: the tax type 纳税 is picked, the tax
 * period's dates stay on the form and are picked, and the caller shows the type it gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleTaxActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void thePickedTaxComesBackToTheCoverageEntry() throws Exception {
        signIn();
        QuetoParams params = new QuetoParams();
        QuetoVehicleBean vehicle = new QuetoVehicleBean();
        vehicle.setVin("LSGUD84X9PE004321");
        params.setVehicle(vehicle);
        params.setInsurer("picc");
        NewCoverageInfoActivity coverage = open(route("/policy/NewCoverageInfoActivity").withSerializable("params", params));
        coverage.findViewById(R.id.adjust_plan_tax).performClick();
        // The test waits until the coverage screen has started an activity for a result.
        waitFor(() -> shadowOf(coverage).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(coverage).getNextStartedActivityForResult();
        // The result is later delivered with forResult.intent, so the coverage screen gets back
        // the same request it made.
        assertEquals(200, forResult.requestCode);

        VehicleTaxActivity tax = (VehicleTaxActivity) start(forResult.intent);
        tax.findViewById(R.id.vehicle_tax_type).performClick();
        NumberPicker types = find(tax.getWindow().getDecorView(), NumberPicker.class);
        // The index is looked up from the displayed labels rather than written in, so a reordered
        // list still picks 纳税; indexOf gives -1 if the label is missing.
        types.setValue(java.util.Arrays.asList(types.getDisplayedValues()).indexOf("纳税"));
        // Setting the value does not apply it; the picker's confirm button does.
        confirmPicker(tax);
        assertEquals("纳税", text(tax.getWindow().getDecorView(), R.id.vehicle_tax_type));
        View startDate = tax.findViewById(R.id.vehicle_tax_start_date);
        // The start-date row must be visible for the chosen type, which the test proves before
        // using it.
        assertEquals(true, startDate.isShown());
        startDate.performClick();
        // Confirming without moving the picker keeps its default date.
        confirmPicker(tax);
        tax.findViewById(R.id.vehicle_tax_end_date).performClick();
        confirmPicker(tax);
        // The end date defaults to today, compared in ISO yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), text(tax.getWindow().getDecorView(), R.id.vehicle_tax_end_date));
        tax.findViewById(R.id.vehicle_tax_btn).performClick();
        // Submitting finishes the screen, after which its result code and intent are read.
        assertEquals(true, tax.isFinishing());

        shadowOf(coverage).receiveResult(forResult.intent, shadowOf(tax).getResultCode(), shadowOf(tax).getResultIntent());
        assertEquals("纳税", text(coverage.getWindow().getDecorView(), R.id.adjust_plan_tax));
    }

    /** Taps the confirm button of the picker shown over the screen (the last 确定 on it). */
    private static void confirmPicker(VehicleTaxActivity screen) {
        List<TextView> buttons = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), buttons);
        // The last match in tree order is taken as the picker on top; an empty list throws
        // IndexOutOfBoundsException.
        buttons.get(buttons.size() - 1).performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: a view is checked before its children, so the first match in
        // layout order wins; null when none matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View view, List<TextView> buttons) {
        // Only shown buttons count, so the confirm of a hidden picker is skipped.
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText()) && view.isShown()) {
            buttons.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
