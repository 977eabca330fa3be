/*
 * Shows the record list of type "3", placed in the third tab of RecordMainActivity, and relies on
 * TodayRecordBaseFragmentList for paging and requests. initView builds a RecordItemListAdater in
 * "Follow" mode and requests the first page, and both refresh and load more request type "3".
 * Tapping a row opens a vehicle info screen by license number when the row has no usable task id,
 * and otherwise a task detail screen. The tapped position is kept so that onUpdateVecheLisceNo,
 * called by the activity after a license change event, can patch that row in place.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.dimapp.busi_policy.model.TodayRecordListResponse;
import com.callavex.dimapp.busi_policy.view.quote.today.gostore.AllStoreItemAdapter;
import com.callavex.lib_core.util.StringUtil;

import java.util.ArrayList;

/**
 * 今日跟踪
 */
public class RecordFollowListFargment extends TodayRecordBaseFragmentList {
    /**
     * Index of the last row whose child view was clicked; it is set before the view id check, so
     * any child click updates it, and onUpdateVecheLisceNo reads it.
     */
    private int mCurrentPostion;

    /**
     * 初始化视图
     *
     * @param view
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        mAdapter = new RecordItemListAdater(new ArrayList<TodayContent>(), "Follow");
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        showProgress();
        // isFirstRequest is false, so the first response updates only this tab's title through
        // onRefreshTabTile rather than all three.
        onRequest("3", true, false);
    }

    @Override
    public void onRefreshTabTile(TodayRecordListResponse response, String type) {
        // The title uses the track count and goes to tab index 2, where createFrament places this
        // fragment; for example a count of 4 gives "今日跟进(4)".
        if (type.equals("3")) {
            String title = "今日跟进" + "(" + response.getCountTrack() + ")";
            ((RecordMainActivity) mActivity).onRefreshPageTitleByPositon(2, title);
        }
    }

    /**
     * 刷新请求
     */
    @Override
    public void onRefreshRequest() {
        onRequest("3", true, false);
    }

    /**
     * 加载更多请求
     */
    @Override
    public void onLoadMoreRequest() {
        onRequest("3", false, false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        mCurrentPostion = position;
        if (id == R.id_2.item_view) {
            TodayContent content = (TodayContent) adapter.getData().get(position);
            String taskId = StringUtil.getTextStr(content.getTaskId());
            // An empty task id or "0" means there is no task to open, so the row falls back to the
            // vehicle info screen keyed by license number with an empty vin.
            if (StringUtil.isEmpty(taskId) || "0".equals(taskId)) {
                ARouter.getInstance().build("/policy/QuoteCareInfoActivity")
                        .withString("lisce", StringUtil.getTextStr(content.getLicenseNo()))
                        .withString("vin", "")
                        .navigation();
                return;
            }
            ARouter.getInstance()
                    .build("/policy/TaskDetailsMainActivity")
                    .withString("taskId", taskId)
                    .withInt("position", 1)
                    .navigation();
        }
    }

    /**
     * 更改车牌返回
     * @param licenseNo
     */
    public void onUpdateVecheLisceNo(String licenseNo) {
        // The size check keeps the stored index inside the current list, which a refresh may have
        // replaced with fewer rows since the click.
        if (mAdapter != null && mAdapter.getData().size() > mCurrentPostion) {
            ((TodayContent) mAdapter.getData().get(mCurrentPostion)).setLicenseNo(licenseNo);
            mAdapter.notifyItemChanged(mCurrentPostion);
        }
    }
}
