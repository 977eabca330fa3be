/*
 * Shared base for both tabs of the today's store-entry screen: it wires a RecyclerView, swipe
 * refresh and a StateLayout, and pages through requestTodayStoreList with one
 * TodayRemindListParams kept for the fragment's life. Swipe refresh and the adapter's load-more
 * call the subclass hooks, which call onRequest with their shop type. On success, the tab titles
 * are updated on refresh, and then onResponseData replaces or appends rows. Subclasses must assign
 * mAdapter in initView after calling super. The clicked row's position is remembered so a later
 * plate update can target it.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.gostore;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.dimapp.busi_policy.model.TodayStoreListResponse;
import com.callavex.dimapp.busi_policy.model.params.TodayRemindListParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.List;

/**
 * 今日进店列表
 */
public abstract class TodayStoreBaseFragmentList extends BaseFragment
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Carries the current page number between calls: refresh resets it to 0, and load more adds 1.
     */
    private TodayRemindListParams params = new TodayRemindListParams();
    /**
     * Must be set by the subclass before any response or click arrives, since the methods here use
     * it directly.
     */
    public BaseQuickAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public StateLayout mStateLayout;
    public SwipeRefreshLayout mSwipeRefrshLayout;


    @Override
    protected int getLayoutResId() {
        return R.layout.common_fragment_recycleview_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id_2.recyleview);
        mSwipeRefrshLayout = (SwipeRefreshLayout) view.findViewById(R.id_2.refrshLayout);
        mStateLayout = (StateLayout) view.findViewById(R.id_2.statelayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Pull-to-refresh reaches the subclass's onRefreshRequest through onRefresh.
        mSwipeRefrshLayout.setOnRefreshListener(this);
    }

    public void onResponseData(TodayStoreListResponse.PageResultBean pageResultBean) {
        // The spinner is stopped before the null check, so it stops even when no page result came
        // back.
        if (mSwipeRefrshLayout != null && mSwipeRefrshLayout.isRefreshing()) {
            mSwipeRefrshLayout.setRefreshing(false);
        }
        if (pageResultBean == null) return;
        // Pages are zero-based: page 0 replaces the list and later pages append to it.
        if (pageResultBean.getPageNumber() <= 0) {  //第一页
            mAdapter.setNewData(pageResultBean.getContent());
        } else {
            mAdapter.addData(pageResultBean.getContent());
        }
        // The last page is totalPage - 1; for example, with totalPage 3, load more ends after page
        // 2, and pages 0 and 1 only complete the current load.
        if (pageResultBean.getPageNumber() == pageResultBean.getTotalPage() - 1) {//最后一页
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        if (mStateLayout != null) {
            // The empty view depends on the whole list, not the last page, so an empty later page
            // keeps existing rows shown.
            if (mAdapter.getData().size() == 0) {
                mStateLayout.showEmptyView();
            } else {
                mStateLayout.showContentView();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Set on every child click before the view id is checked, so action_btn taps update it too;
     * the subclasses' onUpdateVecheLisceNo reads it.
     */
    protected int mCurrentPostion;
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        mCurrentPostion = position;
        if (i == R.id_2.item_view) {
            List<TodayContent> data = adapter.getData();
            TodayContent todayContent = data.get(position);
            jumpTaskDetails(todayContent, 0);
        }
    }

    /**
     * 任务详情
     * @param jumpType 作为position传给任务详情页
     */
    public void jumpTaskDetails(TodayContent todayContent, int jumpType) {
        if (todayContent == null) return;
        String taskId = StringUtil.getTextStr(todayContent.getTaskId());
        // A task id that is empty or the string 0 means no task, so the quote vehicle info page
        // opens with the plate instead. Otherwise task details open, with jumpType passed as the
        // position extra.
        if (!StringUtil.isEmpty(taskId) && !"0".equals(taskId)){
            //跳转任务详情
            ARouter.getInstance().build("/policy/TaskDetailsMainActivity")
                    .withString("taskId",taskId)
                    .withInt("position",jumpType)
                    .navigation();
        }else {
            String licenseNo = StringUtil.getTextStr(todayContent.getLicenseNo());
            String vin = "";
            //无任务时跳转报价车辆信息页面
            ARouter.getInstance().build("/policy/QuoteCareInfoActivity").
                    withString("lisce",licenseNo).withString("vin", vin).navigation();
        }

    }

    /**
     * 请求网络
     *
     * @param shopType  进店类型 1:续保期进店 2:全部进店
     * @param isRefresh 是否从第一页刷新
     */
    public void onRequest(String shopType, final boolean isRefresh, final boolean isFirstRequest) {
        // Refresh restarts at page 0, and load more asks for the next page; for example, after
        // page 2 it asks for page 3.
        if (isRefresh) {
            params.setPage(0);
        } else {
            int page = params.getPage() + 1;
            params.setPage(page);
        }
        // The shared params get the shop type on each call: 1 is renewal-period and 2 is all
        // entries.
        params.setShopType(shopType);
        PolicyRepositoryManager.getInstance().requestTodayStoreList(params, new ICallBack<TodayStoreListResponse>() {
            @Override
            public void onSuccess(BaseResponse origin, TodayStoreListResponse data) {
                dismissProgress();
                // Titles change only on refresh: a first request retitles both tabs through the
                // activity, and later refreshes retitle only the subclass's own tab.
                if (isRefresh) {
                  if (isFirstRequest){
                      ((GoStoreMainActivity)mActivity).onFirstRequestRefreshTab(data);
                  }else {
                      onRefreshTabTile(data, shopType);
                  }
                }
                // Runs for both refresh and load more; onResponseData picks replace or append from
                // the returned page number.
                onResponseData(data.getPageResult());
            }

            @Override
            public void onFailure(String errorCode, final String errorMsg) {
                dismissProgress();
                if (mSwipeRefrshLayout != null && mSwipeRefrshLayout.isRefreshing()) {
                    mSwipeRefrshLayout.setRefreshing(false);
                }
                // A failed load more rolls the page back, so the next attempt asks for the same
                // page, and the adapter shows its failed state. A failed refresh leaves the page
                // at 0.
                if (!isRefresh) {
                    params.setPage(params.getPage() - 1);
                    mAdapter.loadMoreFail();
                }
                ToastUtil.show(mActivity,errorMsg);
            }
        });
    }

    /**
     * 刷新tabTile
     */
    public abstract void onRefreshTabTile(TodayStoreListResponse data, String shopType);

    public abstract void onRefreshRequest();
    public abstract void onLoadMoreRequest();
    public abstract void onUpdateVecheLisceNo(String cluesNo);

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout callback, delegated so each tab sends its own shop type.
        onRefreshRequest();
    }

    @Override
    public void onLoadMoreRequested() {
        // Adapter load-more callback, delegated to the subclass's next-page request.
        onLoadMoreRequest();
    }
}
