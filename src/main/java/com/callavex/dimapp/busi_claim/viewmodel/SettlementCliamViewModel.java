/*
 * Holds the LiveData for the claim home screen and its paged list, turning repository callbacks
 * into values the view observes. The two list requests work out which page to ask for, but they
 * commit that page to mListPage or mSearchPage only in onSuccess. As a result, a failed load-more
 * asks for the same page again. The normal list and search keep separate page counters yet post to
 * the same settleListData. The view passes each list result to onRequestResponse, which replaces
 * or appends adapter rows and sets the load-more and state-layout views.
 */
package com.callavex.dimapp.busi_claim.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callavex.dimapp.busi_claim.model.SettlementClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.SettlementClaimItemAdapter;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;

/**
 * 理赔（案件处理）首页和列表的数据。首页带回第 0 页，加载更多从下一页起；请求成功后才记下新页码。
 */
public class SettlementCliamViewModel extends ViewModel {

    private MutableLiveData<SettlementClaimHomeBean> homeLiveData = new MutableLiveData<>();
    private MutableLiveData<SettlementClaimListBean> settleListData = new MutableLiveData<>();
    /**
     * Carries only the failure message; the error code from onFailure is dropped.
     */
    private MutableLiveData<String> errorData = new MutableLiveData<>();

    /**
     * Last page the normal list loaded successfully; a successful home request also resets it to
     * 0.
     */
    private int mListPage;
    /**
     * Last page search loaded successfully; only a search refresh brings it back to 0.
     */
    private int mSearchPage;

    public MutableLiveData<SettlementClaimHomeBean> getHomeLiveData() {
        return homeLiveData;
    }

    public MutableLiveData<SettlementClaimListBean> getSettleListData() {
        return settleListData;
    }

    public MutableLiveData<String> getErrorData() {
        return errorData;
    }

    /**
     * 首页：各状态数量和第 0 页
     */
    public void requestSettlemetnClaimHome() {
        SettlementClaimParams params = new SettlementClaimParams();
        params.setPage(0);
        params.setPageSource("homePage");
        SettlementClaimRepositoryManager.getInstance().requestSettlementClaimHome(params, new ICallBack<SettlementClaimHomeBean>() {
            @Override
            public void onSuccess(BaseResponse response, SettlementClaimHomeBean data) {
                // The home response already contains page 0, so the next load-more asks for page
                // 1.
                mListPage = 0;
                homeLiveData.setValue(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                errorData.setValue(msg);
            }
        });
    }

    public void requestSettlemetnClaimList(boolean isRefresh, SettlementClaimParams params) {
        // Example: after pages 0 and 1 have loaded, mListPage is 1 and load-more asks for 2. If
        // that request fails, mListPage stays 1 and the next attempt asks for 2 again.
        final int page = isRefresh ? 0 : mListPage + 1;
        // The caller's params object is changed in place, so reusing it carries this page number
        // forward.
        params.setPage(page);
        SettlementClaimRepositoryManager.getInstance().requestSettlementClaimList(params, new ICallBack<SettlementClaimListBean>() {
            @Override
            public void onSuccess(BaseResponse response, SettlementClaimListBean data) {
                mListPage = page;
                settleListData.setValue(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                errorData.setValue(msg);
            }
        });
    }

    public void searchSettlemetnClaimList(boolean isRefresh, SettlementClaimParams params) {
        final int page = isRefresh ? 0 : mSearchPage + 1;
        params.setPage(page);
        SettlementClaimRepositoryManager.getInstance().requestSettlementClaimList(params, new ICallBack<SettlementClaimListBean>() {
            @Override
            public void onSuccess(BaseResponse response, SettlementClaimListBean data) {
                mSearchPage = page;
                settleListData.setValue(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                errorData.setValue(msg);
            }
        });
    }

    /**
     * 第 0 页替换列表，之后的页追加；最后一页结束加载更多；stateLayout 可为 null
     */
    public void onRequestResponse(SwipeRefreshLayout swipeRefresh, SettlementClaimListBean data,
                                  SettlementClaimItemAdapter adapter, StateLayout stateLayout) {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // A null result still stops the load-more spinner. The error view replaces the list only
        // when no rows are shown, so rows already loaded stay visible.
        if (data == null) {
            adapter.loadMoreComplete();
            if (stateLayout != null && adapter.getData().isEmpty()) {
                stateLayout.showErrorView(null);
            }
            return;
        }
        // Any page number of 0 or less replaces the adapter content, so a refresh drops every page
        // appended before it.
        if (data.getPageNumber() <= 0) {
            adapter.setNewData(data.getContent());
        } else if (data.getContent() != null) {
            adapter.addData(data.getContent());
        }
        // Pages are numbered from 0, so the last page is totalPage - 1. Example: with totalPage 3,
        // load-more ends after page 2. With totalPage 0 or 1, every page ends it.
        if (data.getPageNumber() >= data.getTotalPage() - 1) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        if (stateLayout != null) {
            if (adapter.getData().isEmpty()) {
                stateLayout.showEmptyView();
            } else {
                stateLayout.showContentView();
            }
        }
    }
}
