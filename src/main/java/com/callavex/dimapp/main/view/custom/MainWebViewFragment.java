/*
 * Shows a web page in a fragment with a status-bar placeholder, loading it once in initView. Its
 * jsChannel bridge holds an OCR permission manager, created on the first bridge setup and then
 * kept. Permission results passed to onRequestPermissionsResult go to that same instance.
 */
package com.callavex.dimapp.main.view.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.base.h5.WebViewFragment;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.AppUtil;

public class MainWebViewFragment extends WebViewFragment {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private String title;
    private CustomActionBar customActionBar;

    private OCRPermissionManager manager;


    public MainWebViewFragment(String url,String title){
        super(url);
        this.title = title;
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        // The arguments carry url and title so a recreated fragment can read them back in
        // initView.
        setArguments(args);
    }

    /**
     * 供系统重建时使用，url 与 title 从 arguments 取回
     */
    public MainWebViewFragment(){
        this(null, null);
    }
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
        // Restores the values before super.initView, replacing the nulls from the no-argument
        // constructor.
        mUrl = getArguments().getString(KEY_URL);
        title = getArguments().getString(KEY_TITLE);
        super.initView(mRootView);
        mStatusBar = mRootView.findViewById(R.id.mViewStatusBar);
        customActionBar = mRootView.findViewById(R.id.acb_web_view);
        if (null != mStatusBar) {
            ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
            params.height = AppUtil.getStateBarHeight();
            mStatusBar.setLayoutParams(params);
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initData() {
        // Only hides the bar; with a title, the layout's own visibility is kept and no title is
        // set here.
        if (TextUtils.isEmpty(title)){
            customActionBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initWebJavasriptInterface(WebView mWebView) {
        // Created once and reused, so repeated bridge setup shares one manager.
        if (manager == null){
            manager = new OCRPermissionManager();
        }
        mWebView.addJavascriptInterface(new WebJsInterface(manager, mWebView), "jsChannel");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that arrive before any bridge setup has created the manager are dropped.
        if (manager != null){
            manager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }


    public void refreshTitleBarColor(boolean b) {
        if (mStatusBar == null) {
            return;
        }

        // Passing true gives the accent color and false gives white; the method does nothing until
        // initView finds the placeholder.
        int bga = getResources().getColor(R.color.textColorAccent);
        int white = b ? bga : getResources().getColor(R.color.white);
        mStatusBar.setBackgroundColor(white);
    }
}
