/*
 * Checks that the scanner turns each kind of recognition answer into the result its caller reads.
 * FakeService returns fixed readings for every card type. The open helper builds the scanner with
 * the requested engine, and each test feeds it a blank bitmap through resultCallBack and then
 * presses confirm in the result dialog. The finished activity's result code and its "bean" or
 * "vin" extra are then inspected. The plate test uses the backend's recognition instead of the
 * fake, and the last test sets no service at all.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.idcard.TengineID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner hands a picture to the recognition service and turns each kind of answer into the
 * result its caller reads: the "bean" extra with result code 200, typed by the engine the caller
 * asked for, or the VIN with code 800; a plate is read by the backend and its scan saved; a failed
 * recognition keeps the scanner open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanImageActivityTest {

    /** Reads every picture as the same cards, as the cloud service would for a real photo. */
    private static class FakeService implements OCR.Service {
        @Override
        public String accessToken(String ak, String sk) {
            // Any fixed token serves, since no real service is called.
            return "token";
        }

        @Override
        public OcrResponseResult vehicleLicense(File image) {
            // A driving-licence reply in the words_result shape; its 20190315 registration date is
            // what the dialog must show as 2019-03-15.
            return new OcrResponseResult("{\"words_result\":{\"号牌号码\":{\"words\":\"粤B12345\"},"
                    + "\"车辆识别代号\":{\"words\":\"LSVAU2180N2123456\"},\"发动机号码\":{\"words\":\"E123456\"},"
                    + "\"品牌型号\":{\"words\":\"大众牌SVW7\"},\"注册日期\":{\"words\":\"20190315\"},"
                    + "\"发证日期\":{\"words\":\"20190316\"},\"所有人\":{\"words\":\"张三\"}}}");
        }

        @Override
        public OcrResponseResult businessLicense(File image) {
            // The credit code here is what businessLicenceGivesCodeAndName expects back as the
            // bean's code.
            return new OcrResponseResult("{\"words_result\":{\"社会信用代码\":{\"words\":\"91440300MA5F000000\"},"
                    + "\"单位名称\":{\"words\":\"深圳某某汽车销售服务有限公司\"}}}");
        }

        @Override
        public GeneralResult generalBasic(File image) {
            // The single word is the VIN that vinComesBackWithCode800 expects in the "vin" extra.
            GeneralResult result = new GeneralResult();
            result.getWordList().add(new Word("LSVAU2180N2123456"));
            return result;
        }

        @Override
        public IDCardResult idCard(File image, String side) throws OCRError {
            IDCardResult result = new IDCardResult();
            // The side string picks which fields are filled: front gives the holder's details,
            // anything else gives the sign and expiry dates and the issuing authority.
            if ("front".equals(side)) {
                result.setName(new Word("张三"));
                result.setIdNumber(new Word("440301199001011234"));
                result.setAddress(new Word("广东省深圳市"));
                result.setGender(new Word("男"));
                result.setEthnic(new Word("汉"));
                result.setBirthday(new Word("19900101"));
            } else {
                result.setSignDate(new Word("20200101"));
                result.setExpiryDate(new Word("20400101"));
                result.setIssueAuthority(new Word("深圳市公安局"));
            }
            return result;
        }
    }

    @After
    public void tearDown() {
        // Clearing the service keeps one test's fake from leaking into the next;
        // failedRecognitionKeepsTheScannerOpen relies on no service being set.
        OCR.setService(null);
    }

    private ScanImageActivity open(TengineID engine) {
        Intent intent = new Intent();
        // The engine goes in under the key "TengineID", the class's simple name; MODE and
        // resultParams are the same for every test, and resultParams is echoed back in the bean.
        intent.putExtra(TengineID.class.getSimpleName(), engine);
        intent.putExtra("MODE", 2);
        intent.putExtra("resultParams", "IdCard");
        // setup() drives the activity through create, start and resume, so its views and title are
        // ready.
        ActivityController<ScanImageActivity> controller = Robolectric.buildActivity(ScanImageActivity.class, intent).setup();
        return controller.get();
    }

    private static Bitmap photo() {
        // Only FakeService or the backend decides what is read, so a blank bitmap stands for any
        // photo.
        return Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
    }

    private static void confirm() {
        // Idling first lets any posted work show the dialog before it is looked up; its confirm
        // button finishes the scanner with the result.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("the result dialog shows", dialog);
        dialog.findViewById(R.id.scan_code_result_config).performClick();
    }

    @Test
    public void idCardFrontComesBackTypedAsTheEngineAskedFor() {
        OCR.setService(new FakeService());
        ScanImageActivity activity = open(TengineID.TIDCARD2);
        // The TIDCARD2 engine opens on the front side, as the title shows.
        assertEquals("身份证正面识别", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

        activity.resultCallBack(null, photo());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("姓名：张三", ((TextView) dialog.findViewById(R.id.scan_code_result_vin)).getText().toString());
        confirm();

        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        OcrScanResultResponse bean = (OcrScanResultResponse) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("TIDCARD2", bean.getType());
        assertEquals("IdCard", bean.getResultParams());
        // The id number and gender come from FakeService's front-side words.
        assertEquals("440301199001011234", bean.getIdCard().getIdNo());
        assertEquals("男", bean.getIdCard().getGender());
        assertNotNull(bean.getFilePath());
    }

    @Test
    public void idCardBackAfterSwitchingSide() {
        OCR.setService(new FakeService());
        ScanImageActivity activity = open(TengineID.TIDCARD2);
        // The back button switches sides, so the bean's type becomes TIDCARDBACK even though the
        // engine asked for was TIDCARD2.
        activity.findViewById(R.id.scan_card_back_btn).performClick();
        assertEquals("身份证背面识别", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

        activity.resultCallBack(null, photo());
        confirm();

        OcrScanResultResponse bean = (OcrScanResultResponse) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("TIDCARDBACK", bean.getType());
        // The back side's sign date 20200101 and expiry 20400101 come back as numeric effect and
        // expiry dates, and the expiry must be the later one.
        assertTrue(bean.getIdCard().getExpiryDate() > bean.getIdCard().getEffectDate());
    }

    @Test
    public void drivingLicenceFillsTheVehicleCard() {
        OCR.setService(new FakeService());
        ScanImageActivity activity = open(TengineID.TIDXSZCARD);
        activity.resultCallBack(null, photo());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("注册日期：2019-03-15", ((TextView) dialog.findViewById(R.id.scan_code_result_register)).getText().toString());
        confirm();

        OcrScanResultResponse bean = (OcrScanResultResponse) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("TIDXSZCARD", bean.getType());
        assertEquals("粤B12345", bean.getVecileIdCard().getLicenseNo());
        assertEquals("LSVAU2180N2123456", bean.getVecileIdCard().getVin());
    }

    @Test
    public void businessLicenceGivesCodeAndName() {
        OCR.setService(new FakeService());
        ScanImageActivity activity = open(TengineID.TIDBIZLIC);
        activity.resultCallBack(null, photo());
        confirm();

        OcrScanResultResponse bean = (OcrScanResultResponse) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("TIDBIZLIC", bean.getType());
        assertEquals("91440300MA5F000000", bean.getBunessLiscess().getCode());
    }

    @Test
    public void vinComesBackWithCode800() {
        OCR.setService(new FakeService());
        ScanImageActivity activity = open(TengineID.PTVIN);
        // A VIN needs no confirmation dialog: the scanner finishes at once with code 800.
        activity.resultCallBack(null, photo());

        assertTrue(activity.isFinishing());
        assertEquals(800, shadowOf(activity).getResultCode());
        assertEquals("LSVAU2180N2123456", shadowOf(activity).getResultIntent().getStringExtra("vin"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlateIsReadByTheBackendAndItsScanSaved() throws Exception {
        // No fake service is set here; the plate is read by the backend.
        BackendServer backend = QuoteJobSupport.startBackend();
        QuoteJobSupport.signIn();
        ScanImageActivity activity = open(TengineID.TIDLPR);
        assertEquals("车牌识别", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        // A picture without a plate is refused; the scanner stays open.
        activity.resultCallBack(null, photo());
        // A blank picture has no plate, so the refusal message appears and the scanner stays open.
        QuoteJobSupport.waitFor(() -> QuoteJobSupport.hasText(activity.getWindow().getDecorView(), "未识别到车牌"));
        assertTrue(QuoteJobSupport.hasText(activity.getWindow().getDecorView(), "未识别到车牌"));
        assertFalse(activity.isFinishing());

        byte[] plate = backend.platePhoto("沪C24680");
        // platePhoto returns image bytes showing the given plate, which are decoded and fed to the
        // scanner like a camera frame.
        activity.resultCallBack(null, BitmapFactory.decodeByteArray(plate, 0, plate.length));
        QuoteJobSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("车牌号码：沪C24680", ((TextView) dialog.findViewById(R.id.scan_code_result_vin)).getText().toString());
        // The scan is saved with a separate request, so the test waits until the backend has
        // recorded one before checking its ocrType.
        QuoteJobSupport.waitFor(() -> !backend.getRequests("app/ocr/save").isEmpty());
        assertEquals("LICENSE_NO", backend.getRequests("app/ocr/save").get(0).get("ocrType").getAsString());
        confirm();

        OcrScanResultResponse bean = (OcrScanResultResponse) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("TIDLPR", bean.getType());
        assertEquals("沪C24680", bean.getLicensePlate().getLicenseNo());
    }

    @Test
    public void failedRecognitionKeepsTheScannerOpen() {
        // No recognition service can be reached.
        ScanImageActivity activity = open(TengineID.TIDCARD2);
        // With no service set, recognition fails and the result code stays at the default
        // RESULT_CANCELED.
        activity.resultCallBack(null, photo());

        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
