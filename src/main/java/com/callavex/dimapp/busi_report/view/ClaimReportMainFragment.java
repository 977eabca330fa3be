/*
 * Shows the claim report as a list of dealers for a chosen date range, which starts as the last
 * seven days. initData sets the range, writes it into the title, asks ReportViewModel for data and
 * observes its result and error LiveData. Results pass through responseData into
 * ReportDealerAdapter. Tapping the title toggles a time-filter panel. Its
 * CustomTimeFilterViewManager is built on first use and writes back the range, the title text and
 * mCurrentCheckTimeId, then starts a new request. Tapping a dealer row opens the detail screen
 * with that same range, check id and title, so both screens use one filter.
 */
package com.callavex.dimapp.busi_report.view;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.adapter.ReportDealerAdapter;
import com.callavex.dimapp.busi_report.model.RepairReportBean;
import com.callavex.dimapp.busi_report.model.response.ReportIndexResponse;
import com.callavex.dimapp.busi_report.viewmodel.ReportViewModel;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.popwindow.CustomTimeFilterViewManager;
import com.callavex.lib_core.widget.popwindow.PopwindowCustomFilter;

import java.util.ArrayList;
import java.util.List;

public class ClaimReportMainFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * ViewModel scoped to this fragment: requestData writes requests into it, and the observers
     * registered in initData read its results and errors.
     */
    private ReportViewModel mainViewModel;
    private RecyclerView mClaimRecyView;                //理赔报表列表
    private ReportDealerAdapter mClaimAdapter;         //理赔报表列表
    private TextView    mTitleTime;                     //标题中的时间
    private View mTimeFilterParentView;                 //时间筛选总布局
    private CustomTimeFilterViewManager mCustomTiemView;    //自定义时间筛选视图
    /**
     * Id of the filter option currently chosen. It starts at 2, is replaced by the filter
     * callback, and is forwarded as checkId to the detail screen.
     */
    int mCurrentCheckTimeId = 2;              //当前选中的按钮

    /**
     * The range is held as yyyy-MM-dd strings. Dealer taps read it when opening the detail screen,
     * so it must be updated on every filter change.
     */
    String mStartTime;                                //开始时间
    String mEndTime;                                  //结束时间

    private View mTimeFilterView;         //筛选时间视图

    @Override
    protected int getLayoutResId() {
        return R.layout.claim_report_main_layout;
    }

    @Override
    protected void initView(View rootView) {
        StatisticsManager.pageStatistic("报表-推修");
        mainViewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        mClaimRecyView = rootView.findViewById(R.id.repair_recy);
        mTitleTime = rootView.findViewById(R.id.time_fliter_txt);
        mTimeFilterView = rootView.findViewById(R.id.time_view);
        mTimeFilterParentView = rootView.findViewById(R.id.timefilter_parent_view);

        //点击事件
        mTimeFilterParentView.setOnClickListener(v -> onClick(v));
        // Both the panel and the title route to onClick, which tells them apart by view id.
        mTitleTime.setOnClickListener(v -> onClick(v));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        //默认为最近七天
        mEndTime = TimeUtil.long2String(System.currentTimeMillis(),"yyyy-MM-dd");
        // End is today and start is six days earlier, so counting both ends gives seven calendar
        // days. The title then parses both strings back and reformats them as month and day.
        mStartTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(),-6),"yyyy-MM-dd");
        //标题中的时间
        mTitleTime.setText(
                TimeUtil.long2String(TimeUtil.string2Long(mStartTime,"yyyy-MM-dd"),"MM月dd日") + "  -  " +
                        TimeUtil.long2String(TimeUtil.string2Long(mEndTime,"yyyy-MM-dd"),"MM月dd日" ));

        // The progress dialog shown by this request is dismissed by whichever observer below
        // fires, result or error.
        requestData(mStartTime,mEndTime);

        //响应理赔回调
        mainViewModel.getReportData().observe(this, new Observer<ReportIndexResponse>() {
            @Override
            public void onChanged(ReportIndexResponse reportIndexResponse) {
                // A null response still closes the dialog but leaves the list as it was.
                if (reportIndexResponse != null) {
                    responseData(reportIndexResponse);
                }
                //隐藏对话框
                dismissProgress();
            }
        });

        //错误回调
        mainViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                //隐藏对话框
                dismissProgress();
                ToastUtil.show(mActivity,errorMsg);
            }
        });

        //初始化数据
        mClaimAdapter = new ReportDealerAdapter(new ArrayList<>());
        // The adapter starts with an empty list and is filled only through responseData.
        mClaimRecyView.setLayoutManager(new LinearLayoutManager(mActivity));
        mClaimRecyView.setAdapter(mClaimAdapter);
        // Taps on child views inside rows arrive in onItemChildClick below.
        mClaimAdapter.setOnItemChildClickListener(this);
    }
    /**
     * item点击事件
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<RepairReportBean.DealerInfosBean> mData = adapter.getData();
        // Positions at or beyond the current list size are ignored, so a tap that no longer
        // matches a row opens nothing.
        if (mData.size() > position) {
            RepairReportBean.DealerInfosBean dealerInfosBean = mData.get(position);
            //跳转
            ARouter.getInstance()
                    .build("/report/ClaimReportDetailActivity")
                    .withString("delearCode",String.valueOf(dealerInfosBean.getDealerCode()))
                    .withString("startTime",mStartTime)
                    .withString("endTime",mEndTime)
                    .withInt("checkId",mCurrentCheckTimeId)
                    .withString("title",mTitleTime.getText().toString())
                    .navigation();
            // The chosen dealer's name is recorded for analytics after the navigation call.
            StatisticsManager.eventStatistic("HomeReport_PushRepairReport", "SelectDealerName",dealerInfosBean.getDealerName());
        }
    }

    /**
     * 方法入口
     * @param view
     */
    private void onClick (View view) {
        // A rapid repeat tap is still reported to the analytics helper, but nothing else happens.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.time_fliter_txt :
                //筛选时间
                initTimeFilterView();
                // The filter view is built before the toggle, so the first title tap creates it
                // and shows the panel, and the next title tap hides it again.
                onSetTimeFilterParentView();
                break;
            case R.id.timefilter_parent_view :
                //隐藏筛选视图
                mTimeFilterParentView.setVisibility(View.GONE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置筛选时间的总布局
     */
    private void onSetTimeFilterParentView () {
        // Any state other than GONE, including INVISIBLE, counts as shown and is switched to GONE.
        if (mTimeFilterParentView.getVisibility() == View.GONE) {
            mTimeFilterParentView.setVisibility(View.VISIBLE);
        } else {
            mTimeFilterParentView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求报表数据
     */
    public void requestData (String startTime,String endTime) {
        //加载对话框
        showProgress();
        // The answer comes back through getReportData or getErrorData, which are observed in
        // initData, not as a return value.
        mainViewModel.requestReportData(startTime,endTime);
    }

    /**
     * 响应理赔数据
     * @param response
     */
    public void responseData (ReportIndexResponse response) {
        // A response without repair info also empties the list, so dealers from the previous range
        // are not left on screen.
        RepairReportBean repairInfo = response.getRepairInfo();
        if (repairInfo != null) {
            List<RepairReportBean.DealerInfosBean> dealerInfos = repairInfo.getDealerInfos();
            // An empty or missing dealer list clears the previous rows from the screen.
            if (dealerInfos != null && dealerInfos.size() > 0) {
                mClaimAdapter.setNewData(dealerInfos);
            } else {
                mClaimAdapter.setNewData(new ArrayList<>());
            }
        } else {
            mClaimAdapter.setNewData(new ArrayList<>());
        }
    }


    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化时间筛选视图
     */
    private void initTimeFilterView() {
        // The manager is built only on first use and reused on later taps, so the listener below
        // is registered once.
        if (mCustomTiemView == null) {
            mCustomTiemView = new CustomTimeFilterViewManager(mActivity, mTimeFilterView, new PopwindowCustomFilter.OnClickPopWindowItemListener() {
                // Receives the chosen range, display text and option id, and stores all of them
                // before requesting, because later dealer taps read these fields. The final toggle
                // closes the panel, which was open when the choice was made.
                @Override
                public void onInflterTime(String startTime, String endTime, String resuleTimeTxt, String toastStr, int checkId) {
                    //赋值当前选中时间的id
                    mCurrentCheckTimeId = checkId;
                    //标题时间更改
                    mTitleTime.setText(resuleTimeTxt);
                    //设置开始结束时间
                    mStartTime = startTime;
                    mEndTime = endTime;
                    //赋值完之后，重新请求数据
                    requestData(startTime,endTime);
                    //总布局隐藏
                    onSetTimeFilterParentView();
                }
            }, true);
        }
    }

}
