/*
 * Tools screen with two entries. Each opens a routed page by its ARouter path: one for document
 * recognition, one for repair tools. Every tap is reported to the click tracker.
 */
package com.callavex.dimapp.busi_report.view;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;

/**
 * 工具（“我的”页工具入口）：证件识别（/policy/ToolActivity）与维修小工具（/app/claim/RepairToolActivity）
 */
public class ToolMainActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.tool_main_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar titleBar = findViewById(R.id.topNavBar);
        titleBar.setTitle("工具");
        findViewById(R.id.tool_ocr).setOnClickListener(this::onClick);
        findViewById(R.id.tool_repair).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {

    }

    private void onClick(View view) {
        // A fast repeat click is dropped but still tracked before returning, so every tap is
        // tracked whether or not it navigates.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.tool_ocr) {
            ARouter.getInstance().build("/policy/ToolActivity").navigation();
        } else if (view.getId() == R.id.tool_repair) {
            ARouter.getInstance().build("/app/claim/RepairToolActivity").navigation();
        }
        // Tracking also runs when the id matches neither entry.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
