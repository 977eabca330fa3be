/*
 * Shows the web page at a URL given to the constructor inside a dialog with a WebView, a loading
 * bar and a close button. In initView the clients are attached, saved login cookies are copied
 * into the WebView's cookie store, and JavaScript, DOM storage and a "jsChannel" bridge are turned
 * on before the URL loads. The chrome client drives the progress bar, and the view client hides it
 * when a page finishes. onDestroy destroys the WebView and clears its reference.
 */
package com.callavex.dimapp.busi_claim.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.base.mvvm.view.BaseDialog;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.JsonUtil;

import java.util.HashSet;
import java.util.Set;

public class RepairAnalyseDialog extends BaseDialog {
    public String mUrl;
    private WebView mWebView;
    private ContentLoadingProgressBar mProgress;
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Page load progress (0 to 100) goes straight into the bar; the bar is hidden in
            // onPageFinished.
            mProgress.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // Alerts are confirmed at once and true is returned, so the page continues without any
            // dialog being shown.
            jsResult.confirm();
            return true;
        }
    };
    /**
     * onPageFinished can fire more than once for one dialog, for example after redirects; this
     * flag makes onPageFinish run only on the first call.
     */
    private boolean isPageFinsh = false;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Focus and hiding the bar happen on every finish, not just the first.
            mWebView.requestFocus();
            mProgress.setVisibility(View.GONE);
            if(!isPageFinsh){
                onPageFinish();
                isPageFinsh = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        private void onPageFinish(){
        }

    };


    /**
     * The URL is only stored here; it is loaded in initView once the WebView exists.
     */
    public RepairAnalyseDialog(String url) {
        mUrl=url;
    }
    @Override
    protected void initView(View view) {
        mProgress=view.findViewById(R.id.content_loading_progress_bar);
        mWebView=view.findViewById(R.id.wv_dialog);
        ImageView ivClose = view.findViewById(R.id.btn_close);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        // Cookies and settings are applied before loadUrl is called, so they reach the
        // first request.
        syncCookie(ApiPath.H5_BASE_URL);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scripts on the page can call WebJsInterface methods through the global name "jsChannel";
        // this needs JavaScript enabled, as set just above.
        mWebView.addJavascriptInterface(new WebJsInterface(),"jsChannel");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.loadUrl(mUrl);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.webview_dialog;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 同步一下cookie
     */
    private void syncCookie(String webUrl) {
        // Session cookies are cleared before the saved ones are added, using the API 21 method
        // where it exists and the older one otherwise.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
        } else {
            cookieManager.removeSessionCookie();
        }
        cookieManager.setAcceptCookie(true);//允许接受cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        // Saved cookies are a JSON string under "cookies_sp"; each entry is set for the H5 base
        // URL passed in, not for mUrl, and nothing is added when the string is empty.
        String cookies = (String) SPManager.get(AppUtil.getApp(), "cookies_sp", "");
        if (!TextUtils.isEmpty(cookies)) {
            Set<String> cookiesSet = JsonUtil.stringToObject(cookies, HashSet.class);
            for (String cookie : cookiesSet) {
                cookieManager.setCookie(webUrl, cookie);
            }
        }
        // Flushes the cookie changes before the page request that follows.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first, then the WebView is destroyed and its reference cleared.
        mWebView.destroy();
        mWebView = null;
    }
}
