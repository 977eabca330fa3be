/*
 * Hosts a web page in a fragment with an optional title bar and a status-bar placeholder, and
 * reloads it whenever the fragment resumes or its hidden state changes. The url and title are kept
 * in the arguments bundle, so a fragment rebuilt through the no-argument constructor gets them
 * back in initView. Each reload path first installs the chrome and view clients, enables
 * JavaScript and DOM storage, registers the jsChannel bridge and resizes the placeholder. Only
 * then does it call reload.
 */
package com.callavex.dimapp.main.view.custom;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;

import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.base.h5.WebViewFragment;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.AppUtil;

public class MainReportViewFragment extends WebViewFragment {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private String title;
    private CustomActionBar customActionBar;
    private ContentLoadingProgressBar mProgress;

    /**
     * 供系统重建时使用，url 与 title 从 arguments 取回
     */
    public MainReportViewFragment(){
        this(null, null);
    }

    public MainReportViewFragment(String url,String title){
        super(url);
        this.title = title;
        // Storing both values in the arguments lets them survive recreation by the system, which
        // plain fields do not.
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        setArguments(args);
    }

    /**
     * Swallowing alerts and confirming the result at once means page alerts never
     * show a dialog.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Feeds the 0–100 load progress to the bar; onPageFinished hides it.
            mProgress.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    };

    /*
     * 状态栏占位
     */
    private View mStatusBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.home_webview_layout;
    }

    @Override
    protected void initView(View mRootView) {
        // Reads url and title before super.initView, so a recreated fragment sees them in place of
        // the nulls its no-argument constructor set.
        mUrl = getArguments().getString(KEY_URL);
        title = getArguments().getString(KEY_TITLE);
        super.initView(mRootView);
        mStatusBar = mRootView.findViewById(R.id.mViewStatusBar);
        mProgress = mRootView.findViewById(R.id.progress);
        customActionBar = mRootView.findViewById(R.id.acb_web_view);
        ImageView mIvActionBarBack = mRootView.findViewById(R.id.mIvActionBarBack);
        // Hides the action bar's back arrow for this page.
        mIvActionBarBack.setVisibility(View.GONE);
        if (null != mStatusBar) {
            ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
            // Sizes the placeholder to the status bar height so page content starts below the
            // system bar.
            params.height = AppUtil.getStateBarHeight();
            mStatusBar.setLayoutParams(params);
        }
        // Only the first load; onResume, which follows, sets up the clients and settings and then
        // reloads.
        mWebView.loadUrl(mUrl);
    }

    private boolean isPageFinsh = false;

    private WebViewClient webViewClient = new WebViewClient() {

        //WebView开始加载页面时的回调
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        //WebView加载页面结束时的回调
        @Override
        public void onPageFinished(WebView view, String url) {
            // Gives the WebView focus once the page has loaded, so fields on the page can take
            // keyboard input.
            mWebView.requestFocus();
            mProgress.setVisibility(View.GONE);
            if (!isPageFinsh) {
                isPageFinsh = true;
            }
        }

        //当使用webview加载网页连接的时候都会回调该方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so the WebView loads each link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is hidden and when it is shown, and each time repeats the full
        // setup and reloads the page.
        super.onHiddenChanged(hidden);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings=mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 设置与Js交互的权限
        initWebJavasriptInterface(mWebView);

        //使用默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        if (null != mStatusBar) {
            ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
            params.height = AppUtil.getStateBarHeight();
            mStatusBar.setLayoutParams(params);
        }
        mWebView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings=mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 设置与Js交互的权限
        initWebJavasriptInterface(mWebView);

        //使用默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        if (null != mStatusBar) {
            ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
            params.height = AppUtil.getStateBarHeight();
            mStatusBar.setLayoutParams(params);
        }
        // Reloading on every resume fetches the page again whenever the user comes back to it.
        mWebView.reload();
    }

    @Override
    protected void initData() {

        if (!TextUtils.isEmpty(title)){
            customActionBar.setVisibility(View.VISIBLE);
            customActionBar.setTitle(title);

        }else {
            customActionBar.setVisibility(View.GONE);

        }
    }

    @Override
    public void initWebJavasriptInterface(WebView mWebView) {
        // Exposes the bridge to page script as the global jsChannel object.
        mWebView.addJavascriptInterface(new WebJsInterface(mWebView), "jsChannel");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void refreshTitleBarColor(boolean b) {
        if (mStatusBar == null) {
            return;
        }

        // Passing true tints the placeholder with the accent color and false makes it white;
        // before initView finds the placeholder, the method does nothing.
        int bga = getResources().getColor(R.color.textColorAccent);
        int white = b ? bga : getResources().getColor(R.color.white);
        mStatusBar.setBackgroundColor(white);
    }
}
