/*
 * Shared search-result list: one instance per order tab, filtered by status and issue time and
 * paged through OrderBaseFragment's list handling. The type constructor builds the params and also
 * stores them in the fragment arguments. initData takes them from there when the field is empty.
 * setSearchParamsSearch swaps in new criteria and refreshes. requestData moves the page on the
 * shared params and calls searchOrders.
 */
package com.callavex.dimapp.busi_policy.view.order.fragment;

import android.os.Bundle;

import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.params.OrderSearchParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.ToastUtil;

/**
 * 功  能：搜索Fragment  公用
 */
public class SearchOrderFragment extends OrderBaseFragment {

    /**
     * Arguments key under which the constructor stores the serialized OrderSearchParams and
     * initData reads them back.
     */
    private static final String KEY_PARAMS = "params";

    private OrderSearchParams mCurrentParams;

    public OrderSearchParams getmCurrentParams() {
        return mCurrentParams;
    }

    /**
     * 供系统重建时使用，查询条件在 initData 里从 arguments 取回
     */
    public SearchOrderFragment() {
    }

    /**
     * 0 全部 1.待支付 2.已出单 3.已失效
     */
    public SearchOrderFragment(int type) {
        // Type 0 asks for all four statuses, 1 for TOBEPAID, 2 for EFFECT and 3 for DELETE. Any
        // other type still sets the position but leaves the status unset.
        if (mCurrentParams == null) {
            mCurrentParams = new OrderSearchParams();
            mCurrentParams.setIssueStartTime(mCurrentTime);
            mCurrentParams.setIssueEndTime(mCurrentTime);
            mCurrentParams.setSelectStatusPostion(type);
            if (type == 0) {
                mCurrentParams.setOrderStatus("INSURE,EFFECT,DELETE,TOBEPAID");

            } else if (type == 1) {
                mCurrentParams.setOrderStatus("TOBEPAID");

            } else if (type == 2) {
                mCurrentParams.setOrderStatus("EFFECT");

            } else if (type == 3) {
                mCurrentParams.setOrderStatus("DELETE");

            }


        }
        // Saving the params in the arguments lets a copy made through the no-argument constructor
        // restore them in initData.
        Bundle args = new Bundle();
        args.putSerializable(KEY_PARAMS, mCurrentParams);
        setArguments(args);
    }


    @Override
    protected void initData() {
        super.initData();
        // Only an empty field, as after the no-argument constructor, is filled from the arguments;
        // a field already set wins.
        if (mCurrentParams == null) {
            mCurrentParams = (OrderSearchParams) getArguments().getSerializable(KEY_PARAMS);
        }
        showProgress();
        onRefreshList();
    }

    /**
     * 点击搜索修改参数
     */
    public void setSearchParamsSearch(OrderSearchParams orderSearchParams) {
        // Stores the given object itself, so requestData's page changes are written into it; the
        // list reloads from page 0.
        this.mCurrentParams = orderSearchParams;
        showProgress();
        onRefreshList();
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
     * Refresh resets the page to 0, and each load-more asks for the next page, for example 0 then
     * 1 then 2.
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
                // Failure stops the swipe spinner, steps a load-more's page back and marks the
                // load-more footer failed.
                dismissProgress();
                mSwipeRefrshView.setRefreshing(false);
                // Reads the field at callback time and skips the step-back while it is null.
                if (!isRefresh && mCurrentParams != null) {
                    mCurrentParams.setPage(mCurrentParams.getPage() - 1);
                    mOrderItemAdapter.loadMoreFail();
                }
                ToastUtil.show(mActivity, message);
            }
        });
    }
}
