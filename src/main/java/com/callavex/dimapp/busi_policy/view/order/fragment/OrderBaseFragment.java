/*
 * Base for the order-list tabs. It builds the shared state layout, swipe refresh view and
 * RecyclerView with an OrderItemAdapter, forwards swipe-refresh and load-more callbacks to the
 * abstract onRefreshList and onLoadMoreListRequest, and renders each returned page in
 * onRequestResponse. Taps on item buttons open details, cancel an order after confirmation, start
 * payment or sharing through the host OrderListActivity, or open a Flutter upload page.
 */
package com.callavex.dimapp.busi_policy.view.order.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.OrderItemAdapter;
import com.callavex.dimapp.busi_policy.view.order.OrderListActivity;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功  能：订单列表Base
 */
public abstract class OrderBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    protected StateLayout mStateLayout;
    protected SwipeRefreshLayout mSwipeRefrshView;
    protected RecyclerView mRecyclerView;
    protected OrderItemAdapter mOrderItemAdapter;
    /**
     * initData sets this to one year before the current time.
     */
    protected long mLastStartTime;
    /**
     * 当前的时间
     */
    protected String mCurrentTime = TimeUtil.getFormatTime(System.currentTimeMillis());
    /**
     * Kept in a field so the confirm listener in onDeleteOrder can cancel the dialog that
     * showAlertDialog returned.
     */
    private CommonAlertDialog mDialog;


    @Override
    protected void initView(View view) {
        mStateLayout = view.findViewById(R.id.statelayout);
        mSwipeRefrshView = view.findViewById(R.id.SwipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyleview);
        // The adapter starts with an empty list. Rows arrive only through setNewData or addData in
        // onRequestResponse.
        mOrderItemAdapter = new OrderItemAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mOrderItemAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_list;
    }

    @Override
    protected void initData() {
        this.mLastStartTime = TimeUtil.addYear(System.currentTimeMillis(), -1);
    }

    @Override
    protected void initListener() {
        mSwipeRefrshView.setOnRefreshListener(this);
        // Binding the listener to the RecyclerView lets the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        mOrderItemAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mOrderItemAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeated fast taps on the same view are ignored.
        if (ClickUtil.isFastClick(view)) return;
        int mCurrentPid = view.getId();
        // Assumes the adapter holds PolicyBean rows; a null row ends the handler.
        OrderListBean.ResultBean.PolicyBean policyBean = (OrderListBean.ResultBean.PolicyBean) adapter.getData().get(position);
        if (policyBean == null) return;
        switch (mCurrentPid) {
            case R.id.item_inquire_list_layout:
                ARouter.getInstance().build("/policy/OrderDetailsActivity")
                        .withSerializable("orderNo", policyBean.getOrderNo())
                        .navigation();
                break;
            case R.id.order_list_policy_delete:
                onDeleteOrder(policyBean);
                break;
            case R.id.order_list_policy_pay:
                //待支付
                ((OrderListActivity) mActivity).requesePaymethods(policyBean, false);
                break;
            case R.id.order_list_policy_share:
                // Records a statistics event before asking for payment methods.
                StatisticsManager.eventStatisticSprintVierson("Order_PayShare", "200827");
                //请求支付方式
                ((OrderListActivity) mActivity).requesePaymethods(policyBean, true);
                break;
            case R.id.order_list_policy_upload:
                StatisticsManager.eventStatisticSprintVierson("Order_ImgUpload", "200827");
                //调用Flutter 跳转图片上传
                HashMap<String, Object> args = new HashMap<>();
                // Each field is passed through StringUtil.getTextStr before the map is handed to
                // the Flutter page orderUploadImages.
                args.put("orderNo", StringUtil.getTextStr(policyBean.getOrderNo()));
                args.put("insurer", StringUtil.getTextStr(policyBean.getInsurer()));
                args.put("dealerCode", StringUtil.getTextStr(policyBean.getDealerCode()));
                FlutterManager.getInstance().onJumpFlutterAcitivy("orderUploadImages", args);
                break;
        }


    }

    /**
     * 删除订单
     */
    public void onDeleteOrder(OrderListBean.ResultBean.PolicyBean policyBean) {
        // The listener runs on confirmation. By then mDialog already holds the returned dialog, so
        // it can be cancelled below.
        mDialog = DialogUtil.showAlertDialog(mActivity, "确定要撤单吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderCode = StringUtil.getTextStr(policyBean.getOrderNo());
                // An empty order number stops here with a toast, and no request is sent.
                if (StringUtil.isEmpty(orderCode)) {
                    ToastUtil.show(mActivity, "订单号为空，无法撤单");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showProgress();
                PolicyRepositoryManager.getInstance().deleteOrder(orderCode, new ICallBack<OrderListBean>() {
                    @Override
                    public void onSuccess(BaseResponse response, OrderListBean baseBlueResponse) {
                        // A non-null body toasts, dismisses progress and calls the subclass's
                        // onRefreshList, so the list reloads from page 0 without the cancelled
                        // order.
                        if (baseBlueResponse != null) {
                            ToastUtil.show("撤单成功");
                            dismissProgress();
                            onRefreshList();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissProgress();
                        ToastUtil.show(mActivity, message);
                    }
                });
                // The dialog closes right after the request is sent, without waiting for its
                // result.
                mDialog.cancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Bridges the SwipeRefreshLayout callback to the subclass's refresh.
        onRefreshList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Bridges the adapter's load-more callback to the subclass's next-page request.
        onLoadMoreListRequest();
    }

    /**
     * 刷新数据列表
     */
    public abstract void onRefreshList();

    /**
     * 加载更多数据列表
     */
    public abstract void onLoadMoreListRequest();

    /**
     * 网络请求结果处理
     *
     * @param refresh 是否刷新
     */
    public void onRequestResponse(boolean refresh, SwipeRefreshLayout swipeRefreshLayout, Object data, BaseQuickAdapter adapter, StateLayout stateLayout) {
        // Only a refresh stops the spinner. A load-more ends through loadMoreEnd or
        // loadMoreComplete below.
        if (refresh && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null result shows the error view with no message text, and the adapter is left
        // unchanged.
        if (data == null || data instanceof String) {
            //请求错误，显示错误信息
            stateLayout.showErrorView((String) data);
            return;
        }
        //请求成功，拼装数据到列表中..........................
        if (data instanceof OrderListBean) {
            OrderListBean.ResultBean result = ((OrderListBean) data).getResult();
            // A refresh replaces the rows with this page, and a load-more appends them.
            if (refresh)
                adapter.setNewData(result.getPolicy());
            else
                adapter.addData(result.getPolicy());
            // Pages are zero-based. For example, with totalPage 3, only the result for page 2 ends
            // loading; pages 0 and 1 allow another load-more.
            if (result.getPage() == result.getTotalPage() - 1) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
            // Counts the adapter's whole list after merging. An empty load-more page after earlier
            // rows therefore still shows content.
            if (adapter.getData().size() == 0) stateLayout.showEmptyView();
            else stateLayout.showContentView();
            //数据刷新
            adapter.notifyDataSetChanged();

        }


    }


}
