/*
 * Fills the second tab with all store entries, sending shop type "2" on every request and showing
 * rows through AllStoreItemAdapter.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.gostore;

import android.view.View;

import com.callavex.dimapp.busi_policy.model.TodayStoreListResponse;

import java.util.ArrayList;

public class AllStoreListFargment extends TodayStoreBaseFragmentList{

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter must exist before the base class's response and click callbacks run, because
        // they use mAdapter.
        mAdapter = new AllStoreItemAdapter(new ArrayList<>());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        showProgress();
        // This first load goes through onRefreshRequest, so its result retitles only tab 1, not
        // both tabs.
        onRefreshRequest();
    }

    @Override
    public void onRefreshTabTile(TodayStoreListResponse response, String shopType) {
        // Only responses for shop type 2 retitle tab index 1 with the total count; for example,
        // countAll 5 gives 全部进店(5).
        if (shopType.equals("2")){
            String tableTitleStr = "全部进店"+"("+response.getCountAll()+")";
            ((GoStoreMainActivity)mActivity).onRefreshPageTitleByPositon(1,tableTitleStr);
        }
    }

    @Override
    public void onRefreshRequest() {
        onRequest("2",true,false);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest("2" ,false,false);
    }

    @Override
    public void onUpdateVecheLisceNo(String cluesNo) {
        // Writes the plate into the row last clicked, whose position the base class stored in
        // mCurrentPostion.
        if (mAdapter != null) {
            ((AllStoreItemAdapter) mAdapter).onUpdateVecheLisceNo(mCurrentPostion,cluesNo);
        }
    }

}
