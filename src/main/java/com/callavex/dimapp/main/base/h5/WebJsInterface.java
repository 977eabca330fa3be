/*
 * Bridges JavaScript running in a WebView to native app features: page scripts call its annotated
 * methods to navigate through ARouter, read the access token and session cookie, dial a number,
 * take photos, start OCR, report analytics and pass images or messages on to Flutter. Each
 * constructor supplies only one or two collaborators, and methods whose collaborator is missing do
 * nothing. Base64 images from the page are saved to a file and uploaded to OSS with a
 * configuration that is fetched once, cached in sOssConfig and fetched again after it expires. The
 * resulting URL is always reported to Flutter. Most actions work on whatever activity is currently
 * on top, not on a stored one.
 */
package com.callavex.dimapp.main.base.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.application.DimApp;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.settlementClaim.Base64ToFile;
import com.callavex.dimapp.busi_claim.view.settlementClaim.OSSCreateBucketManger;
import com.callavex.dimapp.busi_launch.presenter.LaunchPresenter;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.JsBean;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.TakePhotoManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseDialog;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.SpUtils;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.callphone.CallPhonePermiManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebJsInterface implements BaseDialog.OnDismissListener {

    /**
     * Each collaborator is set only by its matching constructor and stays null otherwise, so for
     * that instance the bridge methods needing it become no-ops.
     */
    private CallPhonePermiManager mCallManager;
    private TakePhotoManager mTakePhotoManager;
    private OCRPermissionManager mOCRManager;
    /**
     * OSS upload configuration shared across sendBase64ToNative calls; filled by getOssFilePath
     * and reused until its expiration time is reached.
     */
    private OSSResponse sOssConfig;

    public class Action {
        private static final String JUMP = "jump";
        private static final String REFRESH = "refresh";
    }

    public class ARouterUrl {
        private static final String DROP_LIST = "claim/droplist";
        private static final String LOGIN = "user/login";
    }

    /**
     * Used only by getCookie to call back into the page; it stays null unless one of the
     * constructors taking a WebView was used.
     */
    private WebView webView;

    public WebJsInterface() {
    }

    public WebJsInterface(WebView webView) {
        this.webView = webView;
    }

    public WebJsInterface(CallPhonePermiManager mCallManager) {
        this.mCallManager = mCallManager;
    }

    public WebJsInterface(TakePhotoManager mTakePhotoManager) {
        this.mTakePhotoManager = mTakePhotoManager;
    }

    public WebJsInterface(OCRPermissionManager mOCRManager) {
        this.mOCRManager = mOCRManager;
    }

    public WebJsInterface(OCRPermissionManager mOCRManager, WebView webView) {
        this.mOCRManager = mOCRManager;
        this.webView = webView;
    }

    @JavascriptInterface
    public void printCookie(String cookie) {


    }

    /**
     * A "jump" action always finishes the top activity, and for the login target it first starts
     * the login screen so the user lands there. A "refresh" of the drop-list target posts the
     * plain string "dropList" on the default EventBus. Any other combination does nothing.
     */
    @JavascriptInterface
    public void onJsResponse(String action, String target) {
        if (Action.JUMP.equals(action)) {
            if (ARouterUrl.LOGIN.equals(target)) {
                ARouter.getInstance().build("/user/LoginActivity").navigation();
            }
            AppUtil.getTopActivity().finish();
        }
        if (Action.REFRESH.equals(action)) {
            if (ARouterUrl.DROP_LIST.equals(target)) {
                EventBus.getDefault().post("dropList");
            }
        }
    }

    /*
     h5 获取token
     */
    @JavascriptInterface
    public String getToken() {
        // With no stored user info or no user inside it, the page receives an empty string.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String token = "";
        if (userInfo != null && userInfo.getUser() != null) {
            token = userInfo.getUser().getAccessToken();
        }
        return token;
    }

    @JavascriptInterface
    public void getCookie(String res) {
        String cookies_sp = (String) SPManager.get(AppUtil.getApp(), "cookies_sp", "");
        String one = cookies_sp.split(",")[0];
        String a = one.split(";")[0];
        String cookie = partAt(a, "\"", 1);
        String two = partAt(cookies_sp, ",", 1);
        String endCookie = two.split(";")[0];
        String endCookieTwo = "";
        // The first comma-separated entry wins when both contain the name; if neither does, s is
        // empty and the value sent is an empty string.
        if (cookie.contains("stateless_session_id")){
            endCookieTwo = cookie;
        }else if (endCookie.contains("stateless_session_id")){
            endCookieTwo = endCookie;
        }
        String s = endCookieTwo.replace("\"", "");
        String s1 = s.split("u003d")[0];
        String s2 = s1.replace("\\", "");
        String params = s2 + "=" + partAt(s, "u003d", 1);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("stateless_session_id", partAt(s, "u003d", 1));
        String result = JsonUtil.objectToString(dataMap);

        // The cookie JSON reaches the page only after the launch call reports endloading, by
        // calling the page's cookieOption function with the JSON text inlined as its argument;
        // webView must be non-null here.
        LaunchPresenter launchPresenter = new LaunchPresenter();
        launchPresenter.doLaunch(new IViewAction() {
            @Override
            public void endloading() {
                webView.evaluateJavascript("javascript:cookieOption(" + result + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //js方法回调
                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * Returns an empty string instead of throwing when there are too few pieces. String.split
     * drops trailing empty strings, so "a," split on "," has one piece and index 1 yields "". The
     * separators used here have no special regex meaning.
     */
    private static String partAt(String text, String regex, int index) {
        String[] parts = text.split(regex);
        return parts.length > index ? parts[index] : "";
    }



    /*
     h5 关闭当前页面，跳转到上一个页面
     */
    @JavascriptInterface
    public void onBackPressed() {
        // Finishes whichever activity is on top, which is not necessarily the one hosting this
        // WebView.
        AppUtil.getTopActivity().finish();
    }

    /*
    调用电话
     */
    @JavascriptInterface
    public void callPhone(String mobilePhone) {
        if (mCallManager != null) {
            mCallManager.callPhone(mobilePhone);
        }
    }

    /*
    调用拍照
     */
    @JavascriptInterface
    public void takePhoto() {
        if (mTakePhotoManager != null) {
            // Requires the top activity to be a FragmentActivity; any other activity fails the
            // cast.
            mTakePhotoManager.showDialog((FragmentActivity) AppUtil.getTopActivity());
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * The write-off screen opens only after the backend accepts the current dealer; on failure the
     * server message is shown as a toast and nothing opens.
     */
    private void onSetCurrentDelear() {
        AftermarketRepositoryManager.getInstance().setCurrentDelear(new ICallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, BaseResponse response) {
                toJumpWriteOff();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtil.show(AppUtil.getTopActivity(), errorMsg);
            }
        });
    }

    private void toJumpWriteOff() {
        ARouter.getInstance().build("/claim/WriteoffMainActivity").navigation();
    }

    /*
     跳转h5
     */
    @JavascriptInterface
    public void goToH5(String jsJson) {
        Log.e(" ", jsJson);
        if (!StringUtil.isEmpty(jsJson)) {
            // Empty or unparsable JSON is ignored; otherwise the title and url from the page open
            // a new WebViewActivity.
            JsBean jsBean = JsonUtil.stringToObject(jsJson, JsBean.class);
            if (jsBean != null) {
                ARouter.getInstance().build("/user/WebViewActivity")
                        .withString("title", jsBean.getTitle())
                        .withString("url", jsBean.getUrl())
                        .navigation();
            }
        }
    }

    /*
    截屏事件
    */
    @JavascriptInterface
    public void screenshootOk(String data) {
        if (!TextUtils.isEmpty(data)) {
            JsBean jsBean = JsonUtil.stringToObject(data, JsBean.class);

            // Bridge methods are called on a WebView background thread, so the Flutter message is
            // posted to the main thread of the top activity.
            AppUtil.getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageStrMap("screenshootMessage", jsBean.getData()));
                }
            });
        }
    }

    @JavascriptInterface
    public void sendBase64ToNative(String data) {
        //h5传给原生base64，保存本地图片并上传oss
        Activity topActivity = AppUtil.getTopActivity();
        JsBean jsBean = JsonUtil.stringToObject(data, JsBean.class);
        if (jsBean == null) {
            return;
        }
        String fileData = jsBean.getFileData();
        String type = jsBean.getType();
        try {
            File file = Base64ToFile.saveImage(topActivity, fileData, type);
            if (sOssConfig == null) {
                getOssFilePath(file, type);
            } else {
                String expiration = sOssConfig.getExpiration();
                long formatTime = TimeUtil.getFormatTime(StringUtil.getTextStr(expiration));
                long time = System.currentTimeMillis();
                // The boundary counts as expired: if the parsed expiration is 1000 ms and the
                // current time is 1000 ms, a new configuration is fetched.
                if (time >= formatTime) {
                    //过期重新获取
                    getOssFilePath(file, type);
                } else {
                    //没有过期，直接上传
                    uploadFile(sOssConfig, file, type);
                }
            }
        } catch (IOException e) {
            // If saving the image throws, no upload happens and Flutter receives nothing.
            e.printStackTrace();
        }
    }

    /**
     * Success and failure both report the same URL, the configuration's path plus the file name
     * (for example "img/" + "a.jpg" gives "img/a.jpg"), so Flutter gets a URL either way.
     */
    private void uploadFile(OSSResponse sOssConfig, File imgFile, String type) {
        OSSCreateBucketManger.getInstance().uploadFileNoPosition(imgFile, sOssConfig, new OSSCreateBucketManger.onUploadFileNoPositionListener() {
            @Override
            public void onUploadProgress(int progress) {
            }

            @Override
            public void onUploadSuccess() {
                String imgFileUrl = sOssConfig.getOssFilePath() + imgFile.getName();
                Log.e("=======", "success" + imgFileUrl);
                onUploadOssResponseToFlutter(imgFileUrl, type);
            }

            @Override
            public void onUploadFail(String msg) {
                Log.e("=======", "onUploadFail" + msg);
                //失败后使用后台生成的图片路径进行其他操作
                String imgFileUrl = sOssConfig.getOssFilePath() + imgFile.getName();
                onUploadOssResponseToFlutter(imgFileUrl, type);
            }
        });
    }


    /**
     * Sends the URL and type as a "setOcrFileUrl" message, with the business field always set to
     * "safetyInspection".
     */
    public void onUploadOssResponseToFlutter(String imgFileUrl, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", imgFileUrl);
        map.put("type", type);
        map.put("business", "safetyInspection");
        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("setOcrFileUrl", map));
    }

    //获取oss配置后上传文件
    private void getOssFilePath(File file, String type) {
        // The response is cached before uploading so later calls can skip the fetch. Only the
        // success path starts an upload.
        AftermarketRepositoryManager.getInstance().getOssFilePath((new ICallBack<OSSResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, OSSResponse response) {
                sOssConfig = response;
                uploadFile(sOssConfig, file, type);
            }
        }));
    }

    /*
    H5 端停留分析埋点
     */
    @JavascriptInterface
    public void buryingPoint(String data) {
        // The event is always reported with the global report, license and VIN values. The page's
        // data is added only when the JSON parses.
        JsBean jsBean = JsonUtil.stringToObject(data, JsBean.class);
        Map<String, String> map = new HashMap<>();
        map.put("reportNoFromStayAnalysis", DimApp.reportNo);
        map.put("licenseNoFromStayAnalysis", DimApp.licenseNo);
        map.put("vinFromStayAnalysis", DimApp.vin);
        if (jsBean!=null){
            map.put("stayAnalysisSort", jsBean.getData());
        }
        statisticsAction("Stay_Analysis_Sort", map);
    }

    /**
     * Sends the event and parameters on to StatisticsManager unchanged.
     */
    public void statisticsAction(String event, Map<String, String> params) {
        StatisticsManager.eventStatistic(event, params);
    }

    /*
     h5 扫码跳转H5
     */
    @JavascriptInterface
    public void scan(String jsJson) {
        Log.e(" ", jsJson);
        if (!StringUtil.isEmpty(jsJson)) {
            // Behaves exactly like goToH5: parsed title and url open WebViewActivity, and empty or
            // unparsable input is ignored.
            JsBean jsBean = JsonUtil.stringToObject(jsJson, JsBean.class);
            if (jsBean != null) {
                ARouter.getInstance().build("/user/WebViewActivity")
                        .withString("title", jsBean.getTitle())
                        .withString("url", jsBean.getUrl())
                        .navigation();
            }
        }
    }

    /*
    状态栏黑白
     */
    @JavascriptInterface
    public void setStatusBarStyle(String jsJson) {
        if (!StringUtil.isEmpty(jsJson)) {
            JsBean jsBean = JsonUtil.stringToObject(jsJson, JsBean.class);
            if (jsBean != null) {
                Activity topActivity = AppUtil.getTopActivity();
                // Has an effect only when the top activity is MainConfigActivity. The style
                // "light" passes false, and any other value, including empty, passes true.
                if (topActivity instanceof MainConfigActivity) {
                    String style = StringUtil.getTextStr(jsBean.getStyle());
                    ((MainConfigActivity) topActivity).onScrollH5RefreshTitleBarColor("light".equals(style) ? false : true);
                }
            }
        }
    }

    /*
      h5 跳转到native
    */
    @JavascriptInterface
    public void goToNative(String jsJson) {
        // Dispatches on the page-supplied methodName. Any unrecognised name falls to the default
        // branch, which treats className as an ARouter path.
        if (StringUtil.isEmpty(jsJson)) {
            return;
        }
        JsBean jsBean = JsonUtil.stringToObject(jsJson, JsBean.class);
        if (jsBean == null) {
            return;
        }
        String methodName = StringUtil.getTextStr(jsBean.getMethodName());
        JsBean.Propertys propertys = jsBean.getPropertys();
        String className = StringUtil.getTextStr(jsBean.getClassName());
        switch (methodName) {
            case "scan":
                String position = "globalSearchByLicenseNo";
                // When propertys is present, its position replaces the default even if it is
                // empty.
                if (propertys != null) {
                    position = StringUtil.getTextStr(propertys.getPosition());
                }
                //调用车牌识别，默认用于全局搜索
                if (mOCRManager != null) {
                    mOCRManager.OCROpen(TengineID.TIDLPR, 400, position);
                }
                break;
            case "onOCRScan":
                // Defaults to "QUOTE" when the page sends no propertys, the same default used by
                // goToFlutter.
                String buildTaskType = "QUOTE";
                if (propertys != null) {
                    buildTaskType = StringUtil.getTextStr(propertys.getBuildTaskType());
                }
                if (mOCRManager != null) {
                    mOCRManager.HomeOCROpen(200, buildTaskType);
                }
                break;
            case "onClickWriteoff":
                // With more than one dealer code, the dealer notice is shown once (confirming it
                // sets the flag), and the current dealer is set before opening write-off. With
                // zero or one code, write-off opens directly without setting a dealer.
                List<String> dealersCodesList = UserManager.getInstance().getDealersCodesList();
                if (dealersCodesList != null && dealersCodesList.size() > 1) {
                    boolean isShowDelearInfo = SpUtils.getBoolean("is_show_delear_info", false);
                    if (!isShowDelearInfo) {
                        DialogUtil.showCusstAlertDialog(AppUtil.getTopActivity(), "当前选择的经销商：" + UserManager.getInstance().getDealersName() + "\n如需更改请至我的页面，点击头像进入个人中心后更换经销商。", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SpUtils.saveBoolean("is_show_delear_info", true);
                                onSetCurrentDelear();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        onSetCurrentDelear();
                    }
                } else {
                    toJumpWriteOff();
                }
                break;
            case "goToFlutter":
                String type = "QUOTE";
                if (propertys != null) {
                    type = StringUtil.getTextStr(propertys.getBuildTaskType());
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("buildTaskType", type);
                map.put("fromPage", "首页");
                //跳转Flutter全局搜索
                if (UserManager.getInstance().isGlobalSearchNew() && className.equals("globalSearch")) {
                    map.put("buildTaskType", "globalSearchIndexScreen");
                    className = "globalSearchIndexScreen";
                }
                Log.d("跳转flutter页面:", map.toString());
                FlutterManager.getInstance().onJumpFlutterAcitivy(className, map);
                break;
            default:
                if (!StringUtil.isEmpty(className)) {
                    String pageCode = "";
                    int tap = 0;
                    // The page code is read into pageCode inside the condition and parsed to the
                    // tab index; without one, position 0 is sent.
                    if (null != propertys && !StringUtil.isEmpty(pageCode = StringUtil.getTextStr(propertys.getPageCode()))) {
                        tap = Integer.valueOf(pageCode);
                    }

                    // Once the guide has been shown, every path navigates directly.
                    boolean spTaggIfJump = SpUtils.getBoolean("is_first", false);

                    if (spTaggIfJump) {
                        //已展示过引导页，直接跳转
                        ARouter.getInstance().build(className).withInt("position", tap).withString("fromPage", "首页").navigation();
                    } else {
                        //未展示过引导页，先判断当前时间是否超过限定时间
                        long limitTime = 1612454442000L;
                        // Before the fixed cutoff time everything navigates directly. After it,
                        // only the first request for the claim list is sent to the guide and sets
                        // the flag. Other pages navigate without setting the flag, so the guide is
                        // still pending for the claim list.
                        long currentTime = System.currentTimeMillis();
                        if (currentTime > limitTime) {
                            if (className.equals("/claim/ClaimMainListActivity")) {
                                //记录已展示引导页
                                SpUtils.saveBoolean("is_first", true);
                                //跳转引导页
                                ARouter.getInstance().build("/user/GuideActivity").withInt("position", tap).withString("fromPage", "留修分析-引导页").navigation();

                            } else {
                                ARouter.getInstance().build(className).withInt("position", tap).withString("fromPage", "首页").navigation();
                            }

                        } else {
                            //未超过限定时间，直接跳转
                            ARouter.getInstance().build(className).withInt("position", tap).withString("fromPage", "首页").navigation();
                        }
                    }
                }

        }
    }
}
