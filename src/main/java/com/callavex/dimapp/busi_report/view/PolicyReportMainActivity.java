/*
 * Hosts the renewal report fragment under an action bar with a fixed title.
 */
package com.callavex.dimapp.busi_report.view;

import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;

public class PolicyReportMainActivity extends BaseActivity {

    private PolicyReporMainFragment mPolicyReportFrament;

    @Override
    protected int getLayoutResId() {
        return R.layout.report_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        CustomActionBar titleBar = findViewById(R.id.topNavBar);
        titleBar.setTitle("续保报表");
        mPolicyReportFrament = new PolicyReporMainFragment();
        // replace puts a new fragment into the container, swapping out any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mPolicyReportFrament).commit();
    }
}
