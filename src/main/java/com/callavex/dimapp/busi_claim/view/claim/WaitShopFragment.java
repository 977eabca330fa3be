/*
 * Shows the list of vehicles still on their way to the shop, as the first tab of the arrival list
 * screen. A single params object is reused for all requests. initView restores its sort order from
 * the "ARRIVING" preference, then each request forces its task status to "ARRIVING" and hands it
 * to the base fragment. A filter choice changes the order, saves the chosen position under the
 * same key and reloads from the start.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.view.View;

import com.callavex.dimapp.application.BaseApplication;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.StringUtil;

/**
 * 车辆待到店页面
 */
public class WaitShopFragment extends ClaimBaseFragment {


    private CliamHomeParams mCurrentParams = new CliamHomeParams();

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The saved position is read before the first request so the first load already uses it;
        // with nothing saved it is 0.
        mCurrentParams.setOrderByType(getOrderByTypeByPositon(getSPTimeFilterSortPostion()));
        showProgress();
        onRefreshRequest();
    }


    public int  getSPTimeFilterSortPostion(){
        return (int) SPManager.get(BaseApplication.getInstance(), "ARRIVING",0);
    }



    /**
     * 刷新TabTitle
     * @param mClaimBean
     */
    @Override
    public void onRefreshTabTile(ClaimHomeBean mClaimBean) {
        ((ClaimArriveMainListActivity) mActivity).onRefreshPageTitleByPositon(0, mClaimBean.getCountArriving(),"待到店");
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
     * An empty orderByType ignores the choice, leaving both the params and the saved position
     * unchanged.
     */
    public void onFilterRequest(String title, String orderByType, int position) {
        if (!StringUtil.isEmpty(orderByType)) {
            mCurrentParams.setOrderByType(orderByType);
            //保存状态
            SPManager.synPut(BaseApplication.getInstance(),"ARRIVING",position);
            onRequest(mCurrentParams, true);
        }
    }

    /**
     * 查询车辆待到店数据列表
     *
     * @param params
     * @param isRefresh
     */
    @Override
    public void onRequest(CliamHomeParams params, boolean isRefresh) {
        // Set on every call, so refresh, load-more and filter requests all query the arriving
        // status whatever the params held before.
        params.setTaskStatus("ARRIVING");
        super.onRequest(params, isRefresh);
    }
}
