/*
 * Shows the renewal report for a period picked with radio buttons, with swipe-to-refresh, per-row
 * load-more and a detail screen per dealer. initView wires the views, asks the server whether the
 * Today option may be shown, and loads the default week. Every load goes through
 * ReportRepositoryManager with the current periodType. Switching periods rewrites periodType,
 * tells the adapter whether it is Today, and reloads. The adapter calls back into onClickLoadMore
 * to fetch one more page for a single row and merge it in place.
 */
package com.callavex.dimapp.busi_report.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.adapter.PolicyReportAdapter;
import com.callavex.dimapp.busi_report.model.response.PolicyReportResponse;
import com.callavex.dimapp.busi_report.repository.ReportRepositoryManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PolicyReporMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, PolicyReportAdapter.OnClickLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PolicyReportAdapter mPolicyReportAdapter;
    private RadioButton mTodayButton;//今日开关

    /**
     * Period code sent with every request. onCheckedChanged replaces it, and both requestData and
     * onClickLoadMore read it at call time.
     */
    String periodType = "THIS_WEEK";

    @Override
    protected int getLayoutResId() {
        return R.layout.policy_report_main_layout;
    }

    @Override
    protected void initView(View rootView) {
        StatisticsManager.pageStatistic("报表-续保");

        mRecycleView = rootView.findViewById(R.id.recyclerView);
        mTodayButton = rootView.findViewById(R.id.check_today);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter receives this fragment's load-more method directly, so load-more taps in a
        // row reach onClickLoadMore.
        mPolicyReportAdapter = new PolicyReportAdapter(new ArrayList<>(), this::onClickLoadMore);
        RadioGroup radioGroup = rootView.findViewById(R.id.radio_group);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycleView.setAdapter(mPolicyReportAdapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setItemViewCacheSize(200);
        mRecycleView.setNestedScrollingEnabled(false);
        radioGroup.setOnCheckedChangeListener(this::onCheckedChanged);
        // The Today button's visibility is requested before the first load. Until the flag
        // arrives, the button keeps its state from the layout, and a failed request leaves it that
        // way.
        requestTodayDisplayFlag();

        // The first load passes false, so it shows the progress dialog rather than the swipe
        // spinner.
        requestData(false);
        mPolicyReportAdapter.setOnItemChildClickListener(this);

        //标题点击查看报表说明
        rootView.findViewById(R.id.policy_report_title).setOnClickListener(v -> onClick(v));
    }

    @Override
    protected void initData() {

    }

    /**
     * 方法入口
     * @param view
     */
    private void onClick (View view) {

        // A rapid repeat tap is still reported to analytics but opens nothing.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.policy_report_title :
                // A title tap hands the report description address to H5UrlManager with the
                // argument "0".
                H5UrlManager.JumpWebViewActiviy1(H5UrlManager.URL.REORTY_INFO_DESC,"0");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh() {
        // A pull refresh passes true: the swipe spinner is already running, and the callbacks stop
        // it instead of a dialog.
        requestData(true);
    }


    /**
     * 请求今日按钮的显示开关
     */
    public void requestTodayDisplayFlag() {
        ReportRepositoryManager.getInstance().reportPolicyTodayDisplayFlag(new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String responseMsg) {
                if (response != null) {
                    // The response body is cast straight to boolean. True shows the Today button,
                    // and false removes it from the layout.
                    boolean flag = (boolean) response.getResponseBody();
                    if (flag) {
                        mTodayButton.setVisibility(View.VISIBLE);
                    } else {
                        mTodayButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String failureMsg) {

            }
        });


    }



    /**
     * 请求数据
     */
    public void requestData (boolean isRefresh) {
        // isRefresh decides which indicator is active. A refresh already shows the swipe spinner,
        // so only a normal load opens the dialog, and both callbacks below close that same
        // indicator.
        if (!isRefresh) {
            //显示加载对话框
            showProgress();
        }
        // Page 0 with a null key requests the first page of the whole list. A null body leaves the
        // old rows in place.
        ReportRepositoryManager.getInstance().reportPolicyDetails(periodType, 0, null, new ICallBack<PolicyReportResponse>() {
            @Override
            public void onSuccess(BaseResponse response, PolicyReportResponse responseBody) {
                if(isRefresh){
                    mSwipeRefreshLayout.setRefreshing(false);
                }else{
                    //隐藏对话框
                    dismissProgress();
                }
                if (responseBody != null) {
                    //对数据赋值
                    mPolicyReportAdapter.setNewData(responseBody.getRenewReportList());
                }
            }

            @Override
            public void onFailure(String errorCode, String failureMsg) {
                if(isRefresh){
                    mSwipeRefreshLayout.setRefreshing(false);
                }else{
                    //隐藏对话框
                    dismissProgress();
                }
                ToastUtil.show(mActivity,failureMsg);
            }
        });
    }

    //radio切换事件
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An unknown id falls to default and keeps the previous periodType, but the adapter flag
        // and the reload below still run.
        switch (checkedId) {
            case R.id.check_day :
                periodType = "YESTODAY";
                break;
            case R.id.check_month :
                periodType = "THIS_MONTH";
                break;
            case R.id.check_pre_month :
                periodType = "LAST_MONTH";
                break;
            case R.id.check_today :
                periodType = "TODAY";
                break;
            case R.id.check_week :
                periodType = "THIS_WEEK";
                break;
            default:
                break;
        }

        // The adapter is told whether the period is TODAY before the reload, so rows drawn from
        // the new data use the matching mode.
        mPolicyReportAdapter.setToday(periodType.equals("TODAY"));
        requestData(false);

        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup,checkedId);
    }

    @Override
    public void onClickLoadMore(int postion, String str, int pagenumber) {
        //显示加载对话框
        showProgress();

        // Requests the page after the one the row already holds, filtered by the row's str and the
        // current period. For example, pagenumber 2 asks for page 3.
        ReportRepositoryManager.getInstance().reportPolicyDetails(periodType, pagenumber + 1, str, new ICallBack<PolicyReportResponse>() {
            @Override
            public void onSuccess(BaseResponse response, PolicyReportResponse responseBody) {
                //隐藏对话框
                dismissProgress();
                if (responseBody != null) {
                    List<PolicyReportResponse.PolicyReportBean> renewReportList = responseBody.getRenewReportList();
                    if (renewReportList != null && renewReportList.size() > 0) {
                        // Only the first returned report is merged into the row at postion. An
                        // empty or null result leaves the row unchanged, though the dialog is
                        // still closed above.
                        mPolicyReportAdapter.onLoadMoreByPostion(renewReportList.get(0), postion);

                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String failureMsg) {
                //隐藏对话框
                dismissProgress();
                ToastUtil.show(mActivity,failureMsg);
            }
        });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the row's right arrow navigate; other child views are ignored here.
        if (view.getId() == R.id.arrow_right_icon) {
            List<PolicyReportResponse.PolicyReportBean> mData = adapter.getData();
            // The dealer code passes through StringUtil.getTextStr and is sent under the key
            // delearCode.
            PolicyReportResponse.PolicyReportBean policyReportBean = mData.get(position);
            //跳转到续保报表详情
            ARouter.getInstance()
                    .build("/report/PolicyReportDetailActivity")
                    .withString("delearCode", StringUtil.getTextStr(policyReportBean.getDealerCode()))
                    .navigation();
        }
    }


}
