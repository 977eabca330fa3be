/*
 * Lists orders whose status is INSURE, EFFECT, DELETE or TOBEPAID, one page at a time, on top of
 * the list, swipe-refresh and load-more handling in OrderBaseFragment. The constructor builds one
 * OrderSearchParams. initData and setmCurrentParams show progress and start a refresh. requestData
 * moves the page number on that object and calls searchOrders, and a successful result is handed
 * to the base class's onRequestResponse. onDestroy drops the params.
 */
package com.callavex.dimapp.busi_policy.view.order.fragment;

import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.params.OrderSearchParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.ToastUtil;

/**
 * 功  能：全部订单Fragment
 */
public class AllOrderFragment extends OrderBaseFragment {
    private OrderSearchParams mCurrentParams;

    /**
     * Superclass field initializers run before this body, so mCurrentTime is already set here and
     * both issue times get the same creation-time string.
     */
    public AllOrderFragment() {
        if (mCurrentParams == null) {
            mCurrentParams = new OrderSearchParams();
            mCurrentParams.setIssueStartTime(mCurrentTime);
            mCurrentParams.setIssueEndTime(mCurrentTime);
            mCurrentParams.setSelectStatusPostion(0);
            mCurrentParams.setOrderStatus("INSURE,EFFECT,DELETE,TOBEPAID");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showProgress();
        onRefreshList();
    }

    /**
     * Keeps the caller's object itself, so later page changes made by requestData are written into
     * it; the list then reloads from page 0.
     */
    public void setmCurrentParams(OrderSearchParams currentParams) {
        mCurrentParams = currentParams;
        showProgress();
        onRefreshList();
    }

    public OrderSearchParams getmCurrentParams() {
        return mCurrentParams;
    }

    @Override
    public void onRefreshList() {
        requestData(true);
    }


    @Override
    public void onLoadMoreListRequest() {
        requestData(false);
    }

    /**
     * Pages count from 0. A refresh resets the page to 0 and each load-more adds 1, so the first
     * load-more after a refresh asks for page 1.
     */
    public void requestData(boolean isRefresh) {
        if (isRefresh)
            this.mCurrentParams.setPage(0);
        else
            this.mCurrentParams.setPage(this.mCurrentParams.getPage() + 1);
        // Captures the object this request is sent with, so the failure step-back changes that
        // object even if setmCurrentParams or onDestroy has replaced or cleared the field in the
        // meantime.
        final OrderSearchParams requestParams = this.mCurrentParams;


        PolicyRepositoryManager.getInstance().searchOrders(mCurrentParams, new ICallBack<OrderListBean>() {
            @Override
            public void onSuccess(BaseResponse response, OrderListBean policyDataBean) {
                dismissProgress();
                onRequestResponse(isRefresh, mSwipeRefrshView, policyDataBean, mOrderItemAdapter, mStateLayout);
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure a load-more steps the page number back and marks the load-more row
                // failed, so the next load-more retries the same page.
                if (!isRefresh) {
                    requestParams.setPage(requestParams.getPage() - 1);
                    mOrderItemAdapter.loadMoreFail();
                }
                mSwipeRefrshView.setRefreshing(false);
                dismissProgress();
                ToastUtil.show(mActivity, message);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mCurrentParams = null;
    }
}
