/*
 * Follows one round trip from the H5 home to a lead's details and back, and checks the two
 * app/buryingPoint/save records the backend receives: their from and to pages, the back marker, a
 * shared linkId and consecutive sort values. The lead list opens with its guide marked as seen, a
 * row is clicked after a manual layout, and each record is awaited before the next action, so
 * their order is fixed.
 */
package com.callavex.dimapp.main.base.mvvm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_claim.view.claim.CallContactFragment;
import com.callavex.dimapp.busi_claim.view.claim.ClaimBaseFragment;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.dimapp.main.view.custom.MainWebViewFragment;
import com.callavex.lib_core.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.BackendServer;

/**
 * The link tracking of a page opened from the H5 home: the hop to a lead's details and the hop
 * back reach the backend as app/buryingPoint/save records, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTrackingTest {

    /**
     * Kept to read the tracking records the app sends.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = MainScreens.startBackend();
    }

    @Test
    public void theHopToALeadAndTheHopBackAreRecorded() throws Exception {
        MainScreens.signIn();
        SpUtils.saveBoolean("is_first", true); // the lead lists' guide was seen before
        MainConfigActivity main = Robolectric.buildActivity(MainConfigActivity.class).setup().get();
        WebJsInterface home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebViewFragment) {
                home = (WebJsInterface) shadowOf(((MainWebViewFragment) f).mWebView).getJavascriptInterface("jsChannel");
            }
        }
        // pageCode "0" opens the lead list at its first tab; because the guide flag is set, the
        // started intent is the list itself.
        home.goToNative("{\"methodName\":\"toNative\",\"className\":\"/claim/ClaimMainListActivity\",\"propertys\":{\"pageCode\":\"0\"}}");
        BaseActivity leads = (BaseActivity) ClaimScreens.open(ClaimScreens.nextStarted());

        ClaimBaseFragment calls = null;
        // The leads are in CallContactFragment's list; the last match is used, and if there is
        // none, calls stays null.
        for (Fragment f : ((FragmentActivity) leads).getSupportFragmentManager().getFragments()) {
            if (f instanceof CallContactFragment) {
                calls = (ClaimBaseFragment) f;
            }
        }
        RecyclerView list = calls.mRecyclerView;
        // The list is not laid out in a window here, so it is measured and laid out at 1080x1920
        // by hand to bind row 0 before the click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_view).performClick();
        // Each wait pins one record before the next action, so get(0) is the hop there and get(1)
        // the hop back.
        ClaimScreens.waitFor(() -> backend.getRequests("app/buryingPoint/save").size() == 1);
        leads.onBackPressed();
        ClaimScreens.waitFor(() -> backend.getRequests("app/buryingPoint/save").size() == 2);

        List<JsonObject> records = backend.getRequests("app/buryingPoint/save");
        assertEquals(2, records.size());
        JsonObject there = records.get(0);
        JsonObject back = records.get(1);
        assertEquals("首页", there.get("fromPage").getAsString());
        assertEquals("线索详情", there.get("toPage").getAsString());
        assertEquals("线索详情", back.get("fromPage").getAsString());
        assertEquals("首页", back.get("toPage").getAsString());
        assertEquals("back", back.get("subitem1").getAsString());
        assertEquals(there.get("linkId"), back.get("linkId"));
        // The two hops share one linkId, and the back record's sort is one more than the first,
        // e.g. 3 then 4.
        assertEquals(there.get("sort").getAsInt() + 1, back.get("sort").getAsInt());
    }
}
