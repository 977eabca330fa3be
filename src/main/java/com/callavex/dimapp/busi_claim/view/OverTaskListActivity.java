/*
 * A paged list of overdue tasks. It shows pull-to-refresh and load-more results from
 * ClaimRepositoryManager.overTaskList in a RecyclerView. requestList moves the shared page counter
 * and fetches; the response's page number decides whether the items replace or extend the adapter
 * data, and its total page count decides when loading more ends. Tapping an item opens the task
 * detail screen through ARouter with its taskId.
 */
package com.callavex.dimapp.busi_claim.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.OverTaskListBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.OverTaskAdaper;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OverTaskListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StateLayout mStateLayout;
    private SwipeRefreshLayout mSwipeRefreshView;
    private RecyclerView mRecyclerView;
    private OverTaskAdaper mAdapter;
    /**
     * Zero-based page index. A refresh resets it to 0, and a load-more increments it before the
     * request.
     */
    int page=0;

    @Override
    protected void mInitView() {
        CustomActionBar mCustomActionBar=findViewById(R.id.mCustomActionBar);
        mCustomActionBar.setTitle("预警通知");
        mCustomActionBar.setLeftBackVisiable(true);
        mRecyclerView=findViewById(R.id.recyleview);
        mStateLayout=findViewById(R.id.statelayout);
        mSwipeRefreshView=findViewById(R.id.swipe_refresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // The adapter starts with an empty list. The first request runs under the progress dialog,
        // which either callback dismisses.
        mAdapter=new OverTaskAdaper(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        showProgress();
        requestList(true);
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mSwipeRefreshView.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<OverTaskListBean.ContentBean> data=adapter.getData();
                // Guards against a position outside the current data, for example a tap during a
                // refresh that shrank the list.
                if (data!=null &&data.size()>position){
                    OverTaskListBean.ContentBean contentBean=data.get(position);
                    //进入详情
                    StatisticsManager.eventStatisticSprintVierson("PushRepair_overTask_toDetails","201112");
                    ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").
                            withString("taskId", String.valueOf(contentBean.getTaskId())).
                            navigation();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dropin_fragment_layout;
    }

    @Override
    public void onRefresh() {
        requestList(true);
    }

    @Override
    public void onLoadMoreRequested() {
        requestList(false);
    }

    /**
     * Trace: with pages 0 and 1 loaded, load-more sets page to 2. If that request fails, onFailure
     * brings it back to 1, so the next load-more asks for 2 again.
     */
    private void requestList(boolean isrefresh) {
        if (isrefresh){
            page=0;
        }else{
            page++;
        }
        ClaimRepositoryManager.getInstance().overTaskList(page, new ICallBack<OverTaskListBean>() {
            @Override
            public void onSuccess(BaseResponse response, OverTaskListBean mDataObj) {
                dismissProgress();
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                }
                // Replace-or-append follows the server's pageNumber, not the local page field.
                if (mDataObj.getPageNumber()<=0){
                    mAdapter.setNewData(mDataObj.getContent());
                }else{
                   mAdapter.addData(mDataObj.getContent());
                }
                // With totalPage 3, pageNumber 2 is the last page and ends load-more, while pages
                // 0 and 1 allow more. With totalPage 0, no pageNumber of 0 or more equals -1, so
                // loadMoreComplete is called.
                if (mDataObj.getPageNumber()==mDataObj.getTotalPage()-1){
                    mAdapter.loadMoreEnd();
                }else{
                    mAdapter.loadMoreComplete();
                }
                // The empty view depends on the whole adapter list, not on the size of the latest
                // page.
                if (mAdapter.getData().size()==0){
                    mStateLayout.showEmptyView();
                }else{
                    mStateLayout.showContentView();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed page is asked again by the next load-more; the refresh spinner stops.
                dismissProgress();
                mSwipeRefreshView.setRefreshing(false);
                // A failed refresh leaves page at 0 and leaves load-more state alone.
                if (!isrefresh) {
                    page--;
                    mAdapter.loadMoreComplete();
                }
                ToastUtil.show(OverTaskListActivity.this,errorMsg);
            }
        });
    }
}
