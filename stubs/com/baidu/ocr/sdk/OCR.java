// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR), a cloud recognition service no registry
// serves. Requests are handed to a Service; without one set (the default) no service can be
// reached and every call ends in onError. Results are delivered on the calling thread.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

public class OCR {

    /** The recognition service: what reads each picture. A method throws OCRError to fail. */
    public interface Service {
        String accessToken(String ak, String sk) throws OCRError;

        OcrResponseResult vehicleLicense(File image) throws OCRError;

        OcrResponseResult businessLicense(File image) throws OCRError;

        GeneralResult generalBasic(File image) throws OCRError;

        IDCardResult idCard(File image, String side) throws OCRError;
    }

    private static volatile OCR instance;
    private static volatile Service service;

    private final Context context;
    private String accessToken;

    private OCR(Context context) {
        this.context = context;
    }

    public static OCR getInstance(Context context) {
        if (instance == null) {
            synchronized (OCR.class) {
                if (instance == null) {
                    instance = new OCR(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void setService(Service newService) {
        service = newService;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Unlike the SDK, which requests the token over the network and answers on another thread,
     * this asks the Service and calls the listener before returning; the context argument is
     * unused.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        try {
            accessToken = current().accessToken(ak, sk);
            listener.onResult(new AccessToken(accessToken));
        } catch (OCRError error) {
            listener.onError(error);
        }
    }

    /**
     * Nothing goes to the cloud. The Service is checked first, so a missing one wins over a bad
     * image. Otherwise a file that is not a non-empty regular file fails with IMAGE_UNREADABLE.
     */
    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        try {
            listener.onResult(current().vehicleLicense(image(params.getImageFile())));
        } catch (OCRError error) {
            listener.onError(error);
        }
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        try {
            listener.onResult(current().businessLicense(image(params.getImageFile())));
        } catch (OCRError error) {
            listener.onError(error);
        }
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        try {
            listener.onResult(current().generalBasic(image(params.getImageFile())));
        } catch (OCRError error) {
            listener.onError(error);
        }
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        try {
            listener.onResult(current().idCard(image(params.getImageFile()), params.getIdCardSide()));
        } catch (OCRError error) {
            listener.onError(error);
        }
    }

    private static Service current() throws OCRError {
        Service s = service;
        if (s == null) {
            throw new OCRError(OCRError.SERVICE_UNAVAILABLE, "识别服务不可用");
        }
        return s;
    }

    private static File image(File file) throws OCRError {
        if (file == null || !file.isFile() || file.length() == 0) {
            throw new OCRError(OCRError.IMAGE_UNREADABLE, "图片读取失败");
        }
        return file;
    }
}
