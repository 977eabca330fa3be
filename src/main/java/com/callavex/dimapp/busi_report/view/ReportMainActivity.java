/*
 * Hosts the main report fragment full-screen with the action bar hidden. It passes the "position"
 * extra to the fragment's constructor.
 */
package com.callavex.dimapp.busi_report.view;

import android.view.View;

import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;

public class ReportMainActivity extends BaseActivity {

    private ReportMainFragment mPolicyReportFrament;

    @Override
    protected int getLayoutResId() {
        return R.layout.report_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        // When the extra is absent, position defaults to 0.
        int position = getIntent().getIntExtra("position", 0);
        CustomActionBar titleBar = findViewById(R.id.topNavBar);
        titleBar.setVisibility(View.GONE);
        mPolicyReportFrament = new ReportMainFragment(position);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mPolicyReportFrament).commit();
    }
}
