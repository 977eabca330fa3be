/*
 * Abstract fragment that sets up a WebView for H5 pages: stored login cookies are copied into the
 * cookie store, JavaScript and DOM storage are turned on, and subclasses attach their own script
 * interfaces. No code here loads mUrl, so loading the first page is left to subclasses. When a
 * page finishes, user info and banner data are pushed into it through two JavaScript calls,
 * guarded by a flag that reloadWebView clears so the data is sent again after a reload.
 */
package com.callavex.dimapp.main.base.h5;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.ContentLoadingProgressBar;

import com.alibaba.fastjson.JSON;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.JsonUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * h5加载
 */
public abstract class WebViewFragment extends BaseFragment {
    public WebView mWebView;
    /**
     * Set by the one-argument constructor; in this class it is only read by the log line in
     * reloadWebView.
     */
    public String mUrl;
    private ContentLoadingProgressBar mProgress;

    @Override
    protected int getLayoutResId() {
        return R.layout.webview_fragment;
    }

    protected WebViewFragment() {
    }

    public WebViewFragment(String url) {
        this.mUrl = url;
    }

    /**
     * Called after JavaScript is enabled and before any page is loaded, so interfaces added here
     * are present when the first page runs.
     */
    public abstract void initWebJavasriptInterface(WebView webView);

    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(R.id.web_view);

        // 同步cookie到当前webView中，作为登陆的标识
        syncCookie(ApiPath.H5_BASE_URL);

        mProgress = view.findViewById(R.id.progress);

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        initWebJavasriptInterface(mWebView);

        // 开启缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 localStorage缓存
        webSettings.setDomStorageEnabled(true);
    }

    public void reloadWebView() {
        Log.e("父类刷新", mUrl);
        // Clearing the flag first makes the next onPageFinished push user and banner data again.
        isPageFinsh = false;
        mWebView.reload();
    }

    /**
     * Both values are inserted unquoted; with no banners getBannerUrl returns an empty string, so
     * the second call becomes getIndexParams().
     */
    private void onPageFinish() {
        String params = UserManager.getInstance().getH5UserInfo();
        String bannerUrlInfo = getBannerUrl(UserManager.getInstance().getUserInfo());
        mWebView.evaluateJavascript("getUserInfo(" + params + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The flag is set only when a script result comes back, not when the call is
                // issued.
                isPageFinsh = true;
            }
        });
        mWebView.evaluateJavascript("getIndexParams(" + bannerUrlInfo + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                isPageFinsh = true;
            }
        });
    }

    // 获取Banner列表的json字符串，无数据时返回空串
    public String getBannerUrl(UserInfo userInfo) {
        // A null user, a null list or an empty list all produce an empty string; otherwise the
        // list is serialized with fastjson.
        if (userInfo != null){
            List<UserInfo.BannerUrlsBean> bannerUrlList = userInfo.getBannerUrls();
            if (bannerUrlList != null && bannerUrlList.size() > 0){
                return JSON.toJSONString(bannerUrlList);
            }
        }
        return "";
    }

    @Override
    protected void initData() {

    }


    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Gives focus to the WebView after each load, before the one-time data push.
            mWebView.requestFocus();
            mProgress.setVisibility(View.GONE);
            if (!isPageFinsh) {
                onPageFinish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default client, so the WebView itself handles navigation, including
            // tel links.
            return super.shouldOverrideUrlLoading(view, url);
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
            // Confirming at once and returning true closes every JavaScript alert without showing
            // a dialog.
            result.confirm();
            return true;
        }

    };


    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Controls whether onPageFinished pushes data; it is set in the evaluateJavascript callbacks
     * and reset only by reloadWebView.
     */
    private boolean isPageFinsh = false;

    /**
     * 同步本地cookie到webView
     */
    private void syncCookie(String url) {
        // Same cookie steps as the activity version: session cookies are removed, cookies are
        // enabled, and the saved JSON set of cookie strings is written to the URL before syncing.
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
        CookieSyncManager.getInstance().sync();
    }
}
