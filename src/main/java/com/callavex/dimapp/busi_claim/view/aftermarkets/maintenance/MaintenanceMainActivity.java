/*
 * Entry screen with two buttons: one opens the history order list through the router path
 * /claim/HistoryOrderListActivity, and the other opens the Flutter engine screen at the service
 * application route. Both buttons share one click handler, which drops rapid repeat taps and
 * reports every click to Sensors Data tracking, including the dropped ones.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.maintenance;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;

/**
 * 保养取送车首页
 */
public class MaintenanceMainActivity extends BaseActivity {

    private TextView mOrderView;
    private TextView mApplayiew;

    /**
     * Nothing is loaded here, because the screen only offers navigation.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("保养取送车");

        mOrderView = findViewById(R.id.order_view);
        mApplayiew = findViewById(R.id.apply_view);

        mApplayiew.setOnClickListener(this::onClcik);
        mOrderView.setOnClickListener(this::onClcik);
    }

    private void onClcik(View view) {
        // A tap that ClickUtil counts as too fast is still tracked but does not navigate, so a
        // double tap cannot open two screens.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.order_view) {
            ARouter.getInstance().build("/claim/HistoryOrderListActivity").navigation();
        } else if (id == R.id.apply_view) {
            ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                    .withString("route","upKeepAndTakeToSendIndex/ServiceApplication")
                    .navigation();
        }
        // Every handled click reaches this tracking call after any navigation has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_maintenance_main_layout;
    }
}
