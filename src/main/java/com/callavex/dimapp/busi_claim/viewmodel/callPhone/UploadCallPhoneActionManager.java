/*
 * Sends pending call-action rows from ClueTaskCallPhoneActionDb to the UPLOAD_CALL_MONITOR
 * endpoint, one request per row. A row is deleted when its request succeeds. Otherwise it is
 * written back with failNums raised by one, so the next uploadAllFailCallPhoneAction sends it
 * again. Nothing here tracks requests already in flight, so each call posts every row the query
 * returns at that moment.
 */
package com.callavex.dimapp.busi_claim.viewmodel.callPhone;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.db.ClueTaskCallPhoneActionDb;
import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneMonitorTable;
import com.callavex.dimapp.busi_claim.repository.ApiService;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传线索的外呼动作（拨号监控）：拨号时记在本地表中，回到前台时逐条上传，成功的删除，
 * 失败的记一次失败次数留待下次。
 */
public class UploadCallPhoneActionManager {

    private static UploadCallPhoneActionManager mSingleton;

    private UploadCallPhoneActionManager() {
    }

    public static UploadCallPhoneActionManager getInstance() {
        if (mSingleton == null) {
            synchronized (UploadCallPhoneActionManager.class) {
                if (mSingleton == null) {
                    mSingleton = new UploadCallPhoneActionManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 上传本地表中还没传上去的外呼动作（每次最多 5 条，最近的先传）
     */
    public void uploadAllFailCallPhoneAction() {
        List<CallPhoneMonitorTable> list = ClueTaskCallPhoneActionDb.getInstance().queryAllCallPhoneList();
        // An empty list simply skips the loop. Nothing here filters on failNums, so rows are
        // retried however often they have failed.
        if (list == null) {
            return;
        }
        for (CallPhoneMonitorTable action : list) {
            // Requests go out without waiting for one another, and each callback handles only its
            // own row, so replies may arrive in any order.
            uploadCallPhoneAction(action);
        }
    }

    public void uploadCallPhoneAction(final CallPhoneMonitorTable action) {
        // Only these four fields are sent; failNums stays local.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", action.getTaskId());
        params.put("mobile", action.getMobile());
        params.put("callOutTime", action.getCallOutTime());
        params.put("taskStatus", action.getTaskStatus());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.UPLOAD_CALL_MONITOR, params, new ICallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse response, String data) {
                        ClueTaskCallPhoneActionDb.getInstance().delete(action);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The same object is changed and saved back, so the count builds up across
                        // retries; a row that fails twice stores failNums 2.
                        action.setFailNums(action.getFailNums() + 1);
                        ClueTaskCallPhoneActionDb.getInstance().updateCallPhone(action);
                    }
                });
    }
}
