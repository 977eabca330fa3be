/*
 * Drives the renewal-period tab (shop type "1") on top of the shared list base. The first page is
 * loaded as the screen's first request, so both tab titles get counts. The row's action button is
 * handled here: an unassigned row asks for confirmation and sends an assign request with the
 * current user's code. On success the task details open and the list reloads; an assigned row goes
 * straight to task details with position 1.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.gostore;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.dimapp.busi_policy.model.TodayStoreListResponse;
import com.callavex.dimapp.busi_policy.model.params.AssignParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class RenewTimeStoreListFargment extends TodayStoreBaseFragmentList{


    /**
     * Kept in a field so the confirm click can cancel the same dialog it came from.
     */
    private CommonAlertDialog commonAlertDialog;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mAdapter = new RenewTiemItemAdater(new ArrayList<>());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        showProgress();
        // isFirstRequest is true here, so the first response retitles both tabs through the
        // activity instead of only tab 0.
        onRequest("1", true, true);
    }

    @Override
    public void onRefreshTabTile(TodayStoreListResponse response, String shopType) {
        // Only shop type 1 retitles tab 0; for example, countRenewTime 4 gives 续保期进店(4).
        if (shopType.equals("1")){
            String tableTitleStr = "续保期进店" + "(" + response.getCountRenewTime() + ")";
            ((GoStoreMainActivity)mActivity).onRefreshPageTitleByPositon(0,tableTitleStr);
        }
    }

    @Override
    public void onRefreshRequest() {
        onRequest("1",true,false);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest("1" ,false,false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Calling super first records the clicked position and opens details with position 0 for
        // item_view taps.
        super.onItemChildClick(adapter, view, position);

        int id = view.getId();
        if (id == R.id_2.action_btn) {
            List<TodayContent> data = adapter.getData();
            TodayContent content = data.get(position);
            // The position comes from the adapter's own click, so get stays in range; a null row
            // is skipped.
            if (content == null) return;

            // Same rule as the button label: no owner means grab, otherwise follow up.
            String taskOwner = StringUtil.getTextStr(content.getTaskOwner());
            //抢单
            if (StringUtil.isEmpty(taskOwner)){
                onActionAssige(content);
            }else {
                //跟进
                jumpTaskDetails(content, 1);
            }
        }
    }

    /**
     *  抢单
     */
    private void onActionAssige(TodayContent content){
        String tipMesage = "是否抢单？";
        commonAlertDialog = DialogUtil.showAlertDialog(mActivity, tipMesage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts; the outcome is reported by toast.
                commonAlertDialog.cancle();
                AssignParams assignParams = new AssignParams();
                assignParams.setTaskId(content.getTaskId());
                // The task is assigned to the logged-in user's code.
                assignParams.setUserCode(UserManager.getInstance().getUserCode());
                PolicyRepositoryManager.getInstance().AssignOperator(assignParams, new ICallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse response, String data) {
                        dismissProgress();
                        ToastUtil.show("抢单成功");
                        // Opens task details at tab position 1, then reloads from page 0 so the
                        // row picks up its new owner.
                        jumpTaskDetails(content, 1);
                        onRefreshRequest();
                    }

                    @Override
                    public void onFailure(String errorCode, final String errorMsg) {
                        // On failure the list is left unchanged and the server's message is shown.
                        dismissProgress();
                        ToastUtil.show(mActivity,errorMsg);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onUpdateVecheLisceNo(String cluesNo) {
        // Writes the plate into the row last clicked, whose position the base class stored in
        // mCurrentPostion.
        if (mAdapter != null) {
            ((RenewTiemItemAdater) mAdapter).onUpdateVecheLisceNo(mCurrentPostion,cluesNo);
        }
    }
}
