/*
 * Covers the category screen of a claim being handled and its submit button. The backend is
 * started on a free port and published through the dimapp.baseUrl system property, and sign-in
 * uses the aftermarket test's login helper. Claims are fetched through the repository by plate
 * keyword or by task status, so the test can check a claim's status before and after the screen
 * acts. One test submits a claim that has images and then finds it in the status "4" query. The
 * other expects a claim without images to stay at status "2", with an alert shown and the screen
 * still open.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.login;
import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean.SettlementClaimDetailsBean;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * The photo categories of a claim being handled, with the count of images in each; submitting
 * the claim closes the screen and the claim is listed as submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SeletctImagesActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the server pick a free port. The resulting URL is set as dimapp.baseUrl
        // before any test builds a request.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void categoriesWithCountsThenSubmit() throws Exception {
        login();
        SettlementClaimDetailsBean task = tasks("沪B66881", "").get(0);
        // The claim starts at status "2", the same value the second test expects to remain after a
        // refused submit.
        assertEquals("2", task.getTaskStatus());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeletctImagesActivity.class).putExtra("bean", task);
        SeletctImagesActivity activity = Robolectric.buildActivity(SeletctImagesActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recyleview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        waitFor(() -> adapter.getData().size() > 0);
        assertEquals(4, adapter.getData().size());
        assertEquals("车损照片", ((SelectImagesBean) adapter.getData().get(0)).getSubclassName());
        // A fixed 1080×1920 layout creates the row views, so findViewByPosition can read their
        // counts.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        assertEquals("2", text(recycler, 0, R.id.card_nums));
        assertEquals("0", text(recycler, 1, R.id.card_nums));
        assertEquals("1", text(recycler, 2, R.id.card_nums));

        activity.findViewById(R.id.right_txt).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The submitted claim is now returned first by a status "4" query with an empty keyword.
        assertEquals("CT2026120002", tasks("", "4").get(0).getBusinessNo());
    }

    @Test
    public void aClaimWithoutImagesIsNotSubmitted() throws Exception {
        login();
        SettlementClaimDetailsBean task = tasks("沪C20931", "").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeletctImagesActivity.class).putExtra("bean", task);
        SeletctImagesActivity activity = Robolectric.buildActivity(SeletctImagesActivity.class, intent).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recyleview)).getAdapter();
        waitFor(() -> adapter.getData().size() > 0);

        // Not taken for a double tap of the other test's submit (ClickUtil keeps the last click).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.right_txt).performClick();
        // Idles the main looper so that everything posted by the click has run before the alert is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("alert shown", shows(activity.getWindow().getDecorView(), "请上传影像资料"));
        assertFalse(activity.isFinishing());
        assertEquals("2", tasks("沪C20931", "").get(0).getTaskStatus());
    }

    /**
     * Depth-first search for any TextView whose whole text equals the given string. Unlike a click
     * helper, it does not check whether the view is shown.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a text from the row view at the position through the layout manager. A row that is not
     * laid out gives null and then a NullPointerException.
     */
    private static String text(RecyclerView recycler, int position, int id) {
        return ((TextView) recycler.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /**
     * Queries claims by keyword and status, either of which may be an empty string as the tests
     * pass them. It waits for onSuccess and returns the content list.
     */
    private static List<SettlementClaimDetailsBean> tasks(String keyword, String status) throws InterruptedException {
        SettlementClaimParams params = new SettlementClaimParams();
        params.setKeyword(keyword);
        params.setTaskStatus(status);
        AtomicReference<SettlementClaimListBean> result = new AtomicReference<>();
        SettlementClaimRepositoryManager.getInstance().requestSettlementClaimList(params, new ICallBack<SettlementClaimListBean>() {
            @Override
            public void onSuccess(BaseResponse response, SettlementClaimListBean data) {
                result.set(data);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get().getContent();
    }
}
