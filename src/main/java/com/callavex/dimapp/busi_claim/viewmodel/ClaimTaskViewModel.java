/*
 * Holds the data for four paged lists: not-pushed leads, cases, lead search, and vehicle pick-up.
 * Each request works out its page, sends it, and only on success stores that page and posts the
 * result to LiveData; all failures go to the one shared errorData. onRequestResponse is the
 * view-side step. It merges a delivered page into a BaseQuickAdapter and sets the load-more and
 * empty/error state, using the page number carried in the response.
 */
package com.callavex.dimapp.busi_claim.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.dimapp.busi_claim.model.ResultRepairListBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.repository.ApiService;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseListResponse;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推修列表（未推修线索、案件、线索搜索、接车）的数据。每个列表有自己的页码：刷新取第 0 页，
 * 加载更多取下一页，请求成功后才记下新页码。
 */
public class ClaimTaskViewModel extends ViewModel {

    private MutableLiveData<String> errorData = new MutableLiveData<>();
    /**
     * Shared by the not-pushed and pick-up lists, so a screen observing it receives results from
     * both requests.
     */
    private MutableLiveData<ResultRepairListBean> claimTaskListData = new MutableLiveData<>();
    private MutableLiveData<ResultCaseListBean> caseListData = new MutableLiveData<>();
    private MutableLiveData<ClaimHomeBean> cliamHistoryData = new MutableLiveData<>();

    /**
     * Each counter holds the last page loaded successfully for its list, starting at 0.
     */
    private int mNoPushPage;
    private int mCasePage;
    private int mSearchPage;
    private int mDropPage;

    public MutableLiveData<String> getErrorData() {
        return errorData;
    }

    public MutableLiveData<ResultRepairListBean> getClaimTaskListData() {
        return claimTaskListData;
    }

    public MutableLiveData<ResultCaseListBean> getCaseListData() {
        return caseListData;
    }

    public MutableLiveData<ClaimHomeBean> getCliamHistoryData() {
        return cliamHistoryData;
    }

    /**
     * 未推修线索
     */
    public void requestNoPushTaskList(boolean isRefresh, CliamHomeParams params) {
        // After pages 0 and 1 have loaded, the counter is 1 and loading more asks for page 2. If
        // that request fails, the counter stays 1, so the next attempt asks for page 2 again.
        final int page = isRefresh ? 0 : mNoPushPage + 1;
        // The caller's params object is changed in place and keeps this page number afterwards.
        params.setPage(page);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.REQUEST_NO_PUSH_LIST, params, new ICallBack<ResultRepairListBean>() {
                    @Override
                    public void onSuccess(BaseResponse response, ResultRepairListBean data) {
                        mNoPushPage = page;
                        claimTaskListData.setValue(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        errorData.setValue(msg);
                    }
                });
    }

    /**
     * 案件列表
     */
    public void requestCaseList(boolean isRefresh, CliamHomeParams params) {
        final int page = isRefresh ? 0 : mCasePage + 1;
        params.setPage(page);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.CASE_PUSH_LIST, params, new ICallBack<ResultCaseListBean>() {
                    @Override
                    public void onSuccess(BaseResponse response, ResultCaseListBean data) {
                        mCasePage = page;
                        caseListData.setValue(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        errorData.setValue(msg);
                    }
                });
    }

    /**
     * 线索搜索：与线索列表同一接口
     */
    public void requestSearchTaskList(boolean isRefresh, CliamHomeParams params) {
        final int page = isRefresh ? 0 : mSearchPage + 1;
        params.setPage(page);
        // Goes through the repository instead of NetworkManager, and its results go to
        // cliamHistoryData rather than the other lists.
        ClaimRepositoryManager.getInstance().requestClaimTaskList(params, new ICallBack<ClaimHomeBean>() {
            @Override
            public void onSuccess(BaseResponse response, ClaimHomeBean data) {
                mSearchPage = page;
                cliamHistoryData.setValue(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                errorData.setValue(msg);
            }
        });
    }

    /**
     * 接车列表
     */
    public void requestDropList(boolean isRefresh) {
        final int page = isRefresh ? 0 : mDropPage + 1;
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The page size is fixed at 20 here, while the other lists take theirs from the params.
        params.put("size", 20);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.PICK_LIST, params, new ICallBack<ResultRepairListBean>() {
                    @Override
                    public void onSuccess(BaseResponse response, ResultRepairListBean data) {
                        mDropPage = page;
                        claimTaskListData.setValue(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        errorData.setValue(msg);
                    }
                });
    }

    /**
     * 把一页数据放进列表：第 0 页替换，之后的页追加；最后一页结束加载更多；列表为空时显示空页面。
     * data 为 null 或文字时按失败处理，显示错误页。
     */
    @SuppressWarnings("unchecked")
    public void onRequestResponse(SwipeRefreshLayout swipeRefresh, Object data, BaseQuickAdapter adapter, StateLayout stateLayout) {
        // The refresh spinner stops first, whatever the outcome.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        int pageNumber;
        int totalPage;
        List content;
        // Only BaseListResponse and ResultCaseListBean carry paging; anything else, such as null
        // or an error message string, is handled as a failure.
        if (data instanceof BaseListResponse) {
            BaseListResponse response = (BaseListResponse) data;
            pageNumber = response.getPageNumber();
            totalPage = response.getTotalPage();
            content = response.getContent();
        } else if (data instanceof ResultCaseListBean) {
            ResultCaseListBean response = (ResultCaseListBean) data;
            pageNumber = response.getPageNumber();
            totalPage = response.getTotalPage();
            content = response.getContent();
        } else {
            // Ending the load-more state allows another attempt. The error view appears only when
            // the list is empty, so a failed later page keeps the rows already shown; a non-string
            // value shows the view with a null message.
            adapter.loadMoreComplete();
            if (stateLayout != null && adapter.getData().isEmpty()) {
                stateLayout.showErrorView(data instanceof String ? (String) data : null);
            }
            return;
        }
        // Page 0 or below replaces the data, so a first page with null content clears the list;
        // later pages are appended only when content is non-null.
        if (pageNumber <= 0) {
            adapter.setNewData(content);
        } else if (content != null) {
            adapter.addData(content);
        }
        // Pages are counted from 0, so with totalPage 3 the last is page 2, and 2 >= 2 ends
        // loading more. A totalPage of 0 or 1 ends it already on page 0.
        if (pageNumber >= totalPage - 1) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        if (stateLayout != null) {
            // Judged on the adapter's full data after merging, so an empty later page does not
            // blank a list that already has rows.
            if (adapter.getData().isEmpty()) {
                stateLayout.showEmptyView();
            } else {
                stateLayout.showContentView();
            }
        }
    }
}
