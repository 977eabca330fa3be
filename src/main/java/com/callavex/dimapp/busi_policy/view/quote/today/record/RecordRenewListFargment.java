/*
 * Shows the record list of type "1" in tab index 0, using RecordRenewListAdater. Its initial
 * request is the only one that passes isFirstRequest true, so its first response updates all three
 * tab titles through RecordMainActivity.onFirstRequestRefreshTab; later refreshes update only tab
 * 0. Tapping a row with an order number opens the order details screen, an empty order number
 * shows a toast, and a row without order info does nothing.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.dimapp.busi_policy.model.TodayRecordListResponse;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;

/**
 * 今日续保
 */
public class RecordRenewListFargment extends TodayRecordBaseFragmentList {

    /**
     * 初始化视图
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mAdapter = new RecordRenewListAdater(new ArrayList<TodayContent>());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        showProgress();
        // The third argument true makes this first response set the counts of all three tabs at
        // once from countRenew, countQuote and countTrack.
        onRequest("1", true, true);
    }

    @Override
    public void onRefreshTabTile(TodayRecordListResponse response, String type) {
        // For example a renew count of 3 gives the title "今日续保(3)" at tab index 0.
        if (type.equals("1")) {
            String title = "今日续保" + "(" + response.getCountRenew() + ")";
            ((RecordMainActivity) mActivity).onRefreshPageTitleByPositon(0, title);
        }
    }

    /**
     * 刷新请求
     */
    @Override
    public void onRefreshRequest() {
        onRequest("1", true, false);
    }

    /**
     * 加载更多请求
     */
    @Override
    public void onLoadMoreRequest() {
        onRequest("1", false, false);
    }

    /**
     * 点击事件回调
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id_2.item_view) {
            TodayContent content = (TodayContent) adapter.getData().get(position);
            TodayContent.OrderInfo orderInfo = content.getOrderInfo();
            if (orderInfo != null) {
                String orderNo = StringUtil.getTextStr(orderInfo.getOrderNo());
                // An empty order number cannot open details, so the user gets a toast instead.
                if (!StringUtil.isEmpty(orderNo)) {
                    ARouter.getInstance()
                            .build("/policy/OrderDetailsActivity")
                            .withSerializable("orderNo", orderNo)
                            .navigation();
                } else {
                    ToastUtil.show(mActivity, "暂无此订单详情");
                }
            }

        }
    }
}
