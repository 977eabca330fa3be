/*
 * Checks the video button on settlement home rows. The test signs in, grants fine location and
 * simulates a GPS fix, opens the home screen and finds two claim rows by their business numbers.
 * One row's button must not be visible. The other row's button must start the video module, whose
 * first screen is opened from the started intent and checked for the report number, plate and
 * address fields. Adapter positions include the list's header views, so data indexes are shifted
 * by getHeaderLayoutCount before any view holder is looked up.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.open;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.signIn;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.startBackend;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean.SettlementClaimDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansalix.video.MainVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The video button of a settlement claim row: shown for a PICC claim waiting to be handled (not
 * for the CPIC one), it fetches the assessment's start info and opens the video module's first
 * screen with the claim's report number, plate and the phone's address (the location setting's
 * default place), which the case and its result then carry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementVideoButtonTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void theRowsVideoButtonOpensTheVideoAssessment() throws Exception {
        signIn();
        // The permission is granted and the fix simulated before the screen opens, so that any
        // location lookup the screen makes already has both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        SettlementClaimMainActivity main = (SettlementClaimMainActivity) open(new Intent(RuntimeEnvironment.getApplication(), SettlementClaimMainActivity.class));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // All four home rows must be loaded before their indexes are searched.
        waitFor(() -> adapter.getData().size() == 4);
        List<?> rows = adapter.getData();
        // -1 means not found. If a business number were missing, the later lookup would land on a
        // header or on no holder at all.
        int picc = -1;
        int cpic = -1;
        for (int i = 0; i < rows.size(); i++) {
            String no = ((SettlementClaimDetailsBean) rows.get(i)).getBusinessNo();
            // The ternary keeps the previous value on a mismatch, so after the loop each variable
            // holds the index of its matching row.
            picc = no.equals("VA20261213000001") ? i : picc;
            cpic = no.equals("CT2026120003") ? i : cpic;
        }
        // Data index i sits at adapter position i plus the header count; for example, data index 2
        // with one header is holder position 3.
        assertNotEquals(View.VISIBLE, row(list, cpic + adapter.getHeaderLayoutCount()).findViewById(R.id.go_video_activity).getVisibility());

        // The click fetches the start info first, so nextStarted waits for the intent to be
        // recorded.
        row(list, picc + adapter.getHeaderLayoutCount()).findViewById(R.id.go_video_activity).performClick();
        Intent started = nextStarted();
        assertEquals(MainVideoActivity.class.getName(), started.getComponent().getClassName());
        // The video activity is driven from the recorded intent, so its fields show exactly what
        // the button passed along.
        MainVideoActivity video = (MainVideoActivity) open(started);
        assertEquals("RDAA2026310000000001AB", ((EditText) video.findViewById(com.lansalix.video.R.id.ReportNo_Ed)).getText().toString());
        assertEquals("沪A12345", ((EditText) video.findViewById(com.lansalix.video.R.id.LicensePlateNumber_Ed)).getText().toString());
        assertEquals("上海市黄浦区人民大道200号", ((TextView) video.findViewById(com.lansalix.video.R.id.markv_Tv)).getText().toString());
    }

    private static View row(RecyclerView list, int position) {
        // The layout is 4000 pixels tall so every row gets a bound holder at once; without a
        // layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
