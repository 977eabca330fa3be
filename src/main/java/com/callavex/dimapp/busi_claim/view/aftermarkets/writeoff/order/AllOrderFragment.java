/*
 * Shows the unfiltered write-off order list by requesting pages with an empty status. It is the
 * only tab that passes each fresh response's summary totals up to the hosting screen.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;

public class AllOrderFragment extends OrderListFrament {
    @Override
    public void onRefreshRequest() {
        onRequest(true, "", null);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false, "", null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onItemChildClick( BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemChildClick(baseQuickAdapter, view, i);
    }

    /**
     * onRequest calls this only for fresh page-0 loads. The cast requires the host activity to be
     * OrderListManagerActivity.
     */
    @Override
    public void onGetTopData(WriteoffOrderResponseBean data) {
        /**
         * 获取页面顶部区域数据
         */
        ((OrderListManagerActivity)mActivity).onGetTopData(data);
    }
}
