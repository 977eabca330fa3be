/*
 * Extends PostReportActivity with overrides that each only call the parent version, so layout,
 * views, data loading and radio-group handling behave as in the parent.
 */
package com.callavex.dimapp.busi_claim.view;

import android.widget.RadioGroup;

public class ClaimExportReportActivity extends PostReportActivity {
    @Override
    protected int getLayoutResId() {
        return super.getLayoutResId();
    }

    @Override
    protected void mInitView() {
        super.mInitView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group,checkedId);
    }
}
