/*
 * Single access point for repair-push clue requests: task lists, status changes, pickup jobs,
 * policy and repair-value lookups, report export and the message center. Each method either builds
 * a parameter map or passes a params object, then hands it to NetworkManager.postData under the
 * BUSI_CLAIM_APP module. Every call is therefore a POST, and its result arrives only through the
 * ICallBack given. Nothing is returned or cached here, and the only state is the lazily created
 * singleton.
 */
package com.callavex.dimapp.busi_claim.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.MessageCenterResponse;
import com.callavex.dimapp.busi_claim.model.OverTaskListBean;
import com.callavex.dimapp.busi_claim.model.PaicMobleResponse;
import com.callavex.dimapp.busi_claim.model.PolicyDetailsBean;
import com.callavex.dimapp.busi_claim.model.RenewInfoBean;
import com.callavex.dimapp.busi_claim.model.RepairAnalysisBean;
import com.callavex.dimapp.busi_claim.model.RepirtValueBean;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.model.params.UpdateTaskStatusParams;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_report.model.MessageParasms;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推修线索、任务和消息的请求
 */
public class ClaimRepositoryManager {

    /**
     * Created on the first getInstance call and shared by all callers afterwards.
     */
    private static ClaimRepositoryManager mSingleton;

    private ClaimRepositoryManager() {

    }

