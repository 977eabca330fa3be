/*
 * Lists write-off orders with status TO_BE_SETTLED, fetching page 0 on refresh and the next page
 * on load-more. It leaves item taps to OrderListFrament and ignores the header totals.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;

public class OrderSettlementFragment extends OrderListFrament {

    /**
     * The status here must match the one FragmentManager.refreshViewData sends for this class on
     * pull-to-refresh.
     */
    @Override
    public void onRefreshRequest() {
        onRequest(true,"TO_BE_SETTLED",null);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false,"TO_BE_SETTLED",null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemChildClick(baseQuickAdapter, view, i);
    }

    @Override
    public void onGetTopData(WriteoffOrderResponseBean data) {//在待结算区域不需要数据

    }
}
