package com.callavex.dimapp.busi_claim.view.claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Calling a 平安 lead from the list: its virtual number is dialled, and the call shows in the lead's flow once the details upload it. */
@RunWith(RobolectricTestRunner.class)
public class ClaimCallPhoneTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void aCallIsDialledAndRecorded() throws Exception {
        ClaimScreens.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity screen = ClaimScreens.open("/claim/ClaimMainListActivity");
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

        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "102").navigation();
        ClaimScreens.open(ClaimScreens.nextStarted());
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "102").navigation();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        RecyclerView list = details.findViewById(R.id.recyleview);
        RecyclerView.ViewHolder flow = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(flow, 1);
        assertTrue(ClaimScreens.rowTexts(flow.itemView.findViewById(R.id.recyleview), R.id.repair_detail_item_title).contains("电话联系客户"));
    }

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
