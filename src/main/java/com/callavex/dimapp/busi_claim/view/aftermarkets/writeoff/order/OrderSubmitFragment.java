/*
 * Lists write-off orders with status UNSUBMITTED, fetching page 0 on refresh and the next page on
 * load-more. It leaves item taps to OrderListFrament and ignores the header totals.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;

/**
 * 未提交模块
 */
public class OrderSubmitFragment extends OrderListFrament {


    @Override
    public void onLoadMoreRequest() {
        onRequest(false,"UNSUBMITTED", null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemChildClick(baseQuickAdapter, view, i);
    }

    /**
     * FragmentManager.refreshViewData sends UNSUBMITTED for this class, so a change here needs the
     * same change there.
     */
    @Override
    public void onRefreshRequest() {
        onRequest(true,"UNSUBMITTED", null);
    }

    @Override
    public void onGetTopData(WriteoffOrderResponseBean data) {//在未提交板块不需要数据

    }
}
