/*
 * Base for each write-off order tab. It builds a paged order list, fetches pages through
 * AftermarketRepositoryManager using the subclass's status filter, and opens Flutter screens when
 * an item's child views are tapped. initView shows progress and calls the subclass's
 * onRefreshRequest, and each subclass routes refresh and load-more into onRequest. The onRequest
 * callback sends totals to onGetTopData on fresh loads and sends the page to onResponseData. The
 * shared params object carries the current page from one request to the next.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffListParmas;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean.WriteoffOrderBean;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter.WriteOffOrderAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class OrderListFrament extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    public RecyclerView mRecyclerView;
    public BaseQuickAdapter mAdapter;
    public StateLayout mStateLayout;
    /**
     * Reused for every request of this fragment: page holds the last page asked for and status
     * holds the last filter.
     */
    public WriteoffListParmas params = new WriteoffListParmas();


    @Override
    protected int getLayoutResId() {
        return R.layout.writeoff_orderlist_layout;
    }

    /**
     * The adapter starts empty. The showProgress call here is closed by dismissProgress in
     * whichever callback the first onRequest gets.
     */
    @Override
    protected void initView(View root) {
        mRecyclerView = root.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mStateLayout = root.findViewById(R.id.statelayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        //adapter
        mAdapter = new WriteOffOrderAdapter(new ArrayList<>(), true);
        mAdapter.setOnItemChildClickListener(this);
        // Binding load-more to the RecyclerView makes the adapter call onLoadMoreRequested when
        // the list end is reached.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        showProgress();
        onRefreshRequest();
    }

    /**
     * Merges one page into the list: a page number of 0 or less replaces the data, and later pages
     * are appended. The spinner is stopped first, so a null page still ends a pull-to-refresh.
     * After that, a null page leaves the load-more state and the empty view unchanged.
     */
    public void onResponseData(WriteoffOrderResponseBean.WriteoffOrderList settlements, SwipeRefreshLayout swipeRefresh) {

        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
        if (settlements == null) {
            return;
        }
        if (settlements.getPageNumber() <= 0) {
            mAdapter.setNewData(settlements.getContent());
        } else {
            mAdapter.addData(settlements.getContent());
        }
        // 当为最后一页时
        if (settlements.getPageNumber() == settlements.getTotalPage() - 1){
            mAdapter.loadMoreEnd();//完成加载
        } else {//没有结束
            mAdapter.loadMoreComplete();//本次加载完毕
        }
        if (mStateLayout != null) {
            // The size is checked after merging, so an empty first page shows the empty view while
            // an empty appended page keeps the content shown.
            if (mAdapter.getData().size() == 0) {
                mStateLayout.showEmptyView();
            } else {
                mStateLayout.showContentView();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

    }

    /**
     * Hook from setOnLoadMoreListener. It defers to the subclass so that the subclass's status
     * filter is applied.
     */
    @Override
    public void onLoadMoreRequested() {
        onLoadMoreRequest();
    }

    @Override
    protected void initListener() {

    }

    public abstract void onRefreshRequest();

    public abstract void onLoadMoreRequest();

    public abstract void onGetTopData(WriteoffOrderResponseBean data);

    /**
     * position indexes the adapter's current data, which holds WriteoffOrderBean items.
     */
    @Override
    public void onItemChildClick( BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.back_reson) {
            /**
             * 退回原因
             */
            showProgress();
            // The dialog shows the response's raw string, not the parsed data value.
            AftermarketRepositoryManager.getInstance().queryReturnReason(((WriteoffOrderBean) adapter.getData().get(position)).getSettlementId(), new ICallBack<String>() {
                @Override
                public void onSuccess(BaseResponse response, String data) {
                    dismissProgress();
                    DialogUtil.showAlertDialogView(mActivity, StringUtil.getTextStr(response.getResponseStr()), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void onFailure(String code, String message) {
                    dismissProgress();
                    ToastUtil.show(mActivity, message);
                }
            });
        } else if (view.getId() == R.id.item_view) {
            /**
             * 点击跳转到核销订单详情
             */
            WriteoffOrderBean orderBean = (WriteoffOrderBean) adapter.getData().get(position);
            if (orderBean != null) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("settlementId",String.valueOf(orderBean.getSettlementId()));
                paramMap.put("insurer",orderBean.getInsurer());
                paramMap.put("productCategory",orderBean.getProductCategory());
                paramMap.put("vouchersName",orderBean.getVouchersName());
                // Falls back to the VIN when the licence number is empty, so the detail screen
                // gets the VIN for an order with no plate.
                String licenseNo = StringUtil.getTextStr(orderBean.getLicenseNo());
                if (StringUtil.isEmpty(licenseNo)) {
                    licenseNo = StringUtil.getTextStr(orderBean.getVin());
                }
                paramMap.put("licenseNo",licenseNo);
                paramMap.put("status",orderBean.getStatus());
                ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                        .withString("route", "writeoffFlow")
                        .withSerializable("param", ( Serializable ) paramMap).navigation();
            }
        } else if (view.getId() == R.id.upload_image || view.getId() == R.id.fix_details || view.getId() == R.id.tv_add_materials) {
            /**
             * 点击跳转到填报修车信息
             */
            WriteoffOrderBean orderBean = (WriteoffOrderBean) adapter.getData().get(position);
            if (orderBean != null) {
                String type = StringUtil.getTextStr(orderBean.getProductCategory());
                // 传递carProvince参数（车牌省）
                Map<String, String> paramMap  = new HashMap<>();
                paramMap.put("productCategory", type);
                paramMap.put("settlementId", String.valueOf(orderBean.getSettlementId()));
                // carProvince is added only when the dealer has a province code, which
                // FilterDataManager turns into a name. Otherwise the key is left out.
                String provinceCode = UserManager.getInstance().getDelerPronviceCode();
                if (!TextUtils.isEmpty(provinceCode)) {
                    paramMap.put("carProvince",FilterDataManager.getInstance().getProvinceName(provinceCode));
                }
                // Opens the same Flutter host as the detail tap, but on the cardTicket route with
                // the category and id.
                ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                        .withString("route", "cardTicket")
                        .withSerializable("param", ( Serializable ) paramMap).navigation();
            }
        }
    }

    /**
     * Sets page and status on the shared params before querying. For example, after pages 0 and 1
     * have loaded, load-more asks for page 2, and a later refresh asks for page 0 again.
     * swipeRefresh is null for the fragment's own calls and is the activity's layout when
     * FragmentManager triggers the call.
     */
    public void onRequest(boolean isFreshData, String status, SwipeRefreshLayout swipeRefresh) {
        // A failed load-more rolls the page back, so the next load-more asks for that page again.
        if (isFreshData) {
            params.setPage(0);
        } else {
            params.setPage(params.getPage() + 1);
        }
        params.setStatus(status);
        AftermarketRepositoryManager.getInstance().queryOrderList(params, new ICallBack<WriteoffOrderResponseBean>() {
            @Override
            public void onSuccess(BaseResponse response, WriteoffOrderResponseBean responseBean) {
                dismissProgress();

                // Only fresh loads report totals, so load-more responses never change the header.
                if (isFreshData) {
                    /**
                     * 获取顶部金额
                     */
                    onGetTopData(responseBean);
                }

                onResponseData(responseBean.getSettlements(), swipeRefresh);
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                // No data arrives on failure, so the spinner must be stopped here instead of in
                // onResponseData.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                if (!isFreshData) {
                    params.setPage(params.getPage() - 1);
                    // loadMoreFail lets the adapter offer a retry. A failed fresh load leaves the
                    // existing list and load-more state as they were.
                    mAdapter.loadMoreFail();
                }

                ToastUtil.show(mActivity, message);
            }
        });
    }
}
