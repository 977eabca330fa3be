/*
 * Shows the paged history of orders in a BaseListActivity list, with HistoryOrderAdapter rendering
 * the rows. initData shows a progress indicator and loads page 0. Pull-to-refresh and load-more
 * both go through onRequest, which adjusts the inherited params page before calling
 * AftermarketRepositoryManager.requestMaintenanceList and hands a successful result to
 * onResponseData. Tapping an order opens the Flutter engine screen at the order detail route, with
 * the order number as its parameter.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.maintenance;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.MaintanceOrderListResponse;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 保养取送车历史订单列表
 */
public class HistoryOrderListActivity extends BaseListActivity<MaintanceOrderListResponse.MaintanceOrderResponseBean> {

    @Override
    public void onInitView() {
        setStaticsPageTitle(false,"权益-保养取送车历史订单");
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("历史订单");
        // The adapter starts with an empty list, and rows are filled in as pages come back.
        mAdapter = new HistoryOrderAdapter(new ArrayList<>());
    }

    @Override
    protected void initData() {
        showProgress();
        onRequest(true);
    }

    @Override
    public void onRefreshRequest() {
        onRequest(true);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false);
    }

    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data. The cast is needed because the callback
        // receives a raw BaseQuickAdapter.
        MaintanceOrderListResponse.MaintanceOrderResponseBean item = (MaintanceOrderListResponse.MaintanceOrderResponseBean) adapter.getData().get(position);
        if (item == null) return;
        // The map is declared as a Map, so it is cast to Serializable for withSerializable; at
        // runtime it is a HashMap, which implements Serializable.
        Map<String,String> param = new HashMap<>();
        param.put("orderNo",item.getOrderNo());
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                .withString("route","upKeepAndTakeToSendIndex/detail")
                .withSerializable("param", (Serializable) param)
                .navigation();
    }

    /**
     * A refresh resets the page to 0; load-more advances it by one before the request, and a failed
     * load-more steps it back, so the next attempt requests that same page again.
     */
    public void onRequest(boolean isRefrsh) {
        if (isRefrsh) {
            // A refresh always restarts from page 0, whatever page was last loaded.
            params.setPage(0);
        } else {
            int page = params.getPage();
            params.setPage(page + 1);
        }
        AftermarketRepositoryManager.getInstance()
                .requestMaintenanceList(params, new ICallBack<MaintanceOrderListResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, MaintanceOrderListResponse response) {
                        // This clears the indicator that initData showed. Both callbacks do it, so
                        // the first load ends with the indicator hidden whether it succeeds or
                        // fails.
                        dismissProgress();
                        onResponseData(response);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        dismissProgress();
                        // A failed refresh leaves the page at 0. A failed load-more steps it back,
                        // so if page 2 was loaded, the failed request for 3 restores 2.
                        if (!isRefrsh) {
                            params.setPage(params.getPage() - 1);
                        }
                        ToastUtil.show(HistoryOrderListActivity.this,msg);
                    }
                });
    }
}
