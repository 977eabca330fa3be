/*
 * Drives the claim task details screen for task 103 under Robolectric, after signing in against
 * the backend that ClaimScreens starts once for the class. The details are reached by an ARouter
 * route, and the key-factor texts of the first row are read. The test then taps that row's
 * analysis entry and finds the RepairAnalyseDialog among the activity's fragments. It checks that
 * the dialog's WebView loaded a URL ending in the task id and equal to the dialog's own mUrl.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Repair analysis on the lead's details: its key factors, and the analysis page of the lead in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class RepairAnalyseDialogTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void keyFactorsAndTheAnalysisPage() throws Exception {
        ClaimScreens.signIn();
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "103").navigation();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so this needs
        // position 0 of the details list to be bound once the activity is open.
        View car = ((RecyclerView) details.findViewById(R.id.recyleview)).findViewHolderForAdapterPosition(0).itemView;
        ClaimScreens.settle();
        List<String> factors = ClaimScreens.texts(car.findViewById(R.id.ll_key_factor));
        assertTrue(factors.toString(), factors.containsAll(Arrays.asList("本品牌车辆", "出险3天", "已跟进1次")));

        // On a device a WebView's constructor allows CookieSyncManager.getInstance(); Robolectric's does not.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        car.findViewById(R.id.ll_stay_analysis).performClick();
        ClaimScreens.settle();
        RepairAnalyseDialog dialog = null;
        // The dialog is found by type among the support fragment manager's fragments rather than
        // by tag; if several match, the last one in the list is kept.
        for (Fragment f : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            if (f instanceof RepairAnalyseDialog) {
                dialog = (RepairAnalyseDialog) f;
            }
        }
        WebView page = dialog.getDialog().findViewById(R.id.wv_dialog);
        // Robolectric's WebView shadow records the URL handed to it instead of fetching it, so the
        // assertions compare that recorded string.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&taskId=103"));
        assertEquals(dialog.mUrl, url);
    }
}
