/*
 * A screen whose only action, an export-report entry, opens the claim export report screen through
 * ARouter's route path.
 */
package com.callavex.dimapp.busi_claim.view;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;

/**
 * 维修小工具
 */
public class RepairToolActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.repair_tool_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void mInitView() {
        findViewById(R.id.export_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The route string has to match a path registered with ARouter; the click is
                // tracked after navigation starts.
                ARouter.getInstance().build("/app/claim/ClaimExportReportActivity").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
