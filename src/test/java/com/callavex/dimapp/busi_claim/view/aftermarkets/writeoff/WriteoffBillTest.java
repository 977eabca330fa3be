/*
 * Walks the write-off flow from WriteoffMainActivity through the orders screen to the service list
 * of orders to settle, keeping a reference to each opened screen. It checks the chosen count and
 * total, then makes a bill from one order through the confirm dialog. On the bill list it asks for
 * an SMS code and first enters a wrong one, derived from the code the backend recorded for
 * 13800000000. It then enters the right one. The helpers idle the main looper and lay lists out at
 * 1080 by 1920 before reading rows, and dialogWith waits for the showing dialog that holds a given
 * view.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.open;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.settle;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.signIn;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.startBackend;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.texts;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.AftermarketArea;

/**
 * The write-off orders to a bill: from the write-off tiles to the orders, "生成账单" lists the
 * orders waiting to be settled with a running total of the chosen ones; the bill made of one of
 * them waits for confirmation in the settlement list, where a wrong SMS code is refused and the
 * code sent to the dealer's phone moves it to waiting for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteoffBillTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void ordersToBillThenConfirmWithTheSmsCode() throws Exception {
        signIn();
        Activity main = open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), WriteoffMainActivity.class));
        main.findViewById(R.id.order_view).performClick();
        Activity orders = open(nextStarted());
        // right_txt is the orders screen's entry to the list of orders waiting to be settled.
        orders.findViewById(R.id.right_txt).performClick();
        Activity service = open(nextStarted());
        RecyclerView rows = service.findViewById(R.id.recyleview);
        // Two orders wait to be settled; data idles the looper on each poll, so the adapter can
        // receive them.
        waitFor(() -> data(rows) == 2);
        assertEquals(2, data(rows));

        holder(rows, 0).findViewById(R.id.check_name).performClick();
        // Choosing the first order gives a count of one and a total of 320.00.
        assertEquals("已选：1个订单", text(service, R.id.check_nums_txt));
        assertEquals("合计：¥ 320.00", text(service.findViewById(R.id.bottom_view), R.id.amount));
        service.findViewById(R.id.submit_btn).performClick();
        // Waits for the showing dialog that holds the confirm button before tapping it, so a
        // dialog still being built is not used.
        Dialog made = dialogWith(com.callavex.lib_core.R.id.lib_core_dialog_confirm);
        made.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        Activity bills = open(nextStarted());
        // The service screen stays open behind the bill list, and its list is reloaded with only
        // the other order left.
        waitFor(() -> data(rows) == 1);
        // A fresh choice after the bill counts only itself.
        holder(rows, 0).findViewById(R.id.check_name).performClick();
        // The remaining order is 200.00, and the total counts only it, not the earlier 320.00
        // choice.
        assertEquals("合计：¥ 200.00", text(service.findViewById(R.id.bottom_view), R.id.amount));

        RecyclerView billRows = bills.findViewById(R.id.recyleview);
        waitFor(() -> data(billRows) == 2);
        // The new bill comes first with 申请结算; the second shows 已支付.
        assertEquals("申请结算", text(holder(billRows, 0), R.id.to_bill_btn));
        assertEquals("已支付", text(holder(billRows, 1), R.id.to_bill_btn));

        Dialog code = askCode(billRows);
        code.findViewById(R.id.require_verfycode).performClick();
        settle();
        // The sent code is read from the backend's AftermarketArea record of the last SMS to that
        // number.
        String sent = AftermarketArea.latest().lastSmsCode("13800000000");
        // A wrong code of the same length: the first character goes up by one, with 9 wrapping to
        // 0, so 4721 gives 5721 and 9012 gives 0012.
        String wrong = sent.charAt(0) == '9' ? "0" + sent.substring(1) : (char) (sent.charAt(0) + 1) + sent.substring(1);
        ((EditText) code.findViewById(R.id.verfy_code_edt)).setText(wrong);
        code.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        settle();
        assertTrue(texts(bills.getWindow().getDecorView()).contains("验证码错误"));
        // A refused code leaves the bill's button at 申请结算.
        assertEquals("申请结算", text(holder(billRows, 0), R.id.to_bill_btn));

        // The clock moves two seconds before the same 申请结算 button is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A fresh dialog is opened for the right code; the code sent before is reused and no new
        // one is requested.
        code = askCode(billRows);
        ((EditText) code.findViewById(R.id.verfy_code_edt)).setText(sent);
        code.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        waitFor(() -> "已申请待支付".equals(text(holder(billRows, 0), R.id.to_bill_btn)));
        assertEquals("已申请待支付", text(holder(billRows, 0), R.id.to_bill_btn));
    }

    /** The first bill's "申请结算", and the code dialog it opens. */
    private static Dialog askCode(RecyclerView billRows) throws InterruptedException {
        holder(billRows, 0).findViewById(R.id.to_bill_btn).performClick();
        return dialogWith(R.id.verfy_code_edt);
    }

    private static int data(RecyclerView list) {
        // Idling first runs posted updates, so each poll inside waitFor sees the adapter's latest
        // data.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The row as laid out on the screen. */
    private static View holder(RecyclerView list, int position) {
        // Measured and laid out on every call, so a row that appeared since the last layout has a
        // view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog dialogWith(int id) throws InterruptedException {
        // A dialog that is showing but lacks the view, such as one shown while a request runs,
        // keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
