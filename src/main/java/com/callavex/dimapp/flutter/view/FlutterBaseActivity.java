/*
 * Base activity for screens that host a FlutterView beside a hidden WebView. onCreate registers
 * for EventBus, reads the route, marks this activity as current in FlutterManager, sets up the
 * WebView with a JavaScript bridge, and then calls the subclass's initFlutter. A SafeBean event
 * loads a local page, and its template JSON is handed to the page script once the page finishes.
 * Photo, camera and OCR activity results become messages to Flutter, and permission results are
 * passed on to the managers. onDestroy unregisters and recycles the shared managers.
 */
package com.callavex.dimapp.flutter.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evrozo.ocr.scanner.common.BitmapUtils;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.SafeBean;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OCRBaiduVechicleCerfificateResponse;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.channel.SendSmsManager;
import com.callavex.dimapp.flutter.channel.YKMessageChannelHandler;
import com.callavex.dimapp.flutter.channel.writeoff.FlutterWriteOffDataManager;
import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.KeyboardUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import io.flutter.embedding.android.FlutterView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FlutterBaseActivity extends AppCompatActivity {
    /**
     * Looked up in onCreate before initFlutter runs, so subclasses can attach it to an engine
     * there.
     */
    protected FlutterView _flutterView;
    /**
     * Taken from the "route" intent extra and null when absent; getPageParams uses it as the key
     * for the base content map.
     */
    protected String mRounte;
    /**
     * Created lazily by getShowTimePickView and dropped in onDestroy.
     */
    private OptionPickViewManager optionPickViewManager;

    /**
     * 加载web的view
     **/
    private WebView mWebViewFlutter;
    /**
     * Last SafeBean received through EventBus; onPageFinished reads it, so it is set before the
     * page load starts.
     */
    private SafeBean param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the activity only receives SafeBean events posted
        // while it is registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.core_flutter_activity_engine_layout);
        mRounte = getIntent().getStringExtra("route");
        // Done before initFlutter so that channel set-up in the subclass can reach this activity
        // through the manager.
        FlutterManager.getInstance().setmCurrentActivity(this);
        _flutterView = findViewById(R.id.flutter_view);
        mWebViewFlutter = findViewById(R.id.flutter_web_view);
        mWebViewFlutter.setWebChromeClient(webChromeClient);
        mWebViewFlutter.setWebViewClient(webViewClient);
        // Exposes WebJsInterface to page script under the name jsChannel.
        mWebViewFlutter.addJavascriptInterface(new WebJsInterface(mWebViewFlutter), "jsChannel");
        WebSettings tentMapSetting = mWebViewFlutter.getSettings();
        tentMapSetting.setJavaScriptEnabled(true);// 开启javascript
        tentMapSetting.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        tentMapSetting.setDomStorageEnabled(true);// 设置适应Html5 拥有DomStorage
        // Called last, so the view fields and the configured WebView already exist when the
        // subclass builds its engine.
        initFlutter();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSavetyInspectionEvent(SafeBean param) {
        // A null event is ignored and the earlier param is kept.
        if (param != null) {
            this.param = param;
            // The page loads out of sight; INVISIBLE keeps the view's layout space, unlike GONE.
            mWebViewFlutter.setVisibility(View.INVISIBLE);
            // Finishing this load triggers onPageFinished, which passes param's template JSON into
            // the page.
            mWebViewFlutter.loadUrl("file:///android_asset/vue/index.html");
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {}

        // Returning true marks the alert as handled, so no dialog is shown; the result is
        // confirmed so the page's script goes on.
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    private boolean isPageFinsh = false;
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, including links loaded by shouldOverrideUrlLoading.
            // The JSON is concatenated as-is into the script, so it has to be a valid JavaScript
            // literal; for example, {"a":1} gives getDataFromNative({"a":1}).
            mWebViewFlutter.evaluateJavascript("getDataFromNative(" + param.getTemplateJson() + ")", s -> {
                if(TextUtils.isEmpty(s)){

                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps navigation inside this WebView: the URL is loaded here, and returning true
            // stops the system from handling it.
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * Called at the end of onCreate; implementations attach _flutterView to an engine and register
     * channels there.
     */
    protected abstract void initFlutter();

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty unless request 102 returns data, resolved from its Uri, or request 101
        // returns RESULT_OK, read from the path FlutterManager kept.
        String photoPath = "";
        if (requestCode == 102 && data != null) {
            Uri photoUri = data.getData();
            photoPath = FileUtils.getRealPathFromUri(this, photoUri);
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            photoPath = FlutterManager.getInstance().getCameraPhotoPath();
        }

        // The path is saved to preferences first and then sent in a way that depends on the
        // channel method that started the request.
        if (!StringUtil.isEmpty(photoPath)) {
            saveLocalImagePathForView(photoPath);
            // For selectImageFromSystem the image is compressed and only a path is sent. Any other
            // method sends the raw path and also starts an upload at the write-off manager's
            // current position.
            if (YKMessageChannelHandler.mcurrentMethod.equalsIgnoreCase("selectImageFromSystem")) {
                Bitmap bitmap = FileUtils.decodeBitmapFromResponse(this, photoPath);
                // If the bitmap cannot be decoded, nothing is sent for selectImageFromSystem.
                if (bitmap != null) {
                    String finalPhotoPath = photoPath;
                    BitmapUtils.compressBitampToSize(bitmap, new BitmapUtils.onCommpressBitmapListener() {
                        @Override
                        public void onCompressSucess(File file, Bitmap bitmap) {
                            FlutterWriteOffDataManager.getInstance().sendBasicFileMessage(file.getAbsolutePath());
                        }

                        @Override
                        public void onCommpressFail() {
                            // On failure the uncompressed original path is sent instead, so
                            // Flutter still receives a file.
                            FlutterWriteOffDataManager.getInstance().sendBasicFileMessage(finalPhotoPath);
                        }
                    });
                }
            } else {
                FlutterWriteOffDataManager.getInstance().sendBasicFileMessage(photoPath);
                FlutterWriteOffDataManager.getInstance().onUploadFileByFilePath(photoPath, FlutterWriteOffDataManager.getsCurrentPostion());
            }
        }
        // Runs for every request code that returned data, photo results included; only code 400 is
        // handled there.
        if (data != null) {
            onActivtiyResultOCRResponse(requestCode, resultCode, data);
        }
    }

    /**
     * 存储图片的本地路径
     */
    public void saveLocalImagePathForView(String photoPath) {
        // Uses the "tempImagePath" preferences file with the single key tempImageFile, so each
        // call overwrites the previous path.
        SharedPreferences sharedPreferences = getSharedPreferences("tempImagePath", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tempImageFile", photoPath);
        // apply writes in the background and reports no failure.
        editor.apply();
    }


    /**
     * Forwards permission results to each manager that is present; the SMS manager and the
     * plug-ins attached to the shared engine are always called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (FlutterManager.getInstance().getCurrentTakePhotoDialogManager() != null) {
            FlutterManager.getInstance().getCurrentTakePhotoDialogManager().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        if (FlutterManager.getInstance().getCurrentOCRPermissionManager() != null) {
            FlutterManager.getInstance().getCurrentOCRPermissionManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        SendSmsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (FlutterManager.getInstance().getCallPhoneManager() != null) {
            FlutterManager.getInstance().getCallPhoneManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Requires FlutterManager to hold an engine; the result is passed last to plug-ins through
        // the engine's activity control surface.
        FlutterManager.getInstance().getFlutterEngine().getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private KeyboardUtil keyboardUtil;

    /**
     * The listener is only used when the KeyboardUtil is first created; later calls reuse it and
     * ignore the listener passed in.
     */
    public void showKeyBoard(KeyboardUtil.onKeyTextLisnter lisnter) {
        if (keyboardUtil == null) {
            keyboardUtil = KeyboardUtil.shared(this, lisnter);
        }
        keyboardUtil.showKeyboard();
    }

    /**
     * Does nothing before the first showKeyBoard call.
     */
    public void hideKeyBoard() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    private void onActivtiyResultOCRResponse(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 400 carries the scan in the "bean" extra; resultParams selects which fields are
        // read from it.
        if (requestCode == 400) {
            OcrScanResultResponse scanResultResponse = (OcrScanResultResponse) data.getSerializableExtra("bean");
            if (scanResultResponse == null) {
                return;
            }
            String resultParams = scanResultResponse.getResultParams();//发起的类型
            if (StringUtil.isEmpty(resultParams)) {
                return;
            }
            // An unknown resultParams leaves this map empty, but filePath and position are still
            // added and sent.
            Map<String, Object> params = new HashMap<>();
            switch (resultParams) {
                case "licenseNo"://车牌照
                    OcrScanResultResponse.LicensePlateBean licensePlateBean = scanResultResponse.getLicensePlate();
                    if (licensePlateBean != null) {
                        // String.valueOf turns a null plate into the text "null" instead of
                        // leaving the key out.
                        params.put("licenseNo", String.valueOf(licensePlateBean.getLicenseNo()));
                    }
                    break;
                case "vehicleCertificate":
                    OCRBaiduVechicleCerfificateResponse vechicleCertificateResponse = scanResultResponse.getBaiduVechicleCerfy();
                    if (vechicleCertificateResponse != null) {
                        params.put("vin", vechicleCertificateResponse.getVinNo());
                        params.put("engineNo", vechicleCertificateResponse.getEngineNo());
                    }
                    break;
                case "vehicle":
                    OcrScanResultResponse.VecileIdCardBean vecileIdCard = scanResultResponse.getVecileIdCard();
                    if (vecileIdCard != null) {
                        params.put("licenseNo", String.valueOf(vecileIdCard.getLicenseNo()));
                        params.put("engineNo", String.valueOf(vecileIdCard.getEngineNo()));
                        params.put("brandMode", String.valueOf(vecileIdCard.getBrandMode()));
                        // Dates of the form yyyyMMdd become yyyy-MM-dd, e.g. 20190315 gives
                        // 2019-03-15. A string shorter than six characters is passed on as is.
                        params.put("registerDate", formatOcrDate(vecileIdCard.getRegiestTime()));
                        params.put("ownerName", String.valueOf(vecileIdCard.getOwnerName()));
                        params.put("issueTime", formatOcrDate(vecileIdCard.getIssueTime()));
                        params.put("type", String.valueOf(vecileIdCard.getType()));
                        params.put("address", String.valueOf(vecileIdCard.getAddress()));
                        params.put("vin", String.valueOf(vecileIdCard.getVin()));
                    }
                    break;
                case "IdCard":
                    OcrScanResultResponse.IdCardBean idCard = scanResultResponse.getIdCard();
                    if (idCard != null) {
                        // These values are stored unconverted, so a null from a getter is put in
                        // as null.
                        params.put("certificateNo", idCard.getIdNo());
                        params.put("name", idCard.getName());
                        params.put("address", idCard.getAddress());
                        // Dates go through TimeUtil here, while the IdCardBack and IdCardReverse
                        // cases send the raw strings.
                        params.put("certiStartDate", TimeUtil.getFormatTime(scanResultResponse.getIdCard().getEffectDate()));
                        params.put("certiEndDate", TimeUtil.getFormatTime(scanResultResponse.getIdCard().getExpiryDate()));
                        // The side comes from the response type, not resultParams: TIDCARDBACK
                        // maps to IdCardReverse and anything else maps to IdCardFront.
                        params.put("type", scanResultResponse.getType().equals("TIDCARDBACK") ? "IdCardReverse" : "IdCardFront");
                    }
                    break;
                case "IdCardBack"://身份证 反面
                    OcrScanResultResponse.IdCardBean idCardBack = scanResultResponse.getIdCard();
                    if (idCardBack != null) {
                        params.put("certiStartDate", String.valueOf(idCardBack.getEffectDate()));
                        params.put("certiEndDate", String.valueOf(idCardBack.getExpiryDate()));
                    }
                    break;
                case "IdCardFront"://身份证 正面
                    OcrScanResultResponse.IdCardBean idCardFront = scanResultResponse.getIdCard();
                    if (idCardFront != null) {
                        params.put("certificateNo", idCardFront.getIdNo());
                        params.put("name", idCardFront.getName());
                        params.put("address", idCardFront.getAddress());
                    }
                    break;
                case "IdCardReverse"://身份证 反面
                    OcrScanResultResponse.IdCardBean idReverseCardBean = scanResultResponse.getIdCard();
                    if (idReverseCardBean != null) {
                        params.put("certiStartDate", String.valueOf(idReverseCardBean.getEffectDate()));
                        params.put("certiEndDate", String.valueOf(idReverseCardBean.getExpiryDate()));
                    }
                    break;
            }
            params.put("filePath", scanResultResponse.getFilePath());//文件path
            // position repeats resultParams, for example licenseNo, next to the file path of the
            // scanned image.
            params.put("position", scanResultResponse.getResultParams());
            // Wrapped as a scanMessage event through the base data manager before it is sent.
            FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("scanMessage", params));
        }
    }

    /**
     * A null date gives the text "null". The string is split after 4 and 6 characters, and
     * everything from index 6 on is kept, so 201903 gives 2019-03- and 20190315 gives 2019-03-15.
     */
    private static String formatOcrDate(String date) {
        if (date == null || date.length() < 6) {
            return String.valueOf(date);
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }

    public OptionPickViewManager getShowTimePickView() {
        // Built once and reused until onDestroy clears it.
        if (optionPickViewManager == null)
            optionPickViewManager = new OptionPickViewManager(this);
        return optionPickViewManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no SafeBean events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        FlutterManager.getInstance().recycle();
        FlutterWriteOffDataManager.getInstance().recycle();
        if (optionPickViewManager != null) {
            optionPickViewManager = null;
        }
    }

    /**
     * 界面初始化需要传递的参数，包括通用参数
     */
    public Map<String, Object> getPageParams() {
        // Starts from the route's base content map and then adds pageParam and domainName,
        // replacing any keys with those names.
        Map<String, Object> map = FlutterBaseDataManager.getInstance().getFluttenContentMap(mRounte);
        // The "param" extra is cast to HashMap; when it is absent, an empty LinkedHashMap is sent
        // so that pageParam is always present.
        HashMap pageParms = (HashMap) getIntent().getSerializableExtra("param");
        if (pageParms != null) {
            map.put("pageParam", pageParms);
        } else {
            map.put("pageParam", new LinkedHashMap<>());
        }
        map.put("domainName", ApiPath.BASE_URL);
        return map;
    }
}
