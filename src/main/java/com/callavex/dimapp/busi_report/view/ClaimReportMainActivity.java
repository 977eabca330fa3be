/*
 * Hosts ClaimReportMainFragment under a title bar set to the repair-push report title: mInitView
 * sets the title and places a new fragment into R.id.fragment, and initData does nothing.
 */
package com.callavex.dimapp.busi_report.view;

import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;

public class ClaimReportMainActivity extends BaseActivity {

    private ClaimReportMainFragment mClaimReportFrament;

    @Override
    protected int getLayoutResId() {
        return R.layout.report_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("推修报表");
        mClaimReportFrament = new ClaimReportMainFragment();
        // replace removes any fragment already in the container before adding the new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment,mClaimReportFrament).commit();
    }
}
