package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.webkit.WebView;

import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.base.h5.WebViewFragment;

public class WebViewDetailsFragment extends WebViewFragment {
    /**
     * Makes sure the page loads once, on the first time the fragment becomes visible to the user.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&isFirstVisable){
            // Unlike WebViewFlowFragment, this has no null check, so mWebView must already exist
            // when the visibility hint arrives.
            mWebView.loadUrl(mUrl);
            isFirstVisable=false;
        }
    }
}
