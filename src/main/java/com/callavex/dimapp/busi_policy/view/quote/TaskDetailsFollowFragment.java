/*
 * Shows the follow-up track list of a renewal task and opens the page for adding a follow-up. The
 * task id is kept in the fragment arguments, and initView reads it from there and immediately
 * requests the vehicle details for that id. The response's renew tracks fill the list adapter and
 * switch the state layout between the content, empty and error views. Tapping the follow button
 * routes to the track page, and falls back to the host activity's task id when none is stored.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.RenewTraceListBean;
import com.callavex.dimapp.busi_policy.model.VehicleInfoBean;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.quote.today.RenewTrackListAdapter;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进 ,Follow
 */
public class TaskDetailsFollowFragment extends BaseFragment {
    private static final String KEY_TASK_ID = "taskId";
    private RenewTrackListAdapter mAdatper;
    private String mCurrentTaskId;
    private StateLayout mStateLayout;

    /**
     * 供系统重建时使用
     */
    public TaskDetailsFollowFragment() {
        // Delegates with null, so an instance built this way gets its task id only from arguments
        // set later or from the host activity.
        this(null);
    }

    public TaskDetailsFollowFragment(String taskId) {
        mCurrentTaskId = taskId;
        // Written to the arguments bundle as well as the field, because initView reads the id back
        // from the bundle and overwrites the field.
        Bundle args = new Bundle();
        args.putString(KEY_TASK_ID, taskId);
        setArguments(args);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.policy_taskdetails_follow_layout;
    }


    @Override
    protected void initView(View view) {
        // The request starts before the list and the state layout are bound below. onResponse
        // relies on those members once the reply arrives.
        mCurrentTaskId = getArguments().getString(KEY_TASK_ID);
        requestTaskDetails();
        RecyclerView recyclerView = view.findViewById(R.id.recyleview);
        mStateLayout = view.findViewById(R.id.statelayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts empty, and onResponse replaces the data when tracks arrive.
        mAdatper = new RenewTrackListAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdatper);
        view.findViewById(R.id.follow_txt).setOnClickListener(this::onClick);

    }

    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int viewID = view.getId();
        if (viewID == R.id.follow_txt) {
            // An empty id falls back to the host, which must be a TaskDetailsMainActivity for the
            // cast to succeed.
            if (StringUtil.isEmpty(mCurrentTaskId)) {
                mCurrentTaskId = ((TaskDetailsMainActivity) mActivity).getmCurrentTaskId();
            }
            statisticsAction("RenewTaskDetail_Follow");
            ARouter.getInstance().build("/policy/RenewTrackActivity")
                    .withString("taskId", mCurrentTaskId).navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取车辆任务详情跟进跟踪
     */
    public void requestTaskDetails() {
        showProgress();
        // A failure only shows a toast and leaves the state layout as it was. A successful call
        // with a null body shows the error view through onResponse.
        PolicyRepositoryManager.getInstance().requestVehicleDetails(mCurrentTaskId, new ICallBack<VehicleInfoBean>() {
            @Override
            public void onSuccess(BaseResponse response, VehicleInfoBean data) {
                dismissProgress();
                onResponse(data);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                dismissProgress();
                ToastUtil.show(mActivity, errMsg);
            }
        });
    }

    /**
     * 请求成功
     */
    public void onResponse(VehicleInfoBean bean) {
        if (bean != null) {
            List<RenewTraceListBean> renewTraceList = bean.getRenewTracks();
            // A null or empty track list shows the empty view. The error view is used only for a
            // null response body.
            if (renewTraceList == null || renewTraceList.size() == 0) {
                mStateLayout.showEmptyView();
            } else {
                mAdatper.setNewData(bean.getRenewTracks());
                mStateLayout.showContentView();
            }
        } else {
            mStateLayout.showErrorView();
        }
    }


}
