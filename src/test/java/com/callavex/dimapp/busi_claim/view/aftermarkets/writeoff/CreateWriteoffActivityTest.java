/*
 * Signs in against the backend from ClaimScreens.startBackend, kept in a static field so the test
 * can read the requests it received, by path. The write-off form is opened with a coupon fetched
 * through the real scan query. A loss amount must trigger an indemnity trial. A submit with one of
 * the two pictures must be refused. Both pictures are then uploaded, the form is stored as a draft
 * through temp_txt and then submitted, and the success page leads to the orders list. pickPicture
 * drives the tile, the sheet's album entry and a faked picker result, and waits for one more
 * upload request each time.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponse;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponseBean;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order.OrderListManagerActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import standin.backend.BackendServer;

/**
 * Write-off of the dealer's non-auto claim coupon (two required pictures): the loss amount is
 * trialled into the indemnity (capped at the coupon's 500), a submit with one picture is refused
 * for the missing required one, with both it is saved as a draft and then submitted; the success
 * page leads to the orders, which list it waiting for review.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateWriteoffActivityTest {

    /**
     * Shared by the test and pickPicture; getRequests(path) lists what the server received on that
     * path, each with fields read through get(name).getAsString().
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = startBackend();
    }

    @Test
    public void requiredPicturesTrialDraftAndSubmit() throws Exception {
        signIn();
        // Granted before the form opens, so the picture flow below runs with camera and storage
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // The coupon travels as the Serializable extra bean and is the server's own scan answer
        // for WO202612000001, not a hand-built bean.
        CreateWriteoffActivity form = (CreateWriteoffActivity) open(new Intent(RuntimeEnvironment.getApplication(), CreateWriteoffActivity.class)
                .putExtra("bean", scanned("WO202612000001")));

        // A lone "." on the way to an amount asks for no trial and leaves the form open.
        ((TextView) form.findViewById(R.id.report_amount_edt)).setText(".");
        // Advancing the clock 300 ms lets a trial posted with a delay run; for a lone dot none may
        // be sent, so the calcIndemnityAmount request list must stay empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(backend.getRequests("app/writeoff/calcIndemnityAmount").isEmpty());
        ((TextView) form.findViewById(R.id.report_amount_edt)).setText("800");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 800 is entered and 500 must come back, the coupon's cap; the trial answer arrives
        // asynchronously, so the text is polled first.
        waitFor(() -> "500".equals(text(form, R.id.report_pay_amount_txt)));
        assertEquals("500", text(form, R.id.report_pay_amount_txt));

        pickPicture(form, 0);
        ((TextView) form.findViewById(R.id.report_no_edt)).setText("RPIC2026120101");
        ((TextView) form.findViewById(R.id.loss_time_txt)).setText("2026-12-08");
        ((TextView) form.findViewById(R.id.report_people_edt)).setText("张三");
        ((TextView) form.findViewById(R.id.report_people_phone_edt)).setText("13900000001");
        // Only picture slot 0 is filled, so this submit must be refused with 请上传必须图片, and no
        // submit request may reach the server.
        form.findViewById(R.id.sure_writeoff_txt).performClick();
        settle();
        assertTrue(texts(form.getWindow().getDecorView()).contains("请上传必须图片"));
        assertTrue(backend.getRequests("app/writeoff/submit").isEmpty());

        pickPicture(form, 1);
        // Each picture goes up for its slot (sort from 1) of the scanned coupon, as the server files it.
        assertEquals(java.util.Arrays.asList("WO202612000001:1", "WO202612000001:2"), backend.getRequests("app/writeoff/uploadAndVerification").stream()
                .map(upload -> upload.get("writeCode").getAsString() + ":" + upload.get("sort").getAsString()).collect(java.util.stream.Collectors.toList()));
        // The clock moves two seconds here and before the submit below, so each button tap comes
        // well after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id.temp_txt).performClick();
        // The draft's outcome is seen only in the latest toast text, polled until it reads 暂存成功.
        waitFor(() -> "暂存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂存成功", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id.sure_writeoff_txt).performClick();
        // The submit's result is the next started screen, the success page, whose service name is
        // checked.
        Activity success = open(nextStarted());
        assertEquals("服务内容：非车险理赔券", text(success, R.id.name));
        success.findViewById(R.id.order_btn).performClick();
        // The order button's intent is taken from the success activity's own shadow rather than
        // the application's, then opened.
        Intent ordersIntent = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderListManagerActivity.class.getName(), ordersIntent.getComponent().getClassName());
        Activity orders = open(ordersIntent);
        // The draft became the submitted order: one new row, amount 500 waiting for review.
        RecyclerView all = orders.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The orders load asynchronously; five rows are the four already there plus the one just
        // submitted, as the class comment's one new row implies.
        waitFor(() -> all.getAdapter() != null && ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData().size() >= 5);
        assertEquals(5, ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData().size());
        // The first row is created and bound through the adapter with view type 0, without laying
        // the list out.
        RecyclerView.ViewHolder first = all.getAdapter().createViewHolder(all, 0);
        all.getAdapter().bindViewHolder(first, 0);
        assertEquals("非车险理赔券", text(first.itemView, R.id.name));
        assertEquals("待审核", text(first.itemView, R.id.status));
        assertEquals("¥500.00", text(first.itemView, R.id.amount));
        // The page total 1670.00 includes the new order's 500.00.
        assertEquals("1670.00", text(orders, R.id.total_amount_txt));
    }

    /** The coupon as the scan answers it. */
    private static WriteoffScanResponseBean scanned(String code) throws InterruptedException {
        // Same pattern as the login helper: the callback stores the answer in an AtomicReference,
        // and waitFor polls until it is set.
        AtomicReference<WriteoffScanResponse> result = new AtomicReference<>();
        AftermarketRepositoryManager.getInstance().queryInfoByQrCode(code, new ICallBack<WriteoffScanResponse>() {
            @Override
            public void onSuccess(BaseResponse response, WriteoffScanResponse data) {
                result.set(data);
            }
        });
        waitFor(() -> result.get() != null);
        // Only the writeoffMO part of the answer is returned, since that is the type the form's
        // bean extra takes.
        return result.get().getWriteoffMO();
    }

    /** A tap on the picture tile, the album in the sheet, and a picture chosen there. */
    private static void pickPicture(CreateWriteoffActivity form, int tile) throws Exception {
        RecyclerView tiles = form.findViewById(R.id.writeoff_attatch_recyclerview);
        // An exact width with an AT_MOST 1920 height lets the tile grid take its natural height,
        // which the layout call then uses.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 1080, tiles.getMeasuredHeight());
        tiles.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.add_image_icon).performClick();
        // Idling after each click lets the sheet appear and then lets the picker start before
        // either is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mPhotoSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pick intent comes from the form's record of startActivityForResult, so the faked
        // result can be matched to it; it must be ACTION_PICK.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The same start is also queued on the application; taking it off here keeps a later
        // nextStarted from returning it as a new screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A real 80 by 60 JPEG is written for each tile into the cache directory, so the form gets
        // an actual image file behind the returned Uri.
        File picture = new File(form.getCacheDir(), "loss_" + tile + ".jpg");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The upload count before the result is kept, so the wait below can see that this picture
        // added at least one upload request.
        int uploads = backend.getRequests("app/writeoff/uploadAndVerification").size();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> backend.getRequests("app/writeoff/uploadAndVerification").size() > uploads);
        settle();
        // Fails if the wait ran out with no new upload request.
        assertFalse(backend.getRequests("app/writeoff/uploadAndVerification").size() == uploads);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
