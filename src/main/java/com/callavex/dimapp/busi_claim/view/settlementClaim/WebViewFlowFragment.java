/*
 * A web page fragment that gives page scripts a WebJsInterface named "jsChannel". It loads its URL
 * in initData, and again on the first visibility hint when a WebView exists.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.webkit.WebView;

import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.base.h5.WebViewFragment;

public class WebViewFlowFragment extends WebViewFragment {

    /** 第一次显示的时候，才加载页面  */
    boolean isFirstVisable = true;
    public WebViewFlowFragment(String url){
        super(url);
    }

    @Override
    public void initWebJavasriptInterface(WebView mWebView) {
        mWebView.addJavascriptInterface(new WebJsInterface(), "jsChannel");
    }

    @Override
    protected void initData() {
        super.initData();
        // This load does not check visibility, so the page may load both here and on the first
        // visible hint.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isFirstVisable){
            if(null!=mWebView){
                mWebView.loadUrl(mUrl);
            }
            // The flag is cleared even when the WebView is null, so that hint's load is skipped
            // and only initData loads.
            isFirstVisable = false;
        }
    }
}
