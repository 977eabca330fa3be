/*
 * Lists orders with status DELETE, one page at a time, on top of the list, swipe-refresh and
 * load-more handling in OrderBaseFragment. The constructor prepares one OrderSearchParams.
 * initData and setmCurrentParams show progress and refresh. requestData adjusts the page on that
 * shared object before calling searchOrders. Successful pages go to the base class's
 * onRequestResponse. onDestroy clears the params.
 */
package com.callavex.dimapp.busi_policy.view.order.fragment;

import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.params.OrderSearchParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.ToastUtil;

/**
 * 功  能： 已失效
 */
public class FailOrderFragment extends OrderBaseFragment {
    private OrderSearchParams mCurrentParams;

    public FailOrderFragment() {

        //已失效的   DELETE 已失效
        if (mCurrentParams == null) {
            mCurrentParams = new OrderSearchParams();
            mCurrentParams.setIssueStartTime(mCurrentTime);
            mCurrentParams.setSelectStatusPostion(3);
            mCurrentParams.setIssueEndTime(mCurrentTime);
            mCurrentParams.setOrderStatus("DELETE");
        }

    }

    @Override
    protected void initData() {
        super.initData();
        showProgress();
        onRefreshList();

    }

    @Override
    public void onRefreshList() {
        requestData(true);
    }

    /**
     * Stores the given object by reference, so requestData's page changes are written into it, and
     * then reloads from page 0.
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
    public void onLoadMoreListRequest() {
        requestData(false);
    }


    /**
     * A refresh sets page 0 and a load-more increments the page, so refresh, load-more, load-more
     * requests pages 0, 1 and 2.
     */
    public void requestData(boolean isRefresh) {
        if (isRefresh)
            this.mCurrentParams.setPage(0);
        else
            this.mCurrentParams.setPage(this.mCurrentParams.getPage() + 1);


        // The same mutable params object is passed on each call, so the page set just above is the
        // one requested.
        PolicyRepositoryManager.getInstance().searchOrders(mCurrentParams, new ICallBack<OrderListBean>() {
            @Override
            public void onSuccess(BaseResponse response, OrderListBean policyDataBean) {
                dismissProgress();

                onRequestResponse(isRefresh, mSwipeRefrshView, policyDataBean, mOrderItemAdapter, mStateLayout);
            }

            @Override
            public void onFailure(String code, String message) {
                // Failure dismisses progress, stops the swipe spinner, steps a load-more's page
                // back, marks the load-more row failed and toasts.
                dismissProgress();
                mSwipeRefrshView.setRefreshing(false);
                // Reads the field when the callback runs rather than when the request was sent.
                // The null check skips the step-back once onDestroy has cleared the field.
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
