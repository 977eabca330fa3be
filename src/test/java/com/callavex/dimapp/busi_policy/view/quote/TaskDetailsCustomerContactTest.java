/*
 * Checks the two contact paths of task details against the backend: a platform call and a platform
 * text. Each action opens a bottom sheet as the activity's last fragment, which sheet finds by
 * waiting until that fragment is a DialogFragment with a live dialog. The call must raise a dialog
 * saying it was placed and add a record at the head of the call list. The text opens a prefilled
 * message whose send ends in a success toast.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_policy.view.CallRecordListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The customer of a task reached from its details through the platform: a recorded call placed
 * (通话记录) and listed in the call records, and a text sent (平台发送, the dealer having one-click pay).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsCustomerContactTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void theCustomerIsCalledAndTextedThroughThePlatform() throws Exception {
        signIn();
        TaskDetailsMainActivity details = open(route("/policy/TaskDetailsMainActivity").withString("taskId", "1001"));
        View root = details.getWindow().getDecorView();
        // The phone loads after the screen opens; waiting for non-empty text avoids comparing
        // before the details arrive.
        waitFor(() -> text(root, R.id.call_phone_txt).length() > 0);
        assertEquals("13912340001", text(root, R.id.call_phone_txt));

        details.findViewById(R.id.store_repair_call).performClick();
        // clickText finds the sheet's choice by its label.
        ClaimScreens.clickText(sheet(details).getWindow().getDecorView(), "通话记录");
        // The null check covers the time before any dialog exists; only the start of the message
        // is matched here, and the assertion below checks it in full.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "电话已呼出"));
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "电话已呼出，请等待接听"));
        CallRecordListActivity records = open(route("/policy/CallRecordListActivity"));
        RecyclerView calls = records.findViewById(R.id.recyleview);
        // Four records, the new call among them, show the call reached the backend; the new one is
        // expected at position 0.
        waitFor(() -> calls.getAdapter().getItemCount() == 4);
        assertEquals("演示用户", column(calls, R.id.name).get(0)); // the newest call, placed by the user

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a tap later than ClickUtil's double-tap window
        details.findViewById(R.id.send_sms).performClick();
        ClaimScreens.clickText(sheet(details).getWindow().getDecorView(), "平台发送");
        // The message dialog is read without waiting, so the sheet's choice must show it at once.
        Dialog text = ShadowDialog.getLatestDialog();
        // The prefilled text carries the task's owner and plate, proving the message was built
        // from the loaded task.
        assertTrue(hasText(text.getWindow().getDecorView(), "尊敬的张伟车主您好！您的爱车沪A12345"));
        ClaimScreens.clickText(text.getWindow().getDecorView(), "发送");
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    /** The bottom sheet of two choices the task details show last. */
    private static Dialog sheet(TaskDetailsMainActivity details) throws InterruptedException {
        // getDialog is null until the fragment creates its dialog, so both conditions must hold
        // before the cast below.
        waitFor(() -> last(details) instanceof DialogFragment && ((DialogFragment) last(details)).getDialog() != null);
        return ((DialogFragment) last(details)).getDialog();
    }

    private static Fragment last(TaskDetailsMainActivity details) {
        List<Fragment> fragments = details.getSupportFragmentManager().getFragments();
        // Null for an empty manager, so the instanceof test in sheet fails instead of throwing.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
