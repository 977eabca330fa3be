/*
 * Shows one paged list of today's reminders for a single remind type. onRequest keeps the page
 * cursor in a shared params object: refresh resets it to 0, load-more advances it, and a failed
 * load-more rolls it back. onResponseData replaces or appends rows, ends loading on the last page
 * and switches between the empty view and the content view. Refresh results also push the tab
 * counts to the host activity, and a row tap opens task details or the vehicle info entry.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.remind;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.dimapp.busi_policy.model.TodayRemindListResponse;
import com.callavex.dimapp.busi_policy.model.params.TodayRemindListParams;
import com.callavex.dimapp.busi_policy.repository.ApiService;
import com.callavex.dimapp.busi_policy.view.quote.today.record.RecordItemListAdater;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;

/**
 * 今日提醒的一个列表，按 remindType 分页请求；点行进入任务详情，没有任务时进入车辆信息录入
 */
public class RemindListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /** 可报价、预约回访、预约进店、即将到期 */
    static final String[] REMIND_TYPES = {"1", "2", "3", "4"};
    private static final String ARG_REMIND_TYPE = "remindType";

    /**
     * One params object serves every request, and its page field is the paging cursor that refresh
     * and load-more both move through onRequest.
     */
    private final TodayRemindListParams params = new TodayRemindListParams();
    private RecordItemListAdater mAdapter;
    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;
    private SwipeRefreshLayout mSwipeRefrshLayout;
    private String mRemindType;

    /**
     * The type travels in the arguments, so it is still there when the system re-creates the
     * fragment.
     */
    public static RemindListFragment newInstance(String remindType) {
        RemindListFragment fragment = new RemindListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REMIND_TYPE, remindType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment_recycleview_layout;
    }

    @Override
    protected void initView(View view) {
        // Missing arguments or a missing key fall back to the first type.
        mRemindType = getArguments() == null ? REMIND_TYPES[0] : getArguments().getString(ARG_REMIND_TYPE, REMIND_TYPES[0]);
        mRecyclerView = view.findViewById(R.id.recyleview);
        mSwipeRefrshLayout = view.findViewById(R.id.refrshLayout);
        mStateLayout = view.findViewById(R.id.statelayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mSwipeRefrshLayout.setOnRefreshListener(this);
        // 预约回访显示跟进状态，其余显示报价金额
        mAdapter = new RecordItemListAdater(new ArrayList<>(), "2".equals(mRemindType) ? "Follow" : "Queto");
        mAdapter.setOnItemChildClickListener(this);
        // Binds load-more to this RecyclerView; reaching the end of the list calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // The first page loads as soon as the view exists, so the list fills without user action.
        showProgress();
        onRequest(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    private void onRequest(boolean isRefresh) {
        // For example, after pages 0 and 1 a load-more asks for page 2, while any refresh asks for
        // page 0 again.
        params.setPage(isRefresh ? 0 : params.getPage() + 1);
        params.setRemindType(mRemindType);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, ApiService.Url.TODAY_REMIND_LIST,
                params, new ICallBack<TodayRemindListResponse>() {
                    @Override
                    public void onSuccess(BaseResponse origin, TodayRemindListResponse data) {
                        dismissProgress();
                        if (data == null) {
                            return;
                        }
                        // Only refresh responses update the tab titles, and only when the host is
                        // RemindMainActivity.
                        if (isRefresh && mActivity instanceof RemindMainActivity) {
                            ((RemindMainActivity) mActivity).onRefreshTabTitles(data);
                        }
                        onResponseData(data.getPageResult());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        dismissProgress();
                        if (!isRefresh) {
                            // Undoes the increment so the next load-more asks for the same page
                            // again.
                            params.setPage(params.getPage() - 1);
                        }
                        if (mSwipeRefrshLayout.isRefreshing()) {
                            mSwipeRefrshLayout.setRefreshing(false);
                        }
                        // Resets the load-more footer so a later scroll can trigger it again.
                        mAdapter.loadMoreComplete();
                        ToastUtil.show(mActivity, errorMsg);
                    }
                });
    }

    private void onResponseData(TodayRemindListResponse.PageResultBean page) {
        if (mSwipeRefrshLayout.isRefreshing()) {
            mSwipeRefrshLayout.setRefreshing(false);
        }
        if (page == null) {
            return;
        }
        // Page 0 or below replaces the rows and later pages append; null content on a later page
        // adds nothing.
        if (page.getPageNumber() <= 0) {
            mAdapter.setNewData(page.getContent());
        } else if (page.getContent() != null) {
            mAdapter.addData(page.getContent());
        }
        // Pages are zero-based: with totalPage 3, page 2 is the last and loading ends, and
        // totalPage 0 also ends at page 0.
        if (page.getPageNumber() >= page.getTotalPage() - 1) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        // Judged on all loaded rows, not just this page.
        if (mAdapter.getData().size() == 0) {
            mStateLayout.showEmptyView();
        } else {
            mStateLayout.showContentView();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on item_view count, and a position past the current data is ignored.
        if (view.getId() != R.id.item_view || adapter.getData().size() <= position) {
            return;
        }
        TodayContent content = (TodayContent) adapter.getData().get(position);
        if (content == null) {
            return;
        }
        String taskId = StringUtil.getTextStr(content.getTaskId());
        // An empty or "0" task id means there is no task, so the row opens the vehicle info entry
        // with its plate and vin, which then queries the car.
        if (!StringUtil.isEmpty(taskId) && !"0".equals(taskId)) {
            ARouter.getInstance().build("/policy/TaskDetailsMainActivity")
                    .withString("taskId", taskId)
                    .withInt("position", 0)
                    .navigation();
        } else {
            ARouter.getInstance().build("/policy/QuoteCareInfoActivity")
                    .withString("lisce", StringUtil.getTextStr(content.getLicenseNo()))
                    .withString("vin", StringUtil.getTextStr(content.getVin()))
                    .navigation();
        }
    }

    @Override
    public void onRefresh() {
        onRequest(true);
    }

    @Override
    public void onLoadMoreRequested() {
        onRequest(false);
    }
}
