/*
 * Drives the re-quote form through a full ID-card scan, with a fake OCR service in place of the
 * real one. The test opens the form with a task's quote parameters and waits for the owner loaded
 * from the backend. It then clicks the scan button and builds the scanner activity by hand from
 * the intent the form started. A JPEG written to the cache directory is handed back as the album
 * result, the result dialog is confirmed, and the scanner's result is fed back to the form, whose
 * owner fields must then hold what the fake read.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.nextStarted;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.text;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.ScanImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Re-quote with a scanned ID card: from the re-quote form the owner's card is scanned (its photo
 * picked from the album), read,
 * and the name and number read from it are filled into the owner's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplementCarInfoScanTest {

    /** Reads every picture as the front of 李四's ID card. */
    private static class IdCardReader implements OCR.Service {
        /**
         * Gives a fixed, non-null token whatever the keys passed in.
         */
        @Override
        public String accessToken(String ak, String sk) {
            return "token";
        }

        /**
         * The other readers have nothing to report and return null; this test relies on idCard
         * alone.
         */
        @Override
        public OcrResponseResult vehicleLicense(File image) {
            return null;
        }

        @Override
        public OcrResponseResult businessLicense(File image) {
            return null;
        }

        @Override
        public GeneralResult generalBasic(File image) {
            return null;
        }

        @Override
        public IDCardResult idCard(File image, String side) {
            // Every call yields the same card, whatever the image or side; the name and number are
            // the two fields later checked on the form, and the rest only fill out the result.
            IDCardResult result = new IDCardResult();
            result.setName(new Word("李四"));
            result.setIdNumber(new Word("310101199001011234"));
            result.setAddress(new Word("上海市黄浦区"));
            result.setGender(new Word("男"));
            result.setEthnic(new Word("汉"));
            result.setBirthday(new Word("19900101"));
            return result;
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        QuoteJobSupport.startBackend();
    }

    @Test
    public void scannedIdCardFillsTheOwner() throws Exception {
        // Installed before anything scans, so the scanner reads through the fake and not the
        // network.
        OCR.setService(new IdCardReader());
        QuoteJobSupport.signIn();
        // Granted up front so permission checks on the scan path pass under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QuetoParams params = new QuetoParams();
        params.setTaskId("1001");
        params.setInsurer("picc");
        params.setDealerCode("D001");
        params.setIsSelectedBiz("1");
        params.setIsSelectedCTP("1");
        // The parameters travel as a serializable extra under quetoParams; the owner's fields are
        // filled from the backend afterwards, hence the wait below.
        SupplementCarInfoActivity form = open(route("/policy/SupplementCarInfoActivity").withSerializable("quetoParams", params).withString("errorMsg", "车主信息有误"));
        View screen = form.getWindow().getDecorView();
        // The null check covers the moment before the layout is inflated; the original owner must
        // show before the scan, so the final assertion proves a replacement and not a first fill.
        waitFor(() -> screen.findViewById(R.id.owner_name) != null && text(screen, R.id.owner_name).equals("张伟"));
        assertEquals("张伟", text(screen, R.id.owner_name));

        form.findViewById(R.id.scan_ocr_img).performClick();
        // Robolectric does not start the scanner itself; the recorded intent is kept both to build
        // the scanner and to match the result handed back to the form.
        Intent scan = nextStarted();
        ScanImageActivity scanner = Robolectric.buildActivity(ScanImageActivity.class, scan).setup().get();
        // The card's photo is picked from the album.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id_card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The fake reader ignores the image, so any decodable JPEG will do; 640x400 at quality
            // 90 only has to produce a real file.
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        scanner.findViewById(R.id.open_album_btn).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // The album result carries the file's URI as its data, the shape a gallery pick returns.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The scanned result shows in a dialog that appears later, so the test waits for it before
        // clicking its confirm button.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.scan_code_result_config).performClick();
        // Passing the scanner's own result code and intent back stands in for the framework
        // delivering onActivityResult to the form.
        shadowOf(form).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertEquals("李四", text(screen, R.id.owner_name));
        assertEquals("310101199001011234", text(screen, R.id.card_no));
    }
}
