/*
 * Loads the continuing-follow-up list, always requesting with task status "CONFIRMING". It keeps
 * one params object whose sort order is restored from a preference saved under that same key.
 * initView applies the saved sort and starts the first refresh, onResume refreshes again, and
 * load-more reuses the params with isReFresh false. Only the sort order can change here:
 * onFilterRequest ignores its status argument and acts only when orderBy is non-empty, saving the
 * picked index for getSPTimeFilterSortPostion.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.view.View;

import com.callavex.dimapp.application.BaseApplication;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.StringUtil;

public class TrackFragment extends ClaimBaseFragment {

    /**
     * Shared by refresh, load-more and filter requests, so a chosen sort order stays in place
     * across them.
     */
    private CliamHomeParams mCurrentParams = new CliamHomeParams();

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Converts the saved index into a sort code with the inherited helper before the first
        // request.
        mCurrentParams.setOrderByType(getOrderByTypeByPositon(getSPTimeFilterSortPostion()));
        showProgress();
        onRefreshRequest();
    }

    /**
     * 获取本地保存的时间筛选index
     *  持续跟进 default index 0
     */
    public int getSPTimeFilterSortPostion() {
        // Index saved under the key "CONFIRMING"; 0 when nothing has been saved yet.
        return (Integer) SPManager.get(BaseApplication.getInstance(), "CONFIRMING", 0);
    }

    @Override
    public void onRefreshTabTile(ClaimHomeBean claimHomeBean) {
        //刷新ponter TITLE 数量
        ((ClaimMainListActivity) mActivity).onRefreshPageTitleByPositon(1, claimHomeBean.getCountTrack(), "持续跟进");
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
     * 切换线索状态 排序
     * @param status 线索状态
     * @param orderBy 排序
     * @param position 排序下标 默认第一个
     */
    public void onFilterRequest(String status, String orderBy,int position) {
        // Status-filter calls pass an empty orderBy, so they do nothing on this page.
        if (!StringUtil.isEmpty(orderBy)) {
            mCurrentParams.setOrderByType(orderBy);
            SPManager.synPut(BaseApplication.getInstance(),"CONFIRMING",position);
            onRequest(mCurrentParams, true);
        }
    }

    @Override
    public void onRequest(CliamHomeParams params, boolean isReFresh) {
        // The status is overwritten on every request, so callers cannot change it.
        params.setTaskStatus("CONFIRMING");//持续跟进
        super.onRequest(params, isReFresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRequest(mCurrentParams, true);
    }
}
