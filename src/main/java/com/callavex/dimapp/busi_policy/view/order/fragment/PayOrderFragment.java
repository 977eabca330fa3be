/*
 * Lists orders with status TOBEPAID, one page at a time, on top of the list, swipe-refresh and
 * load-more handling in OrderBaseFragment. The constructor builds one OrderSearchParams. initData
 * and setmCurrentParams show progress and refresh. requestData sets the page on that shared object
 * and calls searchOrders. Successful results go through the base class's onRequestResponse.
 * onDestroy clears the params.
 */
package com.callavex.dimapp.busi_policy.view.order.fragment;

import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.params.OrderSearchParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.ToastUtil;

/**
 * 功  能：待支付Fragment
 */
public class PayOrderFragment extends OrderBaseFragment {
    private OrderSearchParams mCurrentParams;

    /**
     * Superclass field initializers run before this body, so mCurrentTime already holds the
     * creation time used for both issue times.
     */
    public PayOrderFragment() {
        if (mCurrentParams == null) {
            mCurrentParams = new OrderSearchParams();
            mCurrentParams.setSelectStatusPostion(1);
            mCurrentParams.setOrderStatus("TOBEPAID");
            mCurrentParams.setIssueStartTime(mCurrentTime);
            mCurrentParams.setIssueEndTime(mCurrentTime);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showProgress();
        onRefreshList();
    }


    /**
     * Holds the caller's object by reference, so requestData writes its page numbers into it, and
     * reloads from page 0.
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
     * A refresh sets page 0 and each load-more adds 1. After a refresh and two load-mores, the
     * request is for page 2.
     */
    public void requestData(boolean isRefresh) {
        if (isRefresh)
            this.mCurrentParams.setPage(0);
        else
            this.mCurrentParams.setPage(this.mCurrentParams.getPage() + 1);


        PolicyRepositoryManager.getInstance().searchOrders(mCurrentParams, new ICallBack<OrderListBean>() {
            @Override
            public void onSuccess(BaseResponse response, OrderListBean policyDataBean) {
                dismissProgress();
                onRequestResponse(isRefresh, mSwipeRefrshView, policyDataBean, mOrderItemAdapter, mStateLayout);
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed load-more steps the page number back and marks the load-more row
                // failed, so the next load-more retries the same page.
                dismissProgress();
                mSwipeRefrshView.setRefreshing(false);
                // Uses the field as it is when the callback runs, and the null check skips the
                // step-back after onDestroy has cleared it.
                if (!isRefresh && mCurrentParams != null) {
                    mCurrentParams.setPage(mCurrentParams.getPage() - 1);
                    mOrderItemAdapter.loadMoreFail();
                }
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
