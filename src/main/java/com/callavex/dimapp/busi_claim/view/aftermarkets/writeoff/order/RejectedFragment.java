/*
 * Lists write-off orders with status REFUSE, with fresh loads from page 0 and load-more for later
 * pages. It ignores the summary totals and leaves item taps to the base class.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;

public class RejectedFragment extends OrderListFrament {
    /**
     * FragmentManager.refreshViewData also sends REFUSE for this class, so both strings must
     * match.
     */
    @Override
    public void onRefreshRequest() {
        onRequest(true,"REFUSE",null);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false,"REFUSE",null);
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
