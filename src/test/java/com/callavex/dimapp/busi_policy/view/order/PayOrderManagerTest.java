/*
 * Pays two orders from their details screens. The first: the pay-way picker offers mobile and
 * credit card payment, and confirming on the credit card asks for a check code and then shows a
 * dialog with the pay link and the amount. The second: confirming the payment ends in the
 * insurer's refusal text on the screen. Dialogs and pickers can live in their own windows, so the
 * helpers walk the views of the showing dialogs and then the screen's decor view. find is the
 * depth-first search they share. checkCode and payLink return null until the latest dialog is
 * showing, so they can be used as waitFor conditions.
 */
package com.callavex.dimapp.busi_policy.view.order;

import static com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivityTest.open;
import static com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivityTest.text;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.BackendServer;

/**
 * Paying an order from its details: the order's pay ways are offered, a credit card payment asks for
 * the check code and answers with its pay link, and a payment the insurer refuses shows the refusal.
 * PayResponse holds a Bitmap, which Gson on the JDK 17 host reads only with
 * --add-opens java.base/java.lang.ref=ALL-UNNAMED in surefire's argLine.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderManagerTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void payWaysThenPayLinkOrTheFailure() throws Exception {
        signIn();
        OrderDetailsActivity first = details("PO202612130001");
        first.findViewById(R.id.pay_txt).performClick();
        // The decor view covers the whole window of the screen, including pickers attached to it
        // rather than shown in a dialog.
        ViewGroup decor = (ViewGroup) first.getWindow().getDecorView();
        // The picker may open in a dialog or in the screen itself, and shown looks in both.
        waitFor(() -> shown(decor, NumberPicker.class, null) != null);
        NumberPicker ways = shown(decor, NumberPicker.class, null);
        assertNotNull("no pay way picker", ways);
        assertArrayEquals(new String[]{"移动支付", "信用卡支付"}, ways.getDisplayedValues());
        // The picker starts on its second way, the credit card, which asks for this order's check code.
        shown(decor, TextView.class, "确定").performClick();
        waitFor(() -> checkCode() != null);
        assertNotNull("no check code asked", checkCode());
        // Any six digits go here; the check code is typed into the latest dialog before its
        // confirm button is tapped.
        checkCode().setText("123456");
        ShadowDialog.getLatestDialog().findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        waitFor(() -> payLink() != null);
        assertNotNull("no pay link", payLink());
        Dialog payDialog = ShadowDialog.getLatestDialog();
        // The amount is matched as part of the dialog's text.
        assertTrue(find((ViewGroup) payDialog.getWindow().getDecorView(), TextView.class, "支付金额：¥5230.50") != null);

        // A user's next tap on a pay button comes later than ClickUtil's double-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reads back the number and waits for the pay button, so the tap below comes after the
        // order has loaded.
        OrderDetailsActivity second = details("PO202612130002");
        second.findViewById(R.id.pay_txt).performClick();
        ViewGroup decor2 = (ViewGroup) second.getWindow().getDecorView();
        // No way is chosen here; the picker's starting way is confirmed as it stands.
        waitFor(() -> shown(decor2, TextView.class, "确定") != null);
        shown(decor2, TextView.class, "确定").performClick();
        // Only the second screen's own view tree is searched, not its dialogs, so the refusal must
        // appear there.
        waitFor(() -> find(decor2, TextView.class, "保险公司支付通道维护中，请稍后再试") != null);
        assertNotNull("the refusal is not shown", find(decor2, TextView.class, "保险公司支付通道维护中，请稍后再试"));
    }

    /** The view in the showing dialogs (the picker is one) or else in the screen. */
    private static <T extends View> T shown(View screen, Class<T> type, String prefix) {
        // ShadowDialog.getShownDialogs also returns dialogs that were shown before and are now
        // closed, so each one is checked with isShowing first. The first showing dialog in that
        // list that has a match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            T found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), type, prefix) : null;
            if (found != null) return found;
        }
        return find(screen, type, prefix);
    }

    private static EditText checkCode() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the first EditText in the latest dialog. find skips the inside of NumberPicker, so
        // the picker's own text field can't be mistaken for the check-code field.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), EditText.class, null);
    }

    private static TextView payLink() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), TextView.class, "weixin://wxpay/bizpayurl?pr=PAY");
    }

    /**
     * Waits both for the order number and for the pay button to be visible, so the tap below hits
     * a loaded screen.
     */
    private static OrderDetailsActivity details(String orderNo) throws Exception {
        ARouter.getInstance().build("/policy/OrderDetailsActivity").withSerializable("orderNo", orderNo).navigation();
        OrderDetailsActivity activity = (OrderDetailsActivity) open();
        waitFor(() -> text(activity, R.id.order_detail_order_no).equals("订单编号：" + orderNo)
                && activity.findViewById(R.id.pay_txt).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The first view of the type in the tree; for a TextView, one whose text holds the given text. */
    private static <T extends View> T find(View view, Class<T> type, String prefix) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view) && (prefix == null || ((TextView) view).getText().toString().contains(prefix))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, prefix);
                if (found != null) return found;
            }
        }
        return null;
    }
}
