/*
 * Drives the claim task list as a user would. It signs in, opens the waiting list with status 1
 * and finds the row with a given business number. The list is laid out so that row's view holder
 * exists, and its video button is clicked. The test then follows two activity starts. It checks
 * the filled case form on the first, and the parcelled case plus the queue text on the second.
 * ClaimScreens supplies sign-in, opening, waiting and reading of the next start.
 */
package com.callavex.dimapp.busi_claim.repository;

import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.open;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.signIn;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.startBackend;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean.SettlementClaimDetailsBean;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementClaimListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;
import com.lansalix.video.activity.VideoFeeCallWatingActivity;
import com.lansalix.video.bean.UnfinishedCaseListBean.CaseListBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starting a video assessment from the task list's video button: the phone's location (the
 * location setting's default place) and the start info of the backend open the video module's
 * first screen with the case and the address filled in, the module signs its user in on the video
 * survey server (the initiator's name and phone come from there), and the case goes on to the
 * waiting screen with the report number and the address.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAssessmentStartTest {

    /**
     * Expected both in the form's address view and in the case handed to the waiting screen.
     */
    private static final String ADDRESS = "上海市黄浦区人民大道200号";

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void theTaskListsVideoButtonOpensTheCaseFormAndTheWaitingScreen() throws Exception {
        signIn();
        // As the home screen's 待处理 tile opens the list.
        Intent waitingTasks = new Intent(RuntimeEnvironment.getApplication(), SettlementClaimListActivity.class);
        // Wrapped in an ArrayList because putStringArrayListExtra takes one, and List.of alone
        // would not do.
        waitingTasks.putStringArrayListExtra("status", new ArrayList<>(List.of("1")));
        SettlementClaimListActivity tasks = (SettlementClaimListActivity) open(waitingTasks);
        RecyclerView list = tasks.findViewById(com.callavex.dimapp.R.id.recyleview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list data loads asynchronously, so the search waits until at least one row is
        // present.
        waitFor(() -> adapter.getData().size() > 0);
        // Stays -1 if no row has that business number, which then makes the view-holder lookup
        // fail. With duplicates the last match wins, because the loop does not stop early.
        int row = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            row = ((SettlementClaimDetailsBean) adapter.getData().get(i)).getBusinessNo().equals("VA20261213000001") ? i : row;
        }
        // Measuring and laying out at 1080 by 4000 px binds enough rows for
        // findViewHolderForAdapterPosition, which returns null for a row without a bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Header views shift adapter positions, so the header count is added to the data index.
        list.findViewHolderForAdapterPosition(row + adapter.getHeaderLayoutCount()).itemView
                .findViewById(com.callavex.dimapp.R.id.go_video_activity).performClick();

        Intent started = nextStarted();
        assertEquals(MainVideoActivity.class.getName(), started.getComponent().getClassName());
        MainVideoActivity screen = (MainVideoActivity) open(started);
        EditText name = screen.findViewById(R.id.LicensePersonName_Ed);
        // The name arrives asynchronously from the video server's sign-in, so the test waits for
        // it before comparing.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("演示定损员", name.getText().toString());
        assertEquals("13800000000", ((EditText) screen.findViewById(R.id.LicensePersonPhone_Ed)).getText().toString());
        assertEquals("RDAA2026310000000001AB", ((EditText) screen.findViewById(R.id.ReportNo_Ed)).getText().toString());
        assertEquals("沪A12345", ((EditText) screen.findViewById(R.id.LicensePlateNumber_Ed)).getText().toString());
        assertEquals(ADDRESS, ((TextView) screen.findViewById(R.id.markv_Tv)).getText().toString());

        screen.findViewById(R.id.videoLoss_Tv).performClick();
        Intent waiting = nextStarted();
        assertEquals(VideoFeeCallWatingActivity.class.getName(), waiting.getComponent().getClassName());
        // The case travels inside a Bundle extra named caseBean, which holds the Parcelable under
        // the same key.
        CaseListBean task = waiting.getBundleExtra("caseBean").getParcelable("caseBean");
        assertEquals("RDAA2026310000000001AB", task.caseNumber);
        assertEquals(ADDRESS, task.address);
        TextView queue = open(waiting).findViewById(R.id.peerUserName);
        // The queue text is also filled asynchronously, so the test waits for it before comparing.
        waitFor(() -> queue.getText().length() > 0);
        assertEquals("您前面还有2人在排队,请您耐心等待", queue.getText().toString());
    }
}
