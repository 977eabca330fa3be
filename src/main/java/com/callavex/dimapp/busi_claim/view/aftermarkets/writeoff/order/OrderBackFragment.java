/*
 * Lists write-off orders with status RETURNED, starting from page 0 on refresh and moving to the
 * next page on load-more. It ignores the summary totals and leaves item taps to OrderListFrament.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;

/**
 * 已退回模块
 */
public class OrderBackFragment extends OrderListFrament {
    /**
     * FragmentManager.refreshViewData uses the same status string for pull-to-refresh, so the two
     * must change together.
     */
    @Override
    public void onRefreshRequest() {
        onRequest(true,"RETURNED",null);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false,"RETURNED",null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onItemChildClick( BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemChildClick(baseQuickAdapter, view, i);
    }

    @Override
    public void onGetTopData(WriteoffOrderResponseBean data) {

    }
}
