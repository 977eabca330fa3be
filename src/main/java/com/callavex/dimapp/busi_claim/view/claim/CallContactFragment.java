/*
 * Phone-invitation list page. It keeps one CliamHomeParams and restores the sort saved under
 * "NO_CONTACT" on start. Its onRequest override writes the NO_CONTACT status into the params
 * before every request, so refresh, load-more and sort changes all query the same status. The tab
 * title at position 0 shows the call count from each ClaimHomeBean.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.view.View;

import com.callavex.dimapp.application.BaseApplication;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.StringUtil;

/**
 * 电话邀约页：请求固定为未联系（NO_CONTACT）的线索
 */
public class CallContactFragment extends ClaimBaseFragment {

    /**
     * Reused for every request from this page, so the chosen sort stays in effect across refresh
     * and load-more.
     */
    private CliamHomeParams mCurrentParams = new CliamHomeParams();

    @Override
    protected void initView(View view) {
        super.initView(view);
        mCurrentParams.setOrderByType(getOrderByTypeByPositon(getSPTimeFilterSortPostion()));
        showProgress();
        onRefreshRequest();
    }

    /**
     * 本地保存的时间排序下标，默认 0
     */
    public int getSPTimeFilterSortPostion() {
        // Key "NO_CONTACT" keeps this page's sort position apart from the one saved by
        // AllClaimFragment.
        return (int) SPManager.get(BaseApplication.getInstance(), "NO_CONTACT", 0);
    }

    /**
     * Calls getCountCall on the bean directly, so a null bean would throw here.
     */
    @Override
    public void onRefreshTabTile(ClaimHomeBean claimHomeBean) {
        ((ClaimMainListActivity) mActivity).onRefreshPageTitleByPositon(0, claimHomeBean.getCountCall(), "电话邀约");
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
     * 只处理排序的切换，本页状态固定
     */
    public void onFilterRequest(String status, String orderBy, int position) {
        // An empty orderBy means a status choice from the filter, which this page ignores without
        // sending any request.
        if (!StringUtil.isEmpty(orderBy)) {
            mCurrentParams.setOrderByType(orderBy);
            SPManager.synPut(BaseApplication.getInstance(), "NO_CONTACT", position);
            onRequest(mCurrentParams, true);
        }
    }

    @Override
    public void onRequest(CliamHomeParams params, boolean isReFresh) {
        // Overwrites taskStatus on every call, including params passed in from outside, so this
        // page always queries NO_CONTACT.
        params.setTaskStatus("NO_CONTACT");
        super.onRequest(params, isReFresh);
    }
}
