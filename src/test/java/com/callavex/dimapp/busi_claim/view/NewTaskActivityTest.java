/*
 * Fills in the new-lead form and checks that the description stops at 50 characters while a live
 * counter follows it. It picks an insurer, source and dealer by accepting each picker's initial
 * choice, then submits. It then opens the lead list and finds the call-contact fragment among the
 * activity's fragments. It checks that the new plate is among that fragment's rows, three in all.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.claim.CallContactFragment;
import com.callavex.dimapp.busi_claim.view.claim.ClaimBaseFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New lead: the form, whose description takes 50 characters, with its insurer, source and dealer pickers creates a lead that the lead list then shows. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void aNewLeadIsShownInTheList() throws Exception {
        ClaimScreens.signIn();
        Activity form = ClaimScreens.open("/claim/NewTaskActivity");
        // The counter shows the typed length over the limit.
        TextView counter = form.findViewById(R.id.create_task_input_number);
        assertEquals("0/50", counter.getText().toString());
        TextView description = form.findViewById(R.id.create_task_description);
        // A 51-character string of one repeated character is built by replacing the nulls of a new
        // char array.
        description.setText(new String(new char[51]).replace('\0', '撞'));
        // Only 50 of the 51 characters are kept.
        assertEquals(50, description.getText().length());
        assertEquals("50/50", counter.getText().toString());
        ((TextView) form.findViewById(R.id.create_task_licnese)).setText("沪N55667");
        ((TextView) form.findViewById(R.id.create_task_name)).setText("韩梅");
        ((TextView) form.findViewById(R.id.create_task_phone)).setText("13911112222");
        // Each picker is opened, given time to load its choices, accepted with 确定, and given time
        // again for the choice to show.
        for (int picker : new int[]{R.id.create_task_insurer, R.id.create_task_source, R.id.create_task_dealer}) {
            form.findViewById(picker).performClick();
            ClaimScreens.settle();
            clickText(form.getWindow().getDecorView(), "确定");
            ClaimScreens.settle();
        }
        // The dealer picker's initial choice is the user's first dealer.
        assertEquals("上海演示汽车销售服务有限公司", ((TextView) form.findViewById(R.id.create_task_dealer)).getText().toString());
        form.findViewById(R.id.create_task_btn).performClick();
        // The form finishes after a successful create; up to ten seconds are allowed.
        ClaimScreens.waitFor(form::isFinishing);
        assertTrue(form.isFinishing());

        Activity list = ClaimScreens.open("/claim/ClaimMainListActivity");
        ClaimBaseFragment call = null;
        // The last CallContactFragment found is kept. If none exists, call stays null and the
        // assertion below throws.
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof CallContactFragment) {
                call = (ClaimBaseFragment) f;
            }
        }
        assertTrue(ClaimScreens.rowTexts(call.mRecyclerView, R.id.txt_licenseNo).contains("沪N55667"));
        // Three rows: the new lead plus those the list already held.
        assertEquals(3, ClaimScreens.rowTexts(call.mRecyclerView, R.id.txt_licenseNo).size());
    }

    private static boolean clickText(View view, String text) {
        // Taps the first shown text view with exactly this text, searching depth first, as
        // ClaimScreens.clickText does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
