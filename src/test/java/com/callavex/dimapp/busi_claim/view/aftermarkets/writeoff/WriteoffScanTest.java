/*
 * Logs in with the helpers of AftermarketClueActivityTest, grants the camera and registers one
 * camera with ShadowCamera so ScanQrActivity can be built. Codes are fed straight to checkResult
 * instead of through the camera. An unknown code must bring the rescan message dialog. The
 * dealer's WO202612000001 must bring the coupon dialog, whose confirm starts the cardTicket route
 * with the coupon under writeoffMO in param. That map is turned back into a
 * WriteoffScanResponseBean through a JSON round trip and used to build CreateWriteoffActivity,
 * whose name, plate and attachment tiles are checked.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.login;
import static com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponseBean;
import com.callavex.lib_core.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.backend.BackendServer;

/**
 * Write-off of a coupon: the scan tile opens the scanner; an unknown code offers a rescan; the
 * dealer's coupon is shown in a dialog and goes on to the card-ticket page, whose data open the
 * write-off form.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteoffScanTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void scanACouponAndOpenTheWriteoffForm() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers camera 0, so the scanner finds a camera to open under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        WriteoffMainActivity main = Robolectric.buildActivity(WriteoffMainActivity.class).setup().get();
        main.findViewById(R.id.scan_code_view).performClick();
        Intent scanIntent = nextStarted();
        assertEquals(ScanQrActivity.class.getName(), scanIntent.getComponent().getClassName());
        ScanQrActivity scan = Robolectric.buildActivity(ScanQrActivity.class, scanIntent).setup().get();

        // The code is handed to checkResult as text, with no camera frame involved.
        scan.checkResult("WO000000000000");
        Dialog error = dialogWith(com.callavex.lib_core.R.id.lib_core_dialog_message);
        assertEquals("无效的券码是否重新扫描", text(error, com.callavex.lib_core.R.id.lib_core_dialog_message));
        // Dismissed before the next code, so only the coupon dialog is left showing afterwards.
        error.dismiss();

        scan.checkResult("WO202612000001");
        Dialog dialog = dialogWith(R.id.coupon_name);
        assertEquals("非车险理赔券", text(dialog, R.id.coupon_name));
        dialog.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        Intent flutter = nextStarted();
        assertEquals("cardTicket", flutter.getStringExtra("route"));
        // The param extra is a map whose writeoffMO entry is itself a map of the coupon's fields.
        Map<?, ?> mo = (Map<?, ?>) ((Map<?, ?>) flutter.getSerializableExtra("param")).get("writeoffMO");
        assertEquals("WO202612000001", mo.get("writeCode"));

        // Serialising the map to JSON and reading it back yields the bean type that
        // CreateWriteoffActivity takes as its bean extra.
        WriteoffScanResponseBean bean = JsonUtil.stringToObject(JsonUtil.objectToString(mo), WriteoffScanResponseBean.class);
        Intent form = new Intent(RuntimeEnvironment.getApplication(), CreateWriteoffActivity.class).putExtra("bean", bean);
        CreateWriteoffActivity create = Robolectric.buildActivity(CreateWriteoffActivity.class, form).setup().get();
        assertEquals("非车险理赔券", ((TextView) create.findViewById(R.id.coupon_name)).getText().toString());
        assertEquals("沪A12345", ((TextView) create.findViewById(R.id.top_lisceno)).getText().toString());
        // One tile for each required image the coupon names.
        RecyclerView attachments = create.findViewById(R.id.writeoff_attatch_recyclerview);
        // The count of 2 is the number of required images this coupon names.
        assertEquals(2, attachments.getAdapter().getItemCount());
    }

    private static Intent nextStarted() throws InterruptedException {
        // Waits until some start is queued; waitFor returns after about ten seconds either way, so
        // the assertNotNull below reports a missing screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** The showing dialog that holds the view (the progress dialog comes and goes first). */
    private static Dialog dialogWith(int id) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
