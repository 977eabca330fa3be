/*
 * Types on the app's own keyboards by sending touch events at key centres, on three screens. On
 * the new-lead form, the plate keyboard switches between province and letter layouts, deletes,
 * serves the VIN field, and hides with the done key. On a non-auto write-off form, the province
 * key sets the label and letters go into the number field. On the re-quote form, the ID card field
 * gets a layout of digits and X. key finds a key by its label; press lays the KeyboardView out at
 * the keyboard's own size and then taps.
 */
package com.callavex.lib_core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponseBean;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.CreateWriteoffActivity;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.quote.SupplementCarInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own keyboards, tapped key by key on the screens that use them: the plate keyboard
 * (KeyboardLicenseUtil) on the new-lead form and the province-label keyboard (KeyboardUtil) on
 * the non-auto write-off form, and the ID card keyboard (KeyboardUtilMultifunction) on the
 * re-quote form.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardInputTest {

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the class; each screen below needs the backend to load.
        ClaimScreens.startBackend();
    }

    @Test
    public void platesAreTypedProvinceFirstThenUpperCaseLettersAndDigits() throws Exception {
        ClaimScreens.signIn();
        // The form is opened by its route path rather than by class.
        Activity form = ClaimScreens.open("/claim/NewTaskActivity");
        EditText plate = form.findViewById(R.id.create_task_licnese);
        EditText vin = form.findViewById(R.id.create_task_vin);
        View keyboard = form.findViewById(R.id.keyboard_layout);
        KeyboardView keys = form.findViewById(R.id.keyboard_view);

        // Clicking the plate field brings up the keyboard container.
        plate.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        press(keys, "省份");
        press(keys, "沪");
        // The province layout has no N key, which shows the province key actually switched
        // layouts.
        assertNull("the province layout has no letters", key(keys, "N"));
        press(keys, "ABC");
        // Trace: the presses type 沪N556678 and the delete removes the final 8, leaving 沪N55667.
        for (String label : new String[]{"N", "5", "5", "6", "6", "7", "8", "删除"}) {
            press(keys, label);
        }
        assertEquals("沪N55667", plate.getText().toString());
        // Plates have no I or O, so the letter layout has no such keys.
        assertNull(key(keys, "I"));
        assertNull(key(keys, "O"));

        // The VIN field always brings the letter layout back, and typing goes to it alone.
        press(keys, "省份");
        vin.performClick();
        // L, S and V are typed, the delete removes V, then G is added: LSG.
        for (String label : new String[]{"L", "S", "V", "删除", "G"}) {
            press(keys, label);
        }
        assertEquals("LSG", vin.getText().toString());
        assertEquals("沪N55667", plate.getText().toString());
        // The done key hides the whole keyboard container.
        form.findViewById(R.id.keyboard_config).performClick();
        assertEquals(View.GONE, keyboard.getVisibility());

        // Write-off of a non-auto coupon without a plate: the province key sets the label beside
        // the field and switches to letters, which go into the field.
        WriteoffScanResponseBean coupon = new WriteoffScanResponseBean();
        coupon.setVouchersName("非车险理赔券");
        coupon.setProductCategory("NON_AUTO");
        // The coupon bean travels in the "bean" extra that CreateWriteoffActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateWriteoffActivity.class).putExtra("bean", coupon);
        Activity writeoff = Robolectric.buildActivity(CreateWriteoffActivity.class, intent).setup().get();
        TextView province = writeoff.findViewById(R.id.input_lisce_adr_txt);
        EditText number = writeoff.findViewById(R.id.input_lisceno_edt);
        KeyboardView writeoffKeys = writeoff.findViewById(R.id.keyboard_view);
        // Clicking the province label opens the province layout for that label.
        province.performClick();
        press(writeoffKeys, "粤");
        assertEquals("粤", province.getText().toString());
        // Once a province is chosen, the letter layout is shown.
        assertNotNull("letters follow the province", key(writeoffKeys, "B"));
        for (String label : new String[]{"B", "1", "2", "3"}) {
            press(writeoffKeys, label);
        }
        assertEquals("B123", number.getText().toString());

        // Re-quote of a personal car (KeyboardUtilMultifunction): the ID card number field gets
        // the digits-and-X layout its tag names.
        QuetoParams params = new QuetoParams();
        params.setTaskId("1001");
        params.setIsSelectedCTP("1");
        params.setIsSelectedBiz("1");
        intent = new Intent(RuntimeEnvironment.getApplication(), SupplementCarInfoActivity.class).putExtra("quetoParams", params);
        Activity requote = Robolectric.buildActivity(SupplementCarInfoActivity.class, intent).setup().get();
        // The ID card field may appear only after loading, so the test waits for it.
        ClaimScreens.waitFor(() -> requote.findViewById(R.id.card_no) != null);
        EditText idCard = requote.findViewById(R.id.card_no);
        KeyboardView requoteKeys = requote.findViewById(R.id.keyboard_view);
        // Cleared first so that no prefilled value ends up in the typed result.
        idCard.setText("");
        idCard.requestFocus();
        idCard.performClick();
        assertEquals(View.VISIBLE, requote.findViewById(R.id.keyboard_layout).getVisibility());
        assertNull("no letters on the ID card layout", key(requoteKeys, "A"));
        // 1, 1, 0 and X are typed, the delete removes X, and X is typed again: 110X.
        for (String label : new String[]{"1", "1", "0", "X", "删除", "X"}) {
            press(requoteKeys, label);
        }
        assertEquals("110X", idCard.getText().toString());
    }

    /** The key with this label (any case), or null. */
    private static Keyboard.Key key(KeyboardView view, String label) {
        // Returns the first match; keys with no label, such as icon keys, are skipped.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // The match ignores case, so the label "abc" finds the key "ABC".
            if (key.label != null && label.equalsIgnoreCase(key.label.toString())) {
                return key;
            }
        }
        return null;
    }

    /** Taps the key as a finger would: down and up at its centre. */
    private static void press(KeyboardView view, String label) {
        // Runs pending work first, so any layout switch from the previous press is in place.
        shadowOf(Looper.getMainLooper()).idle();
        // Measures to exactly the keyboard's width and height so key coordinates line up with view
        // coordinates; an unmeasured view has zero size and every touch misses.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getKeyboard().getMinWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getKeyboard().getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Keyboard.Key key = key(view, label);
        assertNotNull("no key " + label, key);
        // Key positions are relative to the keyboard, so the view's padding is added; the tap
        // lands on the key's centre.
        float x = view.getPaddingLeft() + key.x + key.width / 2f;
        float y = view.getPaddingTop() + key.y + key.height / 2f;
        // Down and up come 50 ms apart at the same point, which reads as a tap rather than a long
        // press or a slide.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the key posted, so the text is updated before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
