/*
 * List screen base with a fixed layout: a RecyclerView inside pull-to-refresh, plus a state
 * layout. Refresh, load-more and item-child clicks are routed to abstract hooks. Subclasses fetch
 * pages and pass each result to onResponseData, which replaces or appends rows, ends or completes
 * load-more, and switches between the empty view and the content.
 */
package com.callavex.dimapp.main.base.mvvm.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.model.BaseListParams;
import com.callavex.dimapp.main.base.model.response.BaseListResponse;
import com.callavex.lib_core.statelayout.StateLayout;

/**
 * @param <T>
 * @see BaseListActivity
 * @desc 列表页面，带可刷新，加载更多功能
 */

public abstract  class BaseListActivity<T> extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public StateLayout mStateLayout;
    public BaseListParams params = new BaseListParams();
    public BaseQuickAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.common_recycleview_layout;
    }

    @Override
    protected void mInitView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyleview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refrshLayout);
        mStateLayout = (StateLayout) findViewById(R.id.statelayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // onInitView must assign mAdapter here, because the lines below attach listeners to it
        // right away.
        onInitView();

        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {

    }

    public abstract void onInitView();

    public abstract void onRefreshRequest();

    public abstract void onLoadMoreRequest();

    public abstract void onItemChildClickView(BaseQuickAdapter adapter, View view, int position);

    /**
     * The refresh spinner is stopped first, so even a null response clears it.
     */
    public void onResponseData(BaseListResponse<T> response) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (response == null) {
            return;
        }

        // Page numbers are zero-based: page 0 or below replaces the rows, and later pages append.
        if (response.getPageNumber() <= 0) {
            mAdapter.setNewData(response.getContent());
        } else {
            mAdapter.addData(response.getContent());
        }
        // With 3 total pages, page 2 is the last, so load-more ends there; any other page re-arms
        // load-more for the next page.
        if (response.getPageNumber() == response.getTotalPage() - 1) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        if (mStateLayout != null) {
            // The empty view depends on all rows the adapter holds, not just this page, so an
            // empty later page keeps showing content.
            if (mAdapter.getData().size() == 0) {
                mStateLayout.showEmptyView();
            } else {
                mStateLayout.showContentView();
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        onRefreshRequest();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onItemChildClickView(adapter, view, position);
    }

    @Override
    public void onLoadMoreRequested() {
        onLoadMoreRequest();
    }

}
