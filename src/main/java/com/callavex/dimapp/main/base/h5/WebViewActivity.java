/*
 * Hosts an H5 page in a WebView whose address comes either straight from the intent or from a
 * server call made with a request path, with an optional title bar and an optional read-count
 * update for system-notes content. Before loading, stored login cookies are copied into the
 * WebView's cookie store, and intent flags decide which native helper is exposed to page scripts.
 * When the first page finishes, the user's info is pushed into the page. Images picked from the
 * gallery or taken by the camera return through onActivityResult and are sent to the page as
 * base64 data.
 */
package com.callavex.dimapp.main.base.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.ContentLoadingProgressBar;

import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.TakePhotoManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.callphone.CallPhonePermiManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * h5加载
 */
public class WebViewActivity extends BaseActivity {
    WebView mWebView;
    CustomActionBar titleTxt;
    private String url;
    private String mTitle;
    /**
     * Server path posted by requestH5Url to obtain the page address; used only when the url extra
     * is empty.
     */
    private String requestUrlPath;
    private ContentLoadingProgressBar mProgress;
    /**
     * Created only when the isRequestPremi extra is true; besides backing the script interface, it
     * receives the permission results forwarded in onRequestPermissionsResult.
     */
    private CallPhonePermiManager manager;
    /**
     * Created only when the isRequestPhotoPremi extra is true; onActivityResult reads its captured
     * file or URI for camera results.
     */
    private TakePhotoManager mTakePhotoManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.webview_layout;
    }

    @Override
    protected void mInitView() {
        // 避免输入法遮挡界面底部布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initData() {
        requestUrlPath = getIntent().getStringExtra("requestUrlPath"); // 需要请求路径后拿到webview加载的url
        url = getIntent().getStringExtra("url"); // 传入webview加载的url
        mTitle = getIntent().getStringExtra("title"); // 标题
        int contentId = getIntent().getIntExtra("contentId",0); // 系统说明页点击的cell的contentId
        // getIntExtra returns 0 when the extra is absent, so the read-count update and the Flutter
        // refresh run only for pages opened with a non-zero contentId.
        if (contentId != 0) {
            MineRepositoryManager.getInstance().updateColleageReadCount(contentId,new ICallBack<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResult, BaseResponse response) {
                    // 通知Flutter刷新任务页
                    Map<String,Object> map = FlutterBaseDataManager.getInstance().getFlutterMessageMap("refreshTaskPage",null);
                    FlutterManager.getInstance().sendMessageToFlutter(map);
                }
            });
        }

        titleTxt = findViewById(R.id.mCustomActionBar);
        if (StringUtil.isEmpty(mTitle)) {
            titleTxt.setVisibility(View.GONE);
            // 无标题栏时，状态栏占位设为状态栏高度
            View mViewStatusBar = findViewById(R.id.mViewStatusBar);
            if (mViewStatusBar != null){
                ViewGroup.LayoutParams lp = mViewStatusBar.getLayoutParams();
                lp.height = AppUtil.getStateBarHeight();
                mViewStatusBar.setLayoutParams(lp);
            }
        } else {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setTitle(mTitle);
        }
        // The view must be found before syncCookie runs, because syncCookie passes it to
        // setAcceptThirdPartyCookies.
        mWebView = findViewById(R.id.web_view);

        // 同步cookie到当前webView中，作为登陆的标识
        syncCookie(ApiPath.H5_BASE_URL);

        mProgress = findViewById(R.id.progress);

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        // Page scripts reach whichever helper is attached here under the name jsChannel.
        if (getIntent().getBooleanExtra("isRequestPremi", false)) {
            if (manager == null) {
                manager = new CallPhonePermiManager(this);
            }
            mWebView.addJavascriptInterface(new WebJsInterface(manager), "jsChannel");
        }

        if (getIntent().getBooleanExtra("isRequestPhotoPremi", false)) {
            if (mTakePhotoManager == null) {
                mTakePhotoManager = new TakePhotoManager(false,"",null,null);
            }
            mWebView.addJavascriptInterface(new WebJsInterface(mTakePhotoManager),"jsChannel");
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A non-empty url is loaded at once; only when it is empty is requestUrlPath posted to
        // fetch one, and with both empty nothing is loaded. The tracking page title also depends
        // on which of these paths is taken.
        if (StringUtil.isEmpty(this.url)) {
            if (!StringUtil.isEmpty(requestUrlPath)) {
                requestH5Url(requestUrlPath);
                setStaticsPageTitleSprintVerson(false,"保险学院","201112");
            }
        } else {
            if (contentId != 0) {
                setStaticsPageTitleSprintVerson(false,"系统说明-详情","201112");
            } else {
                setStaticsPageTitle(false,mTitle);
            }
            mWebView.loadUrl(url);
        }
        // 开启缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 localStorage缓存
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * The user info string is placed unquoted inside the call, so it must already be a valid
     * JavaScript expression; an empty string produces getUserInfo().
     */
    private void onPageFinish() {
        String params = UserManager.getInstance().getH5UserInfo();
        mWebView.evaluateJavascript("getUserInfo(" + params + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * 把图片的base64数据传给h5
     *
     */
    public void onActivityResoultFile(String filePath) {
        // The caller passes base64 image data rather than a path, and it is wrapped as a PNG data
        // URL inside single quotes, e.g. "abc" becomes getImgFile('data:image/png;base64,abc').
        mWebView.evaluateJavascript("getImgFile('data:image/png;base64," + filePath + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });

    }

    /**
     * Keeps every navigation inside this WebView, except tel links, and hides the progress bar
     * when a load ends.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgress.setVisibility(View.GONE);
            // Because the flag is never reset, user info is injected only after the first finished
            // page, not after later navigations within the same activity.
            if (!isPageFinsh) {
                WebViewActivity.this.onPageFinish();
                isPageFinsh = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link such as tel:123 is passed to the system with ACTION_VIEW; returning true
            // stops the WebView from trying to load it.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                WebViewActivity.this.startActivity(intent);
                return true;
            } else {
                // Other URLs are loaded explicitly in the same view, and returning true stops the
                // WebView from also handling the original request.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };


    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //设置网页加载的进度条
            mProgress.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

    };

    /**
     * Becomes true after the first onPageFinished, so onPageFinish runs only once per activity.
     */
    private boolean isPageFinsh = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to both helpers, each of which checks whether the request is its own.
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mTakePhotoManager != null){
            mTakePhotoManager.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and the field is then cleared.
        mWebView.destroy();
        mWebView = null;
        if (manager != null) {
            manager = null;
        }
    }

    /**
     * 获取上传图片的路径
     *
     * @param requestCode 图片选择的requestcode 入参
     * @param resultCode  图片选择的resultcode 回传值
     * @param data        图片选择后的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whichever branch matches fills path; an empty path, such as a cancelled gallery pick
        // with null data, skips the upload step.
        String path = "";
        if (requestCode == 102) {//通过相册获取图片
            if (data != null) {
                path = FileUtils.getRealPathFromUri(this,data.getData());
            }
        }

        if (requestCode == 101 && mTakePhotoManager != null) {//相机拍照
            // From API 24 the path comes from the manager's file object; on older versions it
            // comes from the encoded path of its take URI.
            if (Build.VERSION.SDK_INT >= 24) {
                path = String.valueOf(mTakePhotoManager.getmFile());
            } else {
                path = mTakePhotoManager.getmTakeUri().getEncodedPath();
            }
        }
        // The decoded bitmap is base64-encoded and sent to the page; if decoding returns null,
        // nothing is sent.
        if (!StringUtil.isEmpty(path)){
            Bitmap bitmap = FileUtils.decodeBitmapFromResponse(this, path);
            if (bitmap != null) {
                onActivityResoultFile(FileUtils.bitmap2StrByBase64(bitmap));
            }
        }
    }
    /**
     * 同步本地cookie到webView
     */
    private void syncCookie(String url) {
        // Clears session-only cookies, enables cookies, including third-party ones for mWebView,
        // and then re-applies the saved cookie strings to the given URL before syncing.
        CookieManager cookieManager = CookieManager.getInstance();
        //清除session cookie （仅会话的cookie）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
        } else {
            cookieManager.removeSessionCookie();
        }

        cookieManager.setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        //得到cookies
        String cookiesStr = (String) SPManager.get(AppUtil.getApp(), "cookies_sp", "");
        if (!TextUtils.isEmpty(cookiesStr)) {
            //转成hashset
            Set<String> coolies = JsonUtil.stringToObject(cookiesStr, HashSet.class);
            for (String str : coolies) {
                cookieManager.setCookie(url, str);
            }
        }
        // Older platforms need this explicit sync to flush the cookies to the WebView.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 请求对应网络url
     */
    private void requestH5Url(String path) {
        // An empty parameter map is posted, so the server has only the path to go on; the progress
        // dialog is dismissed in both callbacks.
        showProgress();
        Map<String, Object> param = new HashMap<>();
        NetworkManager.getInstance().postData(
                ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                path,
                param,
                new ICallBack<String>() {

                    @Override
                    public void onSuccess(BaseResponse baseResult, String result) {
                        dismissProgress();
                        if (baseResult.getErrCode().equals(BaseApiException.ResponseSuccess)) {
                            // On a success code the response body is cast to String and loaded; an
                            // empty body returns without loading or showing any message.
                            String url = (String) baseResult.getResponseBody();
                            if (StringUtil.isEmpty(url)) {
                                return;
                            }
                            mWebView.loadUrl(url);
                        } else {
                            ToastUtil.show(WebViewActivity.this, StringUtil.getTextStr(baseResult.getErrMsg()));
                        }

                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        dismissProgress();
                        ToastUtil.show(WebViewActivity.this, StringUtil.getTextStr(errMsg));
                    }
                });

    }

}
