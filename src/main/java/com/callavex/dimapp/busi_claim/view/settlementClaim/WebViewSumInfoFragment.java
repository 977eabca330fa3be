/*
 * A web page fragment that loads its URL as soon as its view is set up, without waiting for
 * visibility. It registers a WebJsInterface for page scripts under the name "jsChannel".
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.view.View;
import android.webkit.WebView;

import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.base.h5.WebViewFragment;

public class WebViewSumInfoFragment extends WebViewFragment {

    public WebViewSumInfoFragment(String url) {
        super(url);
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        mWebView.loadUrl(mUrl);
    }
    @Override
    public void initWebJavasriptInterface(WebView mWebView) {
        mWebView.addJavascriptInterface(new WebJsInterface(), "jsChannel");
    }
}
