/*
 * Shows aftermarket clues under a header with two counts: coupon holders and store entries. A
 * refresh sends a home request covering the last seven days, which fills both counts and the first
 * page of the list. Load more then asks for further pages with the COUPON query type. The header
 * links to the store-entry list (only with that permission) and to a Flutter export page. An
 * "updateTask" event from EventBus runs the whole load again.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.AftermarketBean;
import com.callavex.dimapp.busi_claim.model.AftermarketHomeBean;
import com.callavex.dimapp.busi_claim.model.params.AftermarketLilstParmas;
import com.callavex.dimapp.busi_claim.model.params.AftermarketLilstParmas2;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.AftermarketClueAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AftermarketClueActivity extends BaseListActivity {


    /**
     * Filled from the home response on each successful refresh.
     */
    private TextView mCouponCount;
    private TextView mGoStoreCount;
    /**
     * Holds the time window for the home request; onRefresh sets it again each time.
     */
    private AftermarketLilstParmas params = new AftermarketLilstParmas();
    /**
     * Paging state for load more only; onRefresh replaces it with a new instance.
     */
    private AftermarketLilstParmas2 params2 = new AftermarketLilstParmas2();

    @Override
    public void onInitView() {
        // Paired with the unregister in onDestroy; the activity gets "updateTask" events only
        // while registered.
        EventBus.getDefault().register(this);

        mAdapter = new AftermarketClueAdapter(new ArrayList<AftermarketBean>());
        View view = View.inflate(this, R.layout.new_aftermarket_clue_headview, null);
        RelativeLayout all_gostore_txt = view.findViewById(R.id.all_gostore_txt);
        // The header row, the export button and the back icon all go through onClick, which
        // switches on the view id.
        all_gostore_txt.setOnClickListener(this::onClick);
        mCouponCount = view.findViewById(R.id.coupon_count);
        mGoStoreCount = view.findViewById(R.id.go_store_count);
        view.findViewById(R.id.btn_right_export).setOnClickListener(this::onClick);
        findViewById(R.id.back_icon).setOnClickListener(this::onClick);
        mAdapter.addHeaderView(view);

        //没有进店车辆的权限，隐藏
        if (!UserManager.getInstance().isHasRepairIndexFuntion()) {
            all_gostore_txt.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        // A fast repeat click is still reported to the tracking helper but runs no action.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.all_gostore_txt:
                ARouter.getInstance().build("/claim/AftermarketClueListActivity").navigation();
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.btn_right_export:
                //权益导出
                FlutterManager.getInstance().onJumpFlutterAcitivy("enterStoreTodayEquityExport", null);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData() {
        // Progress shows only on the first load and on event reloads; pull-to-refresh skips it,
        // and the request callbacks dismiss it.
        showProgress();
        //请求网络数据
        onRefresh();
    }

    @Override
    public void onRefreshRequest() {
        //请求网络数据
        onRefresh();
    }

    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int position) {
        AftermarketBean bean = (AftermarketBean) adapter.getData().get(position);
        if (null != bean) {
            int taskId = bean.getTaskId();
            int entranceId = bean.getEntranceId();
            // A detail page opens only when the clue has a non-zero entrance id and the user may
            // query coupons; the Flutter page is keyed by license or VIN and the dealer code.
            if (entranceId != 0 && UserManager.getInstance().isHasCouponQuery()) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("licenseNoOrVin", bean.getLicenseNo());
                data.put("dealerCode", bean.getDealerCode());
                FlutterManager.getInstance().onJumpFlutterAcitivy("rightsAndInterestsDeatils", data);
            } else {
                ToastUtil.show(this, "Id为空不能查看详情页面");
            }
        }
    }

    @Override
    public void onLoadMoreRequest() {
        //加载更多
        onLoadMore();
    }


    @Override
    public void onRefresh() {
        //请求网络数据
        params.setStartTime(System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 7));
        // The start time set just above is 1000*60*60*24*7 = 604,800,000 ms (7 days) before now;
        // this fits in int, so the product does not overflow before it is subtracted from the
        // long.
        params.setEndTime(System.currentTimeMillis());
        // Refresh restores params2 to its initial state, so load more starts again after the first
        // page.
        params2 = new AftermarketLilstParmas2();
        // The home response carries both header counts and the first list page, so the refresh
        // does not use params2.
        AftermarketRepositoryManager.getInstance().requestAftermarketClueHome(params, new ICallBack<AftermarketHomeBean>() {
            @Override
            public void onSuccess(BaseResponse response, AftermarketHomeBean data) {
                dismissProgress();
                onRefrshResponseData(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissProgress();
                ToastUtil.show(AftermarketClueActivity.this, errorMsg);
                // On failure the spinner is stopped here; on success onRefrshResponseData does it.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // The page is advanced before the request and rolled back on failure, so a failed page
        // is requested again on the next attempt.
        final AftermarketLilstParmas2 requested = params2;
        params2.setPage(params2.getPage() + 1);
        // The query type is set again on every load more call, since a refresh gives a fresh
        // params2.
        params2.setQueryType("COUPON");
        AftermarketRepositoryManager.getInstance().requestAftermarketClueList(params2, new ICallBack<AftermarketHomeBean.AftermarketListBean>() {
            @Override
            public void onSuccess(BaseResponse response, AftermarketHomeBean.AftermarketListBean data) {
                dismissProgress();
                onResponseData(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Rolls back the captured instance, so if a refresh replaced params2 during the
                // request, the new paging state is not decremented.
                requested.setPage(requested.getPage() - 1);
                dismissProgress();
                ToastUtil.show(AftermarketClueActivity.this, errorMsg);
            }
        });
    }


    private void onRefrshResponseData(AftermarketHomeBean data) {
        // The spinner stops before the null check, so a null response still ends the refresh
        // without changing the counts or the list.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (data == null) return;
        mCouponCount.setText(String.valueOf(data.getHoldCouponCount()));
        mGoStoreCount.setText(String.valueOf(data.getRepairCount()));
        AftermarketHomeBean.AftermarketListBean entrances = data.getEntrances();
        if (entrances != null) {
            // When the response has no entrances, the counts update but the list is left as it
            // was.
            onResponseData(entrances);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFlowTaskStatusEvent(String event) {
        // Any other string posted to the bus is ignored; "updateTask" goes through initData, so
        // the progress indicator shows again.
        if (event.equals("updateTask")) {
            //刷新结果
            initData();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.new_aftermarkets_clue_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the destroyed activity receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
