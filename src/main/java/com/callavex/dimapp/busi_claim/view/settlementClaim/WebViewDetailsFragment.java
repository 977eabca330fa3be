/*
 * A web page fragment that loads its URL only once: the first time it is both visible to the user
 * and has a WebView. It also gives page scripts a WebJsInterface under the name "jsChannel".
 * Whichever of initData and setUserVisibleHint first sees both conditions does the load, and
 * isFirstVisable then stops any later reload.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.webkit.WebView;

import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.base.h5.WebViewFragment;

public class WebViewDetailsFragment extends WebViewFragment {
    /**
     * Cleared on the first load, so later visibility changes do not reload the page.
     */
    boolean isFirstVisable=true;
    public WebViewDetailsFragment(String url){
        super(url);
    }
    @Override
    public void initWebJavasriptInterface(WebView mWebView) {
        mWebView.addJavascriptInterface(new WebJsInterface(), "jsChannel");
    }
    @Override
    protected void initData() {
        super.initData();
        if(getUserVisibleHint()&&isFirstVisable){
            mWebView.loadUrl(mUrl);
            isFirstVisable=false;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can come before the view is created; initData then loads the page.
        if(isVisibleToUser&&isFirstVisable&&mWebView!=null){
            mWebView.loadUrl(mUrl);
            isFirstVisable=false;
        }
    }
}
