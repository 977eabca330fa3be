/*
 * Builds the request bodies for the report endpoints and posts them through the NetworkManager
 * singleton, always under the BUSI_POLICY_APP module type. Each method turns its arguments into a
 * map (or sends a prepared params object), picks a path from ApiService.Url, and hands the
 * caller's ICallBack straight to postData, so results and failures arrive on that callback rather
 * than as return values. A single shared instance is reached through getInstance; the class holds
 * no request state of its own.
 */
package com.callavex.dimapp.busi_report.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_report.model.PolicyReprotTodayParams;
import com.callavex.dimapp.busi_report.model.RepairReportBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;
import com.callavex.dimapp.busi_report.model.response.PolicyReportResponse;
import com.callavex.dimapp.busi_report.model.response.PolicyTodayDetailBean;
import com.callavex.dimapp.busi_report.model.response.ReportIndexResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.util.HashMap;
import java.util.Map;

public class ReportRepositoryManager {

    private static ReportRepositoryManager mSingleton;

    /**
     * Creates the instance lazily on first use; the class lock is taken only while the field is
     * still null, and the second check stops two racing threads from each building one.
     */
    public static ReportRepositoryManager getInstance() {
        if (mSingleton == null) {
            synchronized (ReportRepositoryManager.class) {
                if (mSingleton == null) {
                    mSingleton = new ReportRepositoryManager();
                }
            }
        }
        return mSingleton;
    }

    private ReportRepositoryManager() {
    }

    /**
     * The two times travel as queryBeginTime and queryEndTime, passed through in whatever string
     * form the caller supplies.
     */
    public void reportIndex(String startTime, String endTime, ICallBack<ReportIndexResponse> cb) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("queryBeginTime", startTime);
        paramsMap.put("queryEndTime", endTime);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, ApiService.Url.REPORT_INDEX, paramsMap, cb);
    }

    public void reportClaimDetails(String dealerCode, String startTime, String endTime, ICallBack<RepairReportBean> cb) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dealerCode", dealerCode);
        paramsMap.put("queryBeginTime", startTime);
        paramsMap.put("queryEndTime", endTime);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, ApiService.Url.REPORT_CLIAM_INDEX, paramsMap, cb);
    }

    /**
     * Posts an empty map, so the request carries no parameters and the answer depends only on the
     * server's view of the caller.
     */
    public void reportPolicyTodayDisplayFlag( final ICallBack<String> cb) {
        Map<String, Object> paramsMap = new HashMap<>();
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, ApiService.Url.REPORT_POLICY_DisplayFlag, paramsMap, cb);
    }
    /**
     * Unlike the other methods, the caller's params object itself is the request body.
     */
    public void reportPolicyTodayDetails(PolicyReprotTodayParams params, ICallBack<PolicyTodayDetailBean> cb) {
        // Overwrites whatever page size the caller set, so every request for this detail asks for
        // 20 rows; the caller's object is changed as a side effect.
        params.setSize(20);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, ApiService.Url.getManagementKanbanDetail, params, cb);
    }
    public void reportPolicyDetails(String period, int curPageNumber, String dealerCode, ICallBack<PolicyReportResponse> cb) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dealerCode", dealerCode);
        paramsMap.put("periodType", period);
        // Page size is fixed at 50 and sent as a string, while the page number goes as an int
        // taken from the caller.
        paramsMap.put("size","50");
        paramsMap.put("page", curPageNumber);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, ApiService.Url.REPORT_POLICY_INDEX, paramsMap, cb);
    }

    public void policyReportInfo(String dealerCode, String periodType, String queryMonth,ICallBack<PolicyReportDetailResponse> cb){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dealerCode", dealerCode);
        paramsMap.put("periodType", periodType);
        paramsMap.put("queryMonth", queryMonth);
        // queryYear has no argument and is always sent as an empty string.
        paramsMap.put("queryYear", "");
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, ApiService.Url.REPORT_POLICY_DETAILS, paramsMap, cb);
    }
}
