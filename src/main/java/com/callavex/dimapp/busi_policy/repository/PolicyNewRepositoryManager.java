/*
 * Sends the policy module's quote and insurer-list requests through the shared NetworkManager,
 * using the BUSI_POLICY_APP module type and a path from ApiService.Url. One lazily created
 * instance serves every caller. Before posting with postDataOnTimeout, the quote methods copy the
 * dealer code and province held by UserManager onto the caller's params. Results come back through
 * the supplied ICallBack, not as return values.
 */
package com.callavex.dimapp.busi_policy.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.InserListParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

public class PolicyNewRepositoryManager {

    private static PolicyNewRepositoryManager mSingleton;

    private PolicyNewRepositoryManager() {

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static PolicyNewRepositoryManager getInstance() {
        if (null == mSingleton) {
            synchronized (PolicyNewRepositoryManager.class) {
                if (null == mSingleton) {
                    mSingleton = new PolicyNewRepositoryManager();
                }
            }
        }
        return mSingleton;
    }

    /*
        @Description:  询价
        @param params
        @param callback
     */
    public void newBulleryQueto(QuetoParams params, ICallBack<QuoteResponse> callback){
        // This overwrites any dealer code or district the caller set. getDealer() must return a
        // dealer, or getProvince() throws before any request is sent.
        params.setDealerCode(UserManager.getInstance().getDealersCode());
        params.setDistrict(UserManager.getInstance().getDealer().getProvince());
        NetworkManager.getInstance().postDataOnTimeout(ModuleConfig.ModuleType.BUSI_POLICY_APP,
                ApiService.Url.RENEW_FUZZY_QUOTE, params,callback);
    }

    /*
        @Description:  报价
        @param params
        @param callback
     */
    public void newQueto(QuetoParams params, ICallBack<QuoteResponse> callback){
        // Same setup as newBulleryQueto; only the endpoint differs.
        params.setDealerCode(UserManager.getInstance().getDealersCode());
        params.setDistrict(UserManager.getInstance().getDealer().getProvince());
        NetworkManager.getInstance().postDataOnTimeout(ModuleConfig.ModuleType.BUSI_POLICY_APP,
                ApiService.Url.NEW_QUOTE, params,callback);
    }

    /*
        @Description: 保险公司列表
        @param params
        @param callback
     */
    public void getInserList(InserListParams params, ICallBack<String> callback){
        // Unlike the quote calls, this uses postData, and the callback receives a raw String.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP,
                ApiService.Url.NEW_INSER_LIST, params,callback);
    }
}
