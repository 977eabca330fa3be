/*
 * Shows the follow-up records of one task by placing a TaskDetailsFollowFragment, built with the
 * task id from the launching intent, into the fragment container. It also sets the bar title and
 * the statistics page title.
 */
package com.callavex.dimapp.busi_policy.view;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.quote.TaskDetailsFollowFragment;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;

public class TaskFollowActivity extends BaseActivity {
    private TaskDetailsFollowFragment mClaimReportFrament;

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
        topNavBar.setTitle("跟进记录");
        setStaticsPageTitle(false, "任务详情-跟进记录");
        // The task id is read once here, and the extra may be null if the caller did not set it.
        mClaimReportFrament = new TaskDetailsFollowFragment(getIntent().getStringExtra("taskId"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mClaimReportFrament).commit();
    }
}
