/*
 * Walks one call through the lead list, the dialler and the lead's details, against a backend held
 * in a static field so the test can read the requests it received. The list activity is built with
 * an ActivityController rather than the shared open helper, because the test must pause, stop,
 * start and resume it to imitate leaving for the phone app and coming back. The call-monitor
 * request is checked as absent before that round trip and present after it, which ties the report
 * to the return to the foreground.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.backend.BackendServer;

/** Calling a 平安 lead from the list: its virtual number is dialled, the call reported when the app is back in front, and it shows in the lead's flow. */
@RunWith(RobolectricTestRunner.class)
public class ClaimCallPhoneTest {

    /**
     * Kept from startBackend so the test can read recorded requests by path.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = ClaimScreens.startBackend();
    }

    @Test
    public void aCallIsDialledAndRecorded() throws Exception {
        ClaimScreens.signIn();
        // Granted up front, because the dialled intent checked below is expected to be
        // ACTION_CALL, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The process lifecycle, as lifecycle-process's manifest entry starts it with the app.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Navigating through ARouter records the started intent, and nextStarted() hands that
        // intent to buildActivity so the activity gets the same intent as in the app.
        ARouter.getInstance().build("/claim/ClaimMainListActivity").navigation();
        ActivityController<ClaimMainListActivity> lists = Robolectric.buildActivity(ClaimMainListActivity.class, ClaimScreens.nextStarted()).setup();
        ClaimScreens.settle();
        Activity screen = lists.get();
        ClaimBaseFragment call = null;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof CallContactFragment) {
                call = (ClaimBaseFragment) f;
            }
        }
        // Row 0: 沪B22222 of 平安 (paic), pushed last.
        call.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_phone_item).performClick();
        ClaimScreens.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ClaimScreens.texts(confirm.getWindow().getDecorView()).contains("拨打 17000000102 吗?"));
        clickText(confirm.getWindow().getDecorView(), "确定");
        Intent dial = ClaimScreens.nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:17000000102", dial.getDataString());

        // The phone app in front, then the app again: back in the foreground it reports the call made.
        assertTrue(backend.getRequests("app/pushRepair/callMonitor").isEmpty());
        lists.pause().stop();
        // One second on the idle main looper stands for the time spent in the phone app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lists.start().resume();
        ClaimScreens.settle();
        JsonObject monitor = backend.getRequests("app/pushRepair/callMonitor").get(0);
        assertEquals(Arrays.asList("102", "17000000102", "NO_CONTACT"), Arrays.asList(monitor.get("taskId").getAsString(),
                monitor.get("mobile").getAsString(), monitor.get("taskStatus").getAsString()));

        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "102").navigation();
        ClaimScreens.open(ClaimScreens.nextStarted());
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "102").navigation();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        RecyclerView list = details.findViewById(R.id.recyleview);
        // Row 1 is created and bound straight through the adapter rather than read from the
        // layout. Its nested list holds the titles of the flow entries.
        RecyclerView.ViewHolder flow = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(flow, 1);
        assertTrue(ClaimScreens.rowTexts(flow.itemView.findViewById(R.id.recyleview), R.id.repair_detail_item_title).contains("电话联系客户"));
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given one. It returns as soon
     * as a performClick returns true; a matching view whose click returns false lets the search go
     * on to the next child.
     */
    private static boolean clickText(View view, String text) {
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
