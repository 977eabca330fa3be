/*
 * Shows today's renewal details for the dealer code and user code from the intent as a paged list.
 * The list base class calls the refresh and load-more hooks, which both send one shared params
 * object through ReportRepositoryManager.
 */
package com.callavex.dimapp.busi_report.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.adapter.policy_details.PolicyReportTodayDetailsAdapter;
import com.callavex.dimapp.busi_report.model.PolicyReprotTodayParams;
import com.callavex.dimapp.busi_report.model.response.PolicyTodayDetailBean;
import com.callavex.dimapp.busi_report.repository.ReportRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;

/**
 * 续保报表  < 续保明细 > 初始界面
 */
public class PolicyReportTodayDetailsActivity extends BaseListActivity<PolicyTodayDetailBean.TodayBean> {

    String delearCode, userCode;
    /**
     * A single params instance is reused for every request, so the page counter carries over
     * between refresh and load-more calls.
     */
    PolicyReprotTodayParams params = new PolicyReprotTodayParams();

    @Override
    public void onInitView() {

        // Sets the statistics page title together with a version tag.
        setStaticsPageTitleSprintVerson(false, "报表-今日续保明细", "201105");

        ((CustomActionBar) findViewById(R.id.topNavBar)).setTitle("续保明细");
        // The adapter starts with an empty list, and the responses fill it.
        mAdapter = new PolicyReportTodayDetailsAdapter(new ArrayList<>());
    }

    @Override
    protected void initData() {
        delearCode = getIntent().getStringExtra("dealerCode");
        userCode = getIntent().getStringExtra("userCode");
        // The first load shows a progress dialog and begins at page 0.
        showProgress();
        onRequest(true);
    }

    @Override
    public void onRefreshRequest() {
        onRequest(true);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false);
    }

    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Page numbering starts at 0. A refresh resets it to 0, and load-more moves it forward by one.
     * The page is raised before the request and stepped back if a load-more fails.
     */
    public void onRequest(boolean isRetark) {
        // Both codes are set again on each request from the values read in initData.
        params.setDealerCode(delearCode);
        params.setUserCode(userCode);
        if (isRetark) {
            params.setPage(0);
        } else {
            params.setPage(params.getPage() + 1);
        }
        ReportRepositoryManager.getInstance().reportPolicyTodayDetails(params, new ICallBack<PolicyTodayDetailBean>() {
            @Override
            public void onSuccess(BaseResponse result, PolicyTodayDetailBean data) {
                dismissProgress();
                // The response is passed to onResponseData from the list base class.
                onResponseData(data);
            }

            @Override
            public void onFailure(String code, String error) {
                dismissProgress();
                // A failed refresh leaves the page at 0. A failed load-more steps the page back,
                // so the next load-more asks for the same page again.
                if (!isRetark) {
                    params.setPage(params.getPage() - 1);
                }
                ToastUtil.show(PolicyReportTodayDetailsActivity.this, error);
            }
        });
    }


}
