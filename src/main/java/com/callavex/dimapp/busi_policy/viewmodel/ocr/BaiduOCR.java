/*
 * Wraps the Baidu OCR SDK and its REST API to read vehicle licenses, plain text, ID cards, vehicle
 * certificates and business licenses, and hands each result to a listener, either as an
 * OcrScanResultResponse or as the first line of text. initBaiduOcr picks one of several key pairs
 * and asks the SDK for an access token, which is kept in a static field shared by all callers. The
 * SDK-based methods call the shared OCR instance directly. The vehicle-certificate method instead
 * needs the stored token, fetches one first when none is stored, and sends a raw HTTP request
 * through NetworkManager. Results arrive through asynchronous callbacks and are never returned
 * from the calling method.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.blankj.utilcode.util.ToastUtils;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.listener.OnBaiduOCRBasicListener;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.listener.OnBaiduOCRVechcleListener;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OCRBaiduVechicleCerfificateResponse;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;

import java.io.File;
import java.util.Random;

import okhttp3.ResponseBody;

/**
 * Process-wide singleton; the instance fields below are shared by every caller of getInstance.
 */
public class BaiduOCR {

    /**
     * Key pair used for token requests. It starts as pair 0 and is overwritten by initBaiduOcr,
     * and the certificate token fetch reads whatever pair is current here.
     */
    String AK = "YOUR_BAIDU_OCR_API_KEY_0";
    String SK = "YOUR_BAIDU_OCR_SECRET_KEY_0";

    /**
     * Access token shared across the app. It is written by getAccessToken and by the certificate
     * token fetch, and read only when building the certificate request URL. It stays null until a
     * fetch succeeds.
     */
    public static String BD_OCR_ASSCESSTOKEN;
    private Context context;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile BaiduOCR instance;
    /**
     * -1 means no pair has been picked yet; otherwise it holds the index, in 0..7, of the pair the
     * next initBaiduOcr call will use.
     */
    public static int BAIDU_SDK_INDEX = -1;


