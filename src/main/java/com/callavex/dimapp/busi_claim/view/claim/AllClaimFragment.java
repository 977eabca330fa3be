/*
 * List page for all repair-push clues. It keeps one CliamHomeParams for its lifetime. initView
 * restores the saved sort choice into it and loads the first page, and refresh and load-more reuse
 * it. onFilterRequest changes either the status filter or the sort, then reloads. The tab title is
 * left to the activity.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.view.View;

import com.callavex.dimapp.application.BaseApplication;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.StringUtil;

/**
 * 全部线索页：状态由顶部状态筛选决定（空为全部）；留修失败、已完成按任务结果查，其余按任务状态查
 */
public class AllClaimFragment extends ClaimBaseFragment {

    /**
     * Shared by every request from this page, so a filter set by onFilterRequest stays in effect
     * for later refreshes and load-more calls.
     */
    private CliamHomeParams mCurrentParams = new CliamHomeParams();

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The sort is applied before the first request so the initial list already uses the saved
        // order.
        mCurrentParams.setOrderByType(getOrderByTypeByPositon(getSPTimeFilterSortPostion()));
        showProgress();
        onRefreshRequest();
    }

    /**
     * 本地保存的时间排序下标，默认 0
     */
    public int getSPTimeFilterSortPostion() {
        // The "ALL_CLUE" key is separate from the one CallContactFragment uses, so each page
        // remembers its own sort position.
        return (int) SPManager.get(BaseApplication.getInstance(), "ALL_CLUE", 0);
    }

    /**
     * 本页标题随状态筛选变化，由 ClaimMainListActivity.onResponseFilterStatusData 刷新
     */
    @Override
    public void onRefreshTabTile(ClaimHomeBean claimHomeBean) {
    }

    @Override
    public void onRefreshRequest() {
        onRequest(mCurrentParams, true);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(mCurrentParams, false);
    }

    /**
     * orderBy 为空时是状态筛选（status 为空即全部），否则是排序切换
     */
    public void onFilterRequest(String status, String orderBy, int position) {
        if (StringUtil.isEmpty(orderBy)) {
            // FAIL and SUCCESS are results rather than statuses, so they go into taskResult and
            // taskStatus is cleared. For example, choosing FAIL after NO_CONTACT leaves taskStatus
            // null and taskResult FAIL.
            if ("FAIL".equals(status) || "SUCCESS".equals(status)) {
                mCurrentParams.setTaskResult(status);
                mCurrentParams.setTaskStatus(null);
            } else {
                mCurrentParams.setTaskResult(null);
                // An empty status means all, which leaves both taskStatus and taskResult null.
                mCurrentParams.setTaskStatus(StringUtil.isEmpty(status) ? null : status);
            }
        } else {
            mCurrentParams.setOrderByType(orderBy);
            // Only the sort position is saved; the status filter is not persisted and resets when
            // the page is recreated.
            SPManager.synPut(BaseApplication.getInstance(), "ALL_CLUE", position);
        }
        // Both branches end with a refresh request using the updated params.
        onRequest(mCurrentParams, true);
    }
}
