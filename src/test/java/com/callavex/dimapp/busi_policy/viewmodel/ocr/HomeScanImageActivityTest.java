/*
 * Swaps the OCR service for LicenceReader, which returns a fixed driving-licence reading, then
 * signs in to the backend and opens the tool screen. From there OCRPermissionManager.HomeOCROpen
 * is called with 200 and "QUOTE", and the intent it starts is used to build the scanner. The
 * scanner is switched to driving-licence mode and fed a blank bitmap, and the result dialog's
 * confirm button is pressed. The next started intent must route to policyTaskInfo, carrying the
 * task id and the 首页扫描 origin in its param map.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.nextStarted;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

/**
 * The home scanner opened for a quote (as the H5 home menu opens it): a driving licence photo is
 * read, the scanned car's renewal task is looked up, and the scan is handed on to that task's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScanImageActivityTest {

    /** Reads every picture as the driving licence of the dealer's car 沪A12345 (task 1001). */
    private static class LicenceReader implements OCR.Service {
        @Override
        public String accessToken(String ak, String sk) {
            // Any fixed token serves, since no real service is called.
            return "token";
        }

        @Override
        public OcrResponseResult vehicleLicense(File image) {
            // Answers in the words_result shape keyed by Chinese field names, with the plate the
            // test expects the backend to match to task 1001.
            return new OcrResponseResult("{\"words_result\":{\"号牌号码\":{\"words\":\"沪A12345\"},"
                    + "\"车辆识别代号\":{\"words\":\"LSGPC52U6AF102345\"},\"发动机号码\":{\"words\":\"E1023451\"},"
                    + "\"品牌型号\":{\"words\":\"别克SGM7150\"},\"注册日期\":{\"words\":\"20200618\"},"
                    + "\"发证日期\":{\"words\":\"20200618\"},\"所有人\":{\"words\":\"张伟\"}}}");
        }

        @Override
        public OcrResponseResult businessLicense(File image) {
            // The other document kinds answer null; only the driving-licence path is exercised
            // here.
            return null;
        }

        @Override
        public GeneralResult generalBasic(File image) {
            return null;
        }

        @Override
        public IDCardResult idCard(File image, String side) {
            return null;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        QuoteJobSupport.startBackend();
    }

    @Test
    public void drivingLicenceScanOpensTheCarsTask() throws Exception {
        OCR.setService(new LicenceReader());
        QuoteJobSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(route("/policy/ToolActivity"));
        new OCRPermissionManager().HomeOCROpen(200, "QUOTE");
        // nextStarted yields the intent HomeOCROpen launched, so the scanner is built with exactly
        // the extras it set.
        Intent scan = nextStarted();
        HomeScanImageActivity scanner = Robolectric.buildActivity(HomeScanImageActivity.class, scan).setup().get();

        // The VIN button puts the scanner into driving-licence mode, which the title then
        // confirms.
        scanner.findViewById(R.id.scan_vin_btn).performClick();
        assertEquals("行驶证识别", ((TextView) scanner.findViewById(R.id.title_txt)).getText().toString());
        // A blank 64x40 bitmap is enough because LicenceReader ignores the image.
        scanner.resultCallBack(null, Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888));
        // Idling lets the recognition result reach the main thread and show its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.scan_code_result_config).performClick();

        // Confirming the dialog starts the task page; its route and serialized param map are what
        // the assertions read.
        Intent task = nextStarted();
        assertEquals("policyTaskInfo", task.getStringExtra("route"));
        Map<?, ?> param = (Map<?, ?>) task.getSerializableExtra("param");
        assertEquals("1001", param.get("taskId"));
        assertEquals("首页扫描", param.get("fromPage"));
    }
}