    /**
     * A null context leaves the field null.
     */
    private BaiduOCR(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * Only the context of the first call is kept; once the instance exists, later contexts are
     * ignored.
     */
    public static BaiduOCR getInstance(Context context) {
        if (instance == null) {
            synchronized (BaiduOCR.class) {
                if (instance == null) {
                    instance = new BaiduOCR(context);
                }
            }
        }
        return instance;
    }


    /**
     * Selects the key pair for BAIDU_SDK_INDEX, advances the index, then requests a token with
     * that pair.
     */
    public void initBaiduOcr() {
        //轮换使用多组 AK/SK，每次调用后切换到下一组
        if (BAIDU_SDK_INDEX == -1) {
            // nextInt(7) gives 0..6, so the first pair is random among those seven; index 7 is
            // reached only by the increment below.
            BAIDU_SDK_INDEX = new Random().nextInt(7);
        }
        if (BAIDU_SDK_INDEX == 0) {
            AK = "YOUR_BAIDU_OCR_API_KEY_0";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_0";
        } else if (BAIDU_SDK_INDEX == 1) {
            AK = "YOUR_BAIDU_OCR_API_KEY_1";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_1";
        } else if (BAIDU_SDK_INDEX == 2) {
            AK = "YOUR_BAIDU_OCR_API_KEY_2";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_2";
        } else if (BAIDU_SDK_INDEX == 3) {
            AK = "YOUR_BAIDU_OCR_API_KEY_3";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_3";
        } else if (BAIDU_SDK_INDEX == 4) {
            AK = "YOUR_BAIDU_OCR_API_KEY_4";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_4";
        } else if (BAIDU_SDK_INDEX == 5) {
            AK = "YOUR_BAIDU_OCR_API_KEY_5";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_5";
        } else if (BAIDU_SDK_INDEX == 6) {
            AK = "YOUR_BAIDU_OCR_API_KEY_6";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_6";
        } else if (BAIDU_SDK_INDEX == 7) {
            AK = "YOUR_BAIDU_OCR_API_KEY_7";
            SK = "YOUR_BAIDU_OCR_SECRET_KEY_7";
        }
        // Advance for the next call, wrapping after 7. Example: a random start of 6 uses pair 6
        // and leaves 7, then the next call uses pair 7 and resets the index to 0.
        if (BAIDU_SDK_INDEX == 7) {
            BAIDU_SDK_INDEX = 0;
        } else {
            BAIDU_SDK_INDEX++;
        }
        // The token fetch is asynchronous, so this returns before BD_OCR_ASSCESSTOKEN is set; a
        // certificate request made right after may still find it empty and fetch its own.
        getAccessToken(AK, SK);
    }

    /**
     * Initializes the SDK singleton with the given key pair, getting it through the top activity
     * but passing the application context to the init call. Success stores the token; failure only
     * logs and shows a toast, leaving any earlier token in place.
     */
    private void getAccessToken(String ak, String sk) {
        OCR.getInstance(AppUtil.getTopActivity()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                BD_OCR_ASSCESSTOKEN = token;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                ToastUtils.showShort("AK，SK方式获取token失败" + error.getMessage());
            }
        }, AppUtil.getApp(), ak, sk);
    }


    /**
     * 行驶证识别
     *
     * @param file
     * @param listener
     */
    public void onBaiduOCRVechcle(File file, final OnBaiduOCRVechcleListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(file);
        OCR.getInstance(AppUtil.getApp()).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                // words_result is an object keyed by printed field label, each holding a words
                // entry, so every field below is read in two steps with an empty-string default at
                // each step.
                String wordsStr = JsonUtil.optString(result.getJsonRes(), "words_result", "");

                OcrScanResultResponse.VecileIdCardBean vechileIdCard = new OcrScanResultResponse.VecileIdCardBean();
                // Example: a words_result of {"号牌号码":{"words":"A"}} gives licenseNo A; a label
                // absent from the reply falls back to the empty default.
                vechileIdCard.setLicenseNo(JsonUtil.optString(JsonUtil.optString(wordsStr, "号牌号码", ""), "words", ""));
                vechileIdCard.setVin(JsonUtil.optString(JsonUtil.optString(wordsStr, "车辆识别代号", ""), "words", ""));
                vechileIdCard.setEngineNo(JsonUtil.optString(JsonUtil.optString(wordsStr, "发动机号码", ""), "words", ""));
                vechileIdCard.setBrandMode(JsonUtil.optString(JsonUtil.optString(wordsStr, "品牌型号", ""), "words", ""));
                vechileIdCard.setRegiestTime(JsonUtil.optString(JsonUtil.optString(wordsStr, "注册日期", ""), "words", ""));
                vechileIdCard.setOwnerName(JsonUtil.optString(JsonUtil.optString(wordsStr, "所有人", ""), "words", ""));
                vechileIdCard.setIssueTime(JsonUtil.optString(JsonUtil.optString(wordsStr, "发证日期", ""), "words", ""));
                vechileIdCard.setAddress(JsonUtil.optString(JsonUtil.optString(wordsStr, "住址", ""), "words", ""));
                vechileIdCard.setType(JsonUtil.optString(JsonUtil.optString(wordsStr, "车辆类型", ""), "words", ""));
                vechileIdCard.setUsage(JsonUtil.optString(JsonUtil.optString(wordsStr, "使用性质", ""), "words", ""));

                OcrScanResultResponse scanResponse = new OcrScanResultResponse();
                scanResponse.setVecileIdCard(vechileIdCard);
                // With a null listener the recognition still runs, but its result is dropped.
                if (listener != null) {
                    listener.onBaiduOCRSucess(scanResponse);
                }
            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    // The SDK error code and message pass through unchanged.
                    listener.onBaiduOCRFail(error.getErrorCode(), error.getMessage());
                }
            }
        });

    }

    /**
     * 普通文字识别
     */
    public void onBaiduOCRGeneralBasic(File file, final OnBaiduOCRBasicListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(file);
        OCR.getInstance(AppUtil.getApp()).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                if (listener != null) {
                    // An empty word list is reported as a failure with code 0 rather than as a
                    // success with no text.
                    if (result.getWordList().isEmpty()) {
                        listener.onBaiduOCRFail(0, "识别错误请重试");
                        return;
                    }
                    // Only the first recognized line is returned; any further lines are dropped.
                    listener.onBaiduOCRSucess(result.getWordList().get(0).getWords());
                }

            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    listener.onBaiduOCRFail(error.getErrorCode(), error.getMessage());
                }
            }
        });
    }

    /**
     * 身份证
     */
    public void onBaiduOCRIDCard(File file, String side, final OnBaiduOCRVechcleListener listener) {
        IDCardParams param = new IDCardParams();
        param.setDetectDirection(true);
        // side is handed to the SDK unchanged and selects which face of the card is read.
        param.setIdCardSide(side);
        param.setImageFile(file);
        OCR.getInstance(AppUtil.getApp()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                OcrScanResultResponse.IdCardBean idcard = new OcrScanResultResponse.IdCardBean();
                // Each field is copied only when the SDK returned it, so fields absent for the
                // scanned side stay at the bean's defaults.
                Word address = result.getAddress();
                if (address != null) {
                    idcard.setAddress(address.getWords());
                }

                Word birthday = result.getBirthday();
                if (birthday != null) {
                    // Dates arrive as eight-digit text and are converted to a long by
                    // TimeUtil.string2Long with the yyyyMMdd pattern.
                    idcard.setDateOfBirth(TimeUtil.string2Long(birthday.getWords(), "yyyyMMdd"));
                }


                Word expiryDate = result.getExpiryDate();
                if (expiryDate != null) {
                    idcard.setExpiryDate(TimeUtil.string2Long(expiryDate.getWords(), "yyyyMMdd"));
                }

                Word signDate = result.getSignDate();
                if (signDate != null) {
                    // The sign date is stored as the effective date, and the issuing authority
                    // below is stored as the issuer.
                    idcard.setEffectDate(TimeUtil.string2Long(signDate.getWords(), "yyyyMMdd"));
                }

                Word gender = result.getGender();
                if (gender != null) {
                    idcard.setGender(gender.getWords());
                }

                Word idcardNo = result.getIdNumber();
                if (idcardNo != null) {
                    idcard.setIdNo(idcardNo.getWords());
                }


                Word signingOrganization = result.getIssueAuthority();
                if (signingOrganization != null) {
                    idcard.setIssuer(signingOrganization.getWords());
                }

                Word name = result.getName();
                if (name != null) {
                    idcard.setName(name.getWords());
                }

                Word ethnic = result.getEthnic();
                if (ethnic != null) {
                    idcard.setNation(ethnic.getWords());
                }


                OcrScanResultResponse scanbean = new OcrScanResultResponse();
                scanbean.setIdCard(idcard);
                if (listener != null) {
                    listener.onBaiduOCRSucess(scanbean);
                }
            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    listener.onBaiduOCRFail(error.getErrorCode(), error.getMessage());
                }
            }
        });


    }

    /**
     * 车辆合格证识别
     *
     * @param bitmap
     * @param listener
     */
    public void onBaiduOCRVechcleCerfy(Bitmap bitmap, final OnBaiduOCRVechcleListener listener) {

        // A null bitmap makes the call do nothing at all: no request is sent and no listener
        // callback fires.
        if (bitmap != null) {
            if (StringUtil.isEmpty(BD_OCR_ASSCESSTOKEN)) {
                //尚无 token 时先获取，成功后再发起识别
                OCR.getInstance(AppUtil.getTopActivity()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken result) {
                        String token = result.getAccessToken();
                        BD_OCR_ASSCESSTOKEN = token;
                        // The request starts only after the token is stored, because the request
                        // URL embeds it.
                        requestBaiduOCRVechcleCerfy(bitmap, listener);
                    }

                    @Override
                    public void onError(OCRError error) {
                        // When the token fetch fails, a toast is shown and the listener is told
                        // of the failure.
                        error.printStackTrace();

                        ToastUtils.showShort("识别失败请重试" + error.getMessage());
                        if (listener != null) {
                            listener.onBaiduOCRFail(error.getErrorCode(), error.getMessage());
                        }
                    }
                }, AppUtil.getApp(), AK, SK);
            } else {
                // A stored token is reused as is, with no new fetch.
                requestBaiduOCRVechcleCerfy(bitmap, listener);
            }
        }
    }

    /**
     * 车辆合格证识别
     */
    private void requestBaiduOCRVechcleCerfy(Bitmap bitmap, OnBaiduOCRVechcleListener listener) {
        // An empty Base64 string fails early with code 0 and makes no network call.
        String base64 = FileUtils.bitmap2Base64(bitmap);
        if (StringUtil.isEmpty(base64)) {
            if (listener != null) {
                listener.onBaiduOCRFail(0, "识别错误请重试");
            }
            return;
        }
        // Form-style body carrying the image, with the Base64 text appended as is.
        String src = "image=" + base64;


        // Calls the REST endpoint directly and passes the token as a query parameter on the
        // vehicle_certificate path.
        NetworkManager.getInstance().getThirdData("https://aip.baidubce.com/rest/2.0/ocr/v1/", "vehicle_certificate?access_token=" + BD_OCR_ASSCESSTOKEN, src, new ICallBack<ResponseBody>() {
            @Override
            public void onSuccess(BaseResponse data, ResponseBody body) {
                OcrScanResultResponse result = new OcrScanResultResponse();
                // A missing body is reported as a success with an empty result.
                if (body == null) {
                    if (listener != null) {
                        listener.onBaiduOCRSucess(result);
                    }
                    return;
                }
                try {
                    byte[] bytes = body.source().readByteArray();

                    if (bytes != null) {
                        OCRBaiduVechicleCerfificateResponse cerficateResponse = new OCRBaiduVechicleCerfificateResponse();

                        // Only words_result is mapped. When it or the whole body is empty, the
                        // blank response object created above is kept, so the listener still gets
                        // a success.
                        String bodyString = new String(bytes, "utf-8");
                        if (!StringUtil.isEmpty(bodyString)) {
                            String words_result = JsonUtil.optString(bodyString, "words_result", "");
                            if (!StringUtil.isEmpty(words_result)) {
                                cerficateResponse = JsonUtil.stringToObject(words_result, OCRBaiduVechicleCerfificateResponse.class);
                            }
                        }
                        result.setBaiduVechicleCerfy(cerficateResponse);
                    } else {
                        if (listener != null) {
                            listener.onBaiduOCRFail(0, "识别错误请重试");
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Read or parse errors become the generic failure with code 0.
                    if (listener != null) {
                        listener.onBaiduOCRFail(0, "识别错误请重试");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onBaiduOCRSucess(result);
                }
            }


            @Override
            public void onFailure(String code, String message) {
                if (listener != null) {
                    listener.onBaiduOCRFail(0, "识别错误请重试");
                }

            }
        });

    }


    /**
     * 工商营业执照
     */
    public void onBaiduOCRBuniessLicense(File file, final OnBaiduOCRVechcleListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(file);
        OCR.getInstance(AppUtil.getApp()).recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                OcrScanResultResponse.BunessLiscess liscess = new OcrScanResultResponse.BunessLiscess();
                // A null result or an empty words_result still yields a success, with an empty
                // license bean.
                if (result != null) {
                    String wordsStr = JsonUtil.optString(result.getJsonRes(), "words_result", "");
                    if (!StringUtil.isEmpty(wordsStr)) {
                        // The raw words_result JSON is kept alongside the two extracted fields,
                        // the credit code and the unit name.
                        liscess.setJsonStr(wordsStr);
                        liscess.setCode(JsonUtil.optString(JsonUtil.optString(wordsStr, "社会信用代码", ""), "words", ""));
                        liscess.setName(JsonUtil.optString(JsonUtil.optString(wordsStr, "单位名称", ""), "words", ""));

                    }
                }

                OcrScanResultResponse scanResponse = new OcrScanResultResponse();
                scanResponse.setBunessLiscess(liscess);
                if (listener != null) {
                    listener.onBaiduOCRSucess(scanResponse);
                }
            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    listener.onBaiduOCRFail(error.getErrorCode(), error.getMessage());
                }
            }
        });
    }
}
