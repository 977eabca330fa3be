/*
 * Shows the splash layout with a loading indicator while LaunchPresenter.doLaunch runs, and hides
 * the indicator when the presenter calls back endloading.
 */
package com.callavex.dimapp.busi_launch.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_launch.presenter.LaunchPresenter;
import com.callavex.dimapp.main.base.mvvm.ActivityStack;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;

/**
 * 启动闪屏页,启动预加载
 */
public class SplashActivity extends AppCompatActivity {

    private AVLoadingIndicatorView loadingIndicatorView;

    //test
    private Button testBUtton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity_splash);
        ActivityStack.getInstanse().addActivity(this);
        // Must run before show() is called, because it is what looks up loadingIndicatorView.
        mInitView();
        loadingIndicatorView.show();
        LaunchPresenter launchPresenter = new LaunchPresenter();
        // This callback is the only place the indicator is hidden.
        launchPresenter.doLaunch(new IViewAction() {
            @Override
            public void endloading() {
                loadingIndicatorView.hide();
            }
        }, false);
    }

    private void  mInitView() {
        loadingIndicatorView = findViewById(R.id.loadingSplash);
        testBUtton = findViewById(R.id.tttVideo);
        // The test button stays hidden, and its click only reports to analytics.
        testBUtton.setVisibility(View.GONE);

        testBUtton.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
    }
}
