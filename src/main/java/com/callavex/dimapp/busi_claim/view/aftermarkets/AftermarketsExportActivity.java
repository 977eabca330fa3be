/*
 * Reuses PostReportActivity's report export with its own layout and with the export type set to
 * "COUPON" after base initialisation.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets;

import android.widget.RadioGroup;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.PostReportActivity;

public class AftermarketsExportActivity extends PostReportActivity {

    @Override
    protected void mInitView() {
        super.mInitView();
        mExportType = "COUPON";
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the aftermarket radio button sets a type; any other checked id leaves mExportType
        // as it was.
        switch (checkedId) {
            case R.id.aftermarket_radiobtn:
                mExportType = "COUPON";
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aftermarket_post_report_layout;
    }
}
