/*
 * Lists orders with status EFFECT, one page at a time, on top of the list, swipe-refresh and
 * load-more handling in OrderBaseFragment. The constructor creates one OrderSearchParams. initData
 * and setmCurrentParams show progress and refresh. requestData sets the page on that shared object
 * before calling searchOrders, and successful pages go to the base class's onRequestResponse.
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
 * 功  能：已出单Fragment
 */
public class SucessOrderFragment extends OrderBaseFragment {
    private OrderSearchParams mCurrentParams;

    /**
     * Superclass field initializers have already run here, so both issue times receive the same
     * creation-time string from mCurrentTime.
     */
    public SucessOrderFragment() {

        //已出单的 2
        if (mCurrentParams == null) {
            mCurrentParams = new OrderSearchParams();
            mCurrentParams.setOrderStatus("EFFECT");
            mCurrentParams.setIssueStartTime(mCurrentTime);
            mCurrentParams.setIssueEndTime(mCurrentTime);
            mCurrentParams.setSelectStatusPostion(2);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showProgress();
        onRefreshList();
    }

    /**
     * The given object is kept by reference, so requestData changes its page, and the list reloads
     * from page 0.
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
     * A refresh sets page 0 and a load-more increments the page. After a refresh, the first
     * load-more requests page 1.
     */
    public void requestData(boolean isRefresh) {
        if (isRefresh)
            this.mCurrentParams.setPage(0);
        else
            this.mCurrentParams.setPage(this.mCurrentParams.getPage() + 1);


        // Captures the params this request uses, so a failed load-more steps back that same object
        // even if the field was replaced or cleared before the callback ran.
        final OrderSearchParams requestParams = this.mCurrentParams;
        PolicyRepositoryManager.getInstance().searchOrders(mCurrentParams, new ICallBack<OrderListBean>() {
            @Override
            public void onSuccess(BaseResponse response, OrderListBean policyDataBean) {
                dismissProgress();
                onRequestResponse(isRefresh, mSwipeRefrshView, policyDataBean, mOrderItemAdapter, mStateLayout);
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the refresh spinner is stopped and a load-more's page is stepped
                // back, with its load-more row marked failed.
                dismissProgress();
                mSwipeRefrshView.setRefreshing(false);
                if (!isRefresh) {
                    requestParams.setPage(requestParams.getPage() - 1);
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
