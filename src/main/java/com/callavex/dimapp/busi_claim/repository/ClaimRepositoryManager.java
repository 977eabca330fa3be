package com.callavex.dimapp.busi_claim.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 推修线索、任务和消息的请求
 */
public class ClaimRepositoryManager {

    private static ClaimRepositoryManager mSingleton;

    private ClaimRepositoryManager() {

    }

    public static ClaimRepositoryManager getInstance() {
        if (mSingleton == null) {
            synchronized (ClaimRepositoryManager.class) {
                if (mSingleton == null) {
                    mSingleton = new ClaimRepositoryManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 到达事故现场
     *
     * @param taskId 推修任务
     */
    public void requestArriveLocale(String taskId, ICallBack<ResultCaseListBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.ARRIVE_LOCALE,
                params,
                callBack);
    }
}
