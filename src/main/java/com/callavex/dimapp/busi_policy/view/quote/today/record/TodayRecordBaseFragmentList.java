/*
 * Shared base for the three record lists: it sets up the RecyclerView, swipe refresh and state
 * layout, holds the paging params, and turns the swipe and load more callbacks into the subclass's
 * onRefreshRequest and onLoadMoreRequest. Those call onRequest with their type, which sets page
 * and record type on one params object and calls PolicyRepositoryManager. On success, a refresh
 * also updates tab titles, and the page result goes to onResponseData, which replaces or appends
 * rows and sets the load more state. Subclasses must assign mAdapter in initView after
 * super.initView.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayRecordListResponse;
import com.callavex.dimapp.busi_policy.model.TodayStoreListResponse;
import com.callavex.dimapp.busi_policy.model.params.TodayRemindListParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ToastUtil;

/**
 * 今日战绩
 */
public abstract class TodayRecordBaseFragmentList extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * One params object per fragment; its page number is the paging state shared by refresh, load
     * more and the failure rollback.
     */
    private TodayRemindListParams params = new TodayRemindListParams();
   public RecyclerView mRecyclerView;
   public SwipeRefreshLayout mSwipeRefrshLayout;
    /**
     * Assigned by each subclass; onResponseData uses it without a null check.
     */
    public BaseQuickAdapter mAdapter;
    public StateLayout mStateLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment_recycleview_layout;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id_2.recyleview);
        mSwipeRefrshLayout = view.findViewById(R.id_2.refrshLayout);
        mStateLayout = view.findViewById(R.id_2.statelayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Only the swipe listener is set here; subclasses attach the load more listener together
        // with their adapter.
        mSwipeRefrshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    /**
     * 请求数据返回刷新
     *
     * @param response
     */
    public void onResponseData(TodayStoreListResponse.PageResultBean response) {
        // The spinner is stopped before the null check, so even a null page result ends the
        // refresh.
        if (mSwipeRefrshLayout != null && mSwipeRefrshLayout.isRefreshing()) {
            mSwipeRefrshLayout.setRefreshing(false);
        }
        if (response == null) {
            return;
        }
        // Page 0 replaces the list and any later page appends; a refresh sends page 0 and the next
        // load more sends page 1.
        if (response.getPageNumber() <= 0) {//下拉刷新
            mAdapter.setNewData(response.getContent());
        } else {//加载更多
            mAdapter.addData(response.getContent());
        }
        // The last page is totalPage - 1; with totalPage 3, page 2 calls loadMoreEnd while pages 0
        // and 1 call loadMoreComplete.
        if (response.getPageNumber() == response.getTotalPage() - 1) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }

        if (mStateLayout != null) {
            // Checked after the new rows are applied, so an empty page 0 shows the empty view.
            if (mAdapter.getData().size() == 0) {
                mStateLayout.showEmptyView();
            } else {
                mStateLayout.showContentView();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 请求我的战绩列表
     *
     * @param type 战绩类型：1=续保，2=报价，3=跟进
     */
    public void onRequest(final String type, final boolean isRefresh, final boolean isFirstRequest) {
        if (isRefresh) {
            // A refresh resets to page 0. Load more advances the page before the request, and a
            // failed request rolls it back, so that page is requested again next time.
            params.setPage(0);
        } else {
            // For example after a refresh at page 0, load more requests page 1.
            params.setPage(params.getPage() + 1);
        }
        // The type is set on every call, so the shared params always carry the calling subclass's
        // record type.
        params.setRecordType(type);
        PolicyRepositoryManager.getInstance().requestTodayRecordList(params, new ICallBack<TodayRecordListResponse>() {
            @Override
            public void onSuccess(BaseResponse b, TodayRecordListResponse response) {
                dismissProgress();
                // Titles change only on refresh: the first request updates all three through the
                // activity, and later ones update the subclass's own tab; the cast requires the
                // host to be RecordMainActivity.
                if (isRefresh) {
                    if (isFirstRequest) {
                        ((RecordMainActivity)mActivity).onFirstRequestRefreshTab(response);
                    } else {
                        onRefreshTabTile(response, type);
                    }
                }
                // Whether the rows replace or append is decided in onResponseData from the page
                // number the server returns.
                onResponseData(response.getPageResult());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure the swipe spinner is stopped, and a failed load more rolls back the
                // page and marks the adapter's load more as failed.
                dismissProgress();
                if (mSwipeRefrshLayout != null && mSwipeRefrshLayout.isRefreshing()) {
                    mSwipeRefrshLayout.setRefreshing(false);
                }
                if (!isRefresh) {
                    params.setPage(params.getPage() - 1);
                    if (mAdapter != null) {
                        mAdapter.loadMoreFail();
                    }
                }
                // The server message is shown for both refresh and load more failures.
                ToastUtil.show(mActivity, errorMsg);
            }
        });
    }

    /**
     * 刷新请求
     */
    @Override
    public void onRefresh() {
        // SwipeRefreshLayout callback, delegated so each subclass supplies its own record type.
        onRefreshRequest();
    }

    /**
     * 加载更多请求
     */
    @Override
    public void onLoadMoreRequested() {
        // BaseQuickAdapter load more callback, delegated the same way.
        onLoadMoreRequest();
    }

    /**
     * Default no-op; each subclass overrides it to open its own detail screen.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public abstract void onRefreshRequest();

    public abstract void onLoadMoreRequest();

    /**
     * type is the record type of the finished request, and each subclass acts only when it matches
     * its own.
     */
    public abstract void onRefreshTabTile(TodayRecordListResponse response, String type);

}
