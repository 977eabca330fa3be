package com.callavex.dimapp.busi_policy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.lib_core.widget.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The policy home header: the views PolicyMainHeadViewManager looks up, with the types it casts
 * to, and the start state its quote type assumes (renewal tab, plate input, exact new-car quote).
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyMainHeadViewLayoutTest {

    @Test
    public void headerViewsAndStartState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View head = View.inflate(activity, R.layout.policy_main_headview, null);

        RadioGroup parent = (RadioGroup) head.findViewById(R.id.parent_grop);
        RadioGroup renew = (RadioGroup) head.findViewById(R.id.renew_radiogroup);
        RadioGroup newCar = (RadioGroup) head.findViewById(R.id.new_radiogroup);
        assertEquals(R.id.renew_home_renew_quote, parent.getCheckedRadioButtonId());
        assertEquals(R.id.renew_home_license_input_tag, renew.getCheckedRadioButtonId());
        assertEquals(R.id.renew_home_new_quote_radio, newCar.getCheckedRadioButtonId());

        assertTrue(head.findViewById(R.id.renew_home_new_quote) instanceof RadioButton);
        assertTrue(head.findViewById(R.id.renew_home_vin_input_tag) instanceof RadioButton);
        assertTrue(head.findViewById(R.id.renew_home_new_bullery_queto_radio) instanceof RadioButton);
        assertTrue(head.findViewById(R.id.renew_home_renew_quote_layout) instanceof LinearLayout);
        assertTrue(head.findViewById(R.id.renew_home_new_quote_layout) instanceof LinearLayout);
        assertTrue(head.findViewById(R.id.renew_home_layout) instanceof LinearLayout);
        assertTrue(head.findViewById(R.id.renew_home_new_select_car_layout) instanceof RelativeLayout);
        assertTrue(head.findViewById(R.id.renew_home_input_vin) instanceof ClearEditText);
        assertTrue(head.findViewById(R.id.renew_home_input_license) instanceof ClearEditText);
        for (int id : new int[]{R.id.renew_home_remind, R.id.renew_home_gostore, R.id.renew_home_today_renew,
                R.id.renew_home_license_tv, R.id.renew_home_new_car_brand, R.id.renew_home_new_car_model_show}) {
            assertTrue(head.findViewById(id) instanceof TextView);
        }
        for (int id : new int[]{R.id.renew_head_view, R.id.renew_all_vehicle_view, R.id.new_blury_queto_ling,
                R.id.renew_home_all_vehicle_today, R.id.all_policy_task, R.id.renew_home_quote_notes, R.id.quote_btn,
                R.id.renew_home_remind_layout, R.id.renew_home_go_store_layout, R.id.renew_home_today_renew_layout,
                R.id.ocr_img}) {
            assertTrue(head.findViewById(id) != null);
        }

        // Renewal tab shown with the plate row; VIN field, new-car tab and model picker hidden.
        assertEquals(View.VISIBLE, head.findViewById(R.id.renew_home_renew_quote_layout).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.renew_home_layout).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.renew_home_input_vin).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.renew_home_new_quote_layout).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.renew_home_new_select_car_layout).getVisibility());
        // The region label is tapped, not focused: its focus listener casts to EditText.
        assertTrue(!head.findViewById(R.id.renew_home_license_tv).isFocusableInTouchMode());
        // The tab underline has a size, so the selected tab shows it.
        assertTrue(activity.getDrawable(R.drawable.line_bule).getIntrinsicWidth() > 0);
    }
}
