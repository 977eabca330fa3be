/*
 * Loads the details of one repair-push task from one of two endpoints: pushed tasks by task id,
 * and not-yet-pushed ones by loss id and dealer code. Both requests publish through the same pair
 * of LiveData: details on success, and a message on failure or on an empty result.
 * notifyTaskDetailsData then turns the details into the two rows of the detail list.
 */
package com.callavex.dimapp.busi_claim.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.RepairDetailBean;
import com.callavex.dimapp.busi_claim.repository.ApiService;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推修任务详情（推修和未推修两种）
 */
public class ClaimMainViewModel extends ViewModel {

    /**
     * Both endpoints post here, so an observer cannot tell which request produced a value.
     */
    private MutableLiveData<RepairDetailBean> mRepairDetailData = new MutableLiveData<>();
    private MutableLiveData<String> errorData = new MutableLiveData<>();

    public MutableLiveData<RepairDetailBean> getmRepairDetailData() {
        return mRepairDetailData;
    }

    public MutableLiveData<String> getErrorData() {
        return errorData;
    }

    /**
     * 推修任务详情
     */
    public void requestTaskDetails(String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        request(ApiService.Url.REQUEST_TASL_DETAILS, params);
    }

    /**
     * 未推修任务详情
     */
    public void requestNoPushTaskDetails(String taskId, String dealerCode) {
        Map<String, Object> params = new HashMap<>();
        // The not-pushed endpoint takes the same id under the key "lossId", together with the
        // dealer code.
        params.put("lossId", taskId);
        params.put("dealerCode", dealerCode);
        request(ApiService.Url.REQUEST_NOPUSH_TASK_DETAILS, params);
    }

    private void request(String path, Map<String, Object> params) {
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, path, params, new ICallBack<RepairDetailBean>() {
            @Override
            public void onSuccess(BaseResponse response, RepairDetailBean data) {
                // A success with no body counts as an error, so observers of mRepairDetailData
                // only ever receive non-null details.
                if (data == null) {
                    errorData.setValue("没有查到任务详情");
                    return;
                }
                mRepairDetailData.setValue(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                errorData.setValue(msg);
            }
        });
    }

    /**
     * 详情列表两行：任务信息（ITEM_DETAILS）和跟进流程（ITEM_FLOW）
     */
    public void notifyTaskDetailsData(List<RepairDetailBean> list, RepairDetailBean detail) {
        // Fills the caller's list in place, clearing it first so repeated calls do not stack rows.
        // detail must be non-null because its fields are read below.
        list.clear();
        // The first row wraps the whole detail; the second row copies only the trace list and push
        // source it needs.
        RepairDetailBean details = new RepairDetailBean(RepairDetailBean.ITEM_DETAILS);
        details.setRepairDetailBean(detail);
        list.add(details);
        RepairDetailBean flow = new RepairDetailBean(RepairDetailBean.ITEM_FLOW);
        flow.setTaskTraceList(detail.getTaskTraceList());
        flow.setPushSource(detail.getPushSource());
        list.add(flow);
    }
}