    /**
     * Checks for null once outside the lock and once inside, so the lock is only taken while no
     * instance exists yet and two racing first calls still end up with a single instance.
     */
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
        // Calls NetworkManager directly instead of the post helper, but sends the same kind of
        // request: a map holding only the taskId string.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.ARRIVE_LOCALE,
                params,
                callBack);
    }

    /**
     * Shared helper that fixes the module to BUSI_CLAIM_APP. T only links the callback type to the
     * caller, and the map is passed on as given.
     */
    private <T> void post(String path, Map<String, Object> params, ICallBack<T> callBack) {
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, path, params, callBack);
    }

    /**
     * 线索/到店列表：各状态数量和一页任务
     */
    public void requestClaimTaskList(CliamHomeParams params, ICallBack<ClaimHomeBean> callBack) {
        // Passes the CliamHomeParams object itself, not a map. The list fragments reuse and change
        // that same object between calls.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.REQUEST_CLUE_ARRIVE_LIST,
                params,
                callBack);
    }

    /**
     * 平安的任务查询虚拟号
     */
    public void queryPaicModle(int taskId, ICallBack<PaicMobleResponse> callBack) {
        // taskId is an int here, while requestArriveLocale and requestPushRepair take it as a
        // String. The map keeps whichever type it is given.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        post(ApiService.Url.QUERY_MOBILE_FOR_PAIC, params, callBack);
    }

    /**
     * 案件详情
     */
    public void queryCaseDetails(String caseId, ICallBack<ResultCaseListBean.CaseDetailBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("caseId", caseId);
        post(ApiService.Url.CASE_DETAILS, params, callBack);
    }

    /**
     * 用车牌号（车架号）查询保单
     */
    public void requestPolicyByLisceNo(String licenseNo, String vin, String dealerCode, ICallBack<PolicyDetailsBean> callBack) {
        // All three keys are always put, so a missing plate, VIN or dealer code goes in as a null
        // value rather than being left out of the map.
        Map<String, Object> params = new HashMap<>();
        params.put("licenseNo", licenseNo);
        params.put("vin", vin);
        params.put("dealerCode", dealerCode);
        post(ApiService.Url.REPAIR_POLICY_BY_LICENSENO, params, callBack);
    }

    /**
     * 当前用户可选的保险公司代码，在 dataList 中
     */
    public void requestInsurer(ICallBack<String> callBack) {
        // Passes an empty map rather than null, so postData always receives a parameter object.
        post(ApiService.Url.REQUEST_INSURER, new HashMap<>(), callBack);
    }

    /**
     * 新建线索
     */
    public void createTask(Map<String, Object> params, ICallBack<ScucessBaseResponse> callBack) {
        // The caller builds the whole map, so the key names for a new clue are decided where this
        // method is called, not here.
        post(ApiService.Url.CREATE_TASK, params, callBack);
    }

    /**
     * 按车牌查询修理厂的任务（到店时显示保险到期）
     */
    public void queryTaskByLic(String dealerCode, String licenseNo, ICallBack<RenewInfoBean> callBack) {
        // Both keys are always present, and either may hold null.
        Map<String, Object> params = new HashMap<>();
        params.put("dealerCode", dealerCode);
        params.put("licenseNo", licenseNo);
        post(ApiService.Url.QUERY_TASK_BYLIC, params, callBack);
    }

    /**
     * 查询推修工时费
     *
     * @param licenseNo 车架号，没有时为车牌号
     */
    public void queryRepairValue(String reportNo, String licenseNo, ICallBack<RepirtValueBean> callBack) {
        // reportNo and licenseNo are both always put; a VIN, when used, still goes under the
        // licenseNo key.
        Map<String, Object> params = new HashMap<>();
        params.put("reportNo", reportNo);
        params.put("licenseNo", licenseNo);
        post(ApiService.Url.QUERY_REPAIR_VALUE, params, callBack);
    }

    /**
     * 更新任务状态（待到店、持续跟进、已到店）
     */
    public void updateTaskStatus(UpdateTaskStatusParams params, ICallBack<ScucessBaseResponse> callBack) {
        // updateTaskStatus, updateTaskResult, resetTaskStatus and savePickUpCarTask all send the
        // same UpdateTaskStatusParams type and differ only in the endpoint. The endpoint chosen
        // therefore decides which of its fields matter.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.UPDATE_TASK_STATUS, params, callBack);
    }

    /**
     * 更新任务结果（留修失败、已完成）
     */
    public void updateTaskResult(UpdateTaskStatusParams params, ICallBack<ScucessBaseResponse> callBack) {
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.UPDATE_TASK_RESULT, params, callBack);
    }

    /**
     * 任务维修状态修改（重置）
     */
    public void resetTaskStatus(UpdateTaskStatusParams params, ICallBack<ScucessBaseResponse> callBack) {
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.RESET_TASKSTATUS, params, callBack);
    }

    /**
     * 开始/修改 上门接车任务
     */
    public void savePickUpCarTask(UpdateTaskStatusParams params, ICallBack<ScucessBaseResponse> callBack) {
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SAVE_PICKUP_CARTASK, params, callBack);
    }

    /**
     * 修理厂的取送车员工，在 dataList 中
     */
    public void requestPickCarUsers(ICallBack<UserInfo.UserBean> callBack) {
        // Sends no parameters; the current user context decides which workshop's staff come back.
        post(ApiService.Url.REQUEST_PICKUPCAR_USERS, new HashMap<>(), callBack);
    }

    /**
     * 逾期（预警）任务，页码从 0 开始
     */
    public void overTaskList(int page, ICallBack<OverTaskListBean> callBack) {
        // Page size is fixed at 20. The next page is page + 1; for example, the third page is page
        // 2 because counting starts at 0.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", 20);
        post(ApiService.Url.OVER_TASK_LIST, params, callBack);
    }

    /**
     * 推修分析（关键因素）
     */
    public void requestPushRepair(String taskId, ICallBack<RepairAnalysisBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        post(ApiService.Url.REQUEST_REPAIR_ANALYSE, params, callBack);
    }

    /**
     * 报表导出，发到邮箱
     *
     * @param exportType CLAIM 或 ASSESSMENT
     */
    public void postReport(List<String> dealerCodes, String mail, long endTime, long startTime, String exportType, ICallBack<ScucessBaseResponse> callBack) {
        // The method takes endTime before startTime, while the map uses named keys. Swapping the
        // two arguments at a call site therefore swaps the range without any error here.
        Map<String, Object> params = new HashMap<>();
        params.put("dealerCodes", dealerCodes);
        params.put("email", mail);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("exportType", exportType);
        post(ApiService.Url.EXPORT_REPORT, params, callBack);
    }

    //********************消息********************************************************

    /**
     * 未读消息数，在 responseBody 中（数字）
     */
    public void getMessageUnReadCount(ICallBack<String> callBack) {
        // Sends an empty map; the count comes back through the String callback.
        post(ApiService.Url.GET_UNREAD_COUNT, new HashMap<>(), callBack);
    }

    /**
     * 消息列表
     */
    public void requestMessageList(MessageParasms params, ICallBack<MessageCenterResponse> callBack) {
        // Like requestClaimTaskList, this sends the params object itself rather than a map.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.REQUEST_MESSAGE_LIST, params, callBack);
    }

    /**
     * 把这些消息设为已读
     */
    public void setMessageReaded(List<Integer> ids, ICallBack<ScucessBaseResponse> callBack) {
        // This overload marks only the given ids, posting them to SET_MESSAGE_READED. An empty
        // list is still posted.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        post(ApiService.Url.SET_MESSAGE_READED, params, callBack);
    }

    /**
     * 全部设为已读
     */
    public void setMessageReaded(ICallBack<BaseResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Same method name as the overload above but a different endpoint, SET_MESSAGE_READFLAG.
        // The only parameter is readAll set to true, and the callback type is BaseResponse rather
        // than ScucessBaseResponse.
        params.put("readAll", true);
        post(ApiService.Url.SET_MESSAGE_READFLAG, params, callBack);
    }
}
