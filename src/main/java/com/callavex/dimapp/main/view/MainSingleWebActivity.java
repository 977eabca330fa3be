package com.callavex.dimapp.main.view;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.lib_core.actionbar.CustomActionBar;

public class MainSingleWebActivity extends AppCompatActivity {
    CustomActionBar mBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_single_web2);
        mBar = findViewById(R.id.mCustomActionBar);
        mBar.setLeftIcon(R.drawable.repiar_owner_icon);
        // Back navigates to the mine page through the router instead of finishing this activity.
        mBar.setOnBackClickListener((v) -> ARouter.getInstance().build("/mine/MineActivity").navigation());

        webView = findViewById(R.id.singe_web_app);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // These reads discard their results and have no effect.
        getIntent().getStringExtra("appConfig");
        getIntent().getIntExtra("isAllReportManage", 0);

        // The access token is passed in the query string of the loaded page.
        String url = ApiPath.H5_BASE_URL + "honeycomb/svwCarAccident/index" + "?token=" + UserManager.getInstance().getUserAsscessToken();
        Log.d("看看:", ApiPath.H5_BASE_URL + "honeycomb/svwCarAccident/index");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
