/*
 * Shows the record list of type "2" in tab index 1, built on the paging and request flow of
 * TodayRecordBaseFragmentList. It uses RecordItemListAdater in "Queto" mode so rows show a price.
 * Refresh and load more both request type "2", and a refresh also rewrites this tab's title with
 * the quote count. Tapping a row that has order info opens the quote detail screen with a
 * QuetoParams built from the order and the row.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.dimapp.busi_policy.model.TodayRecordListResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.lib_core.util.StringUtil;

import java.util.ArrayList;

/**
 * 今日报价
 */
public class RecordQuetoListFargment extends TodayRecordBaseFragmentList {
    /**
     * 初始化视图
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        // The "Queto" string selects the price branch in the adapter's convert.
        mAdapter = new RecordItemListAdater(new ArrayList<TodayContent>(), "Queto");
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        showProgress();
        // isFirstRequest is false, so the first response sets only this tab's title through
        // onRefreshTabTile.
        onRequest("2", true, false);
    }

    @Override
    public void onRefreshTabTile(TodayRecordListResponse response, String type) {
        // For example a quote count of 7 gives the title "今日报价(7)", placed at tab index 1.
        if (type.equals("2")) {
            String title = "今日报价" + "(" + response.getCountQuote() + ")";
            ((RecordMainActivity) mActivity).onRefreshPageTitleByPositon(1, title);
        }
    }

    /**
     * 刷新请求
     */
    @Override
    public void onRefreshRequest() {
        onRequest("2", true, false);
    }

    /**
     * 加载更多请求
     */
    @Override
    public void onLoadMoreRequest() {
        onRequest("2", false, false);
    }


    /**
     * 点击事件回调
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id_2.item_view) {
            TodayContent content = (TodayContent) adapter.getData().get(position);
            TodayContent.OrderInfo orderInfo=content.getOrderInfo();
            // Rows without order info ignore the tap.
            if (orderInfo!=null) {
                QuetoParams params=new QuetoParams();
                params.setInsurer(orderInfo.getInsurer());
                params.setOrderNo( StringUtil.getTxtString(orderInfo.getOrderNo()));
                // The task id comes from the row itself, while insurer and order number come from
                // its order info.
                params.setTaskId(String.valueOf(content.getTaskId()));
                ARouter.getInstance().
                        build("/policy/QuetoDetailActivity").
                        withSerializable("quetoType", QuetoType.POLICE_QUOTE).
                        withSerializable("params",params).
                        navigation();
            }

        }
    }
}
