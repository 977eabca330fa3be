/*
 * Sends every policy-module request to NetworkManager under the BUSI_POLICY_APP module type:
 * renewal tasks and store visits, quotes, orders and payment, call records, SMS, document photos
 * and insurer assignment. Callers get the one shared instance from getInstance and call one method
 * per endpoint, passing an ICallBack that receives the typed result. Endpoints that take a few
 * loose values build a key/value map through map. Endpoints that take a prepared parameter object
 * go through the BaseParam overload of post. The two quote calls use postDataOnTimeout and the
 * photo upload uses postFile. Where a dealer code is not passed in, it is read from UserManager at
 * call time.
 */
package com.callavex.dimapp.busi_policy.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.AllVehicleResponse;
import com.callavex.dimapp.busi_policy.model.CXCoverageBean;
import com.callavex.dimapp.busi_policy.model.CallRecordResponse;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.CouponResponse;
import com.callavex.dimapp.busi_policy.model.HandlersResponse;
import com.callavex.dimapp.busi_policy.model.InsureSubmitReponseBean;
import com.callavex.dimapp.busi_policy.model.InsurerAssignResponse;
import com.callavex.dimapp.busi_policy.model.NetCallRecordResponse;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.QueryImgBean;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.QuoteListResponse;
import com.callavex.dimapp.busi_policy.model.QuoteQueryResponse;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.model.RenewOperatorsBean;
import com.callavex.dimapp.busi_policy.model.StoreVehicleBean;
import com.callavex.dimapp.busi_policy.model.TodayRecordListResponse;
import com.callavex.dimapp.busi_policy.model.TodayRemindListResponse;
import com.callavex.dimapp.busi_policy.model.TodayStoreListResponse;
import com.callavex.dimapp.busi_policy.model.UpdateTaskParams;
import com.callavex.dimapp.busi_policy.model.VehicleInfoBean;
import com.callavex.dimapp.busi_policy.model.params.AssignInserParams;
import com.callavex.dimapp.busi_policy.model.params.AssignParams;
import com.callavex.dimapp.busi_policy.model.params.InserListParams;
import com.callavex.dimapp.busi_policy.model.params.OrderSearchParams;
import com.callavex.dimapp.busi_policy.model.params.PayParams;
import com.callavex.dimapp.busi_policy.model.params.PayResponse;
import com.callavex.dimapp.busi_policy.model.params.PolicyHomParams;
import com.callavex.dimapp.busi_policy.model.params.QueryCarBrandParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoCarInfoParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.model.params.SendSmsBean;
import com.callavex.dimapp.busi_policy.model.params.TodayRemindListParams;
import com.callavex.dimapp.busi_policy.model.params.ValidCouponParams;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.SaveOcrInfoParams;
import com.callavex.dimapp.main.base.model.BaseListParams;
import com.callavex.dimapp.main.base.model.UploadImgs;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保单模块（续保、报价、订单、通话录音）的请求入口。路径见 ApiService.Url，
 * 只有字符串参数的请求以 Map 发送，其余以各自的参数对象发送
 */
public class PolicyRepositoryManager {

    /**
     * Module tag passed to NetworkManager on every call, so all requests from this class go out as
     * the policy module.
     */
    private static final ModuleConfig.ModuleType MODULE = ModuleConfig.ModuleType.BUSI_POLICY_APP;
    /**
     * Created on the first getInstance call and kept afterwards. The class holds no other state,
     * so all callers share one stateless instance.
     */
    private static PolicyRepositoryManager mSingleton;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private PolicyRepositoryManager() {
    }

    public static PolicyRepositoryManager getInstance() {
        // The unlocked check skips synchronizing once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating one.
        if (null == mSingleton) {
            synchronized (PolicyRepositoryManager.class) {
                if (null == mSingleton) {
                    mSingleton = new PolicyRepositoryManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Map overload, used by the endpoints that send loose values. The map built by map() is handed
     * to NetworkManager together with this module's tag.
     */
    private static <T> void post(String url, Map<String, Object> params, ICallBack<T> callback) {
        NetworkManager.getInstance().postData(MODULE, url, params, callback);
    }

    /**
     * BaseParam overload. Every endpoint that passes a prepared parameter object binds here at
     * compile time, because that object is not a Map.
     */
    private static <T> void post(String url, com.callavex.dimapp.main.base.model.BaseParam params, ICallBack<T> callback) {
        NetworkManager.getInstance().postData(MODULE, url, params, callback);
    }

    /**
     * Builds a request map from alternating key/value arguments. Keys must be Strings or the cast
     * throws ClassCastException. Values are stored as given, including null and non-String objects
     * such as the Boolean in queryCalcInfo or the List in sendSmss. A repeated key keeps its last
     * value.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // Stops while a full pair remains, so a trailing key with no value is dropped. For
        // map("taskId", "7", "extra") the length is 3: i=0 stores taskId=7, then i=2 fails 2+1<3,
        // leaving {taskId=7}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /* ---------------- 续保任务 / 到店车辆 ---------------- */

    /** 所有到店车辆（分页） */
    public void requestAllVehicle(PolicyHomParams params, ICallBack<AllVehicleResponse> callback) {
        // Takes the same PolicyHomParams type as querySucessOrders and queryQuoteFailList, but
        // posts it to the all-vehicle path.
        post(ApiService.Url.REQUEST_AllVehicleForToday, params, callback);
    }

    /** 今日到店车辆，列表在 dataList */
    public void requestRenewVehicleToday(ICallBack<StoreVehicleBean> callback) {
        // Reads the dealer value from getDealersCodes, while the other dealer-scoped calls here
        // use getDealersCode. Whatever that returns goes into the map unchanged.
        post(ApiService.Url.REQUEST_AVehicleForToday, map("dealerCode", UserManager.getInstance().getDealersCodes()), callback);
    }

    /** 续保任务详情 */
    public void requestVehicleDetails(String taskId, ICallBack<VehicleInfoBean> callback) {
        post(ApiService.Url.REQUEST_VEHICLE_DETAILS, map("taskId", taskId), callback);
    }

    /** 分配续保专员 */
    public void AssignOperator(AssignParams params, ICallBack<String> callback) {
        // The result is typed as String rather than as a model object.
        post(ApiService.Url.ASSIGN_OPERATORS, params, callback);
    }

    /** 记录跟进轨迹 */
    public void taskTrack(AssignParams params, ICallBack<ScucessBaseResponse> callback) {
        post(ApiService.Url.TASK_TRACK, params, callback);
    }

    /** 修改续保信息 */
    public void updateRenewInfo(UpdateTaskParams params, ICallBack<ScucessBaseResponse> callback) {
        post(ApiService.Url.UPDATE_RENEW_INFO, params, callback);
    }

    /** 续保跟进人列表，在 dataList */
    public void requestRenewOpatorsDetails(ICallBack<RenewOperatorsBean> callback) {
        // The dealer code comes from the logged-in user's UserManager state at call time, not from
        // the caller.
        post(ApiService.Url.REQUEST_RENEW_OPERATORS, map("dealerCode", UserManager.getInstance().getDealersCode()), callback);
    }

    public void requestTodayRecordList(TodayRemindListParams params, ICallBack<TodayRecordListResponse> callback) {
        post(ApiService.Url.TODAY_RECORD_LIST, params, callback);
    }

    public void requestTodayStoreList(TodayRemindListParams params, ICallBack<TodayStoreListResponse> callback) {
        post(ApiService.Url.TODAY_STORE_LIST, params, callback);
    }

    public void requestTodayRemindList(TodayRemindListParams params, ICallBack<TodayRemindListResponse> callback) {
        post(ApiService.Url.TODAY_REMIND_LIST, params, callback);
    }

    /* ---------------- 报价 ---------------- */

    /** 续保保险公司列表 */
    public void getInserList(InserListParams params, ICallBack<RenewInsureBean> callback) {
        post(ApiService.Url.RENEW_INSER_LIST, params, callback);
    }

    /** 按车牌或车架号查询车辆及续保任务 */
    public void queryCarInfo(String licenseNo, String vin, ICallBack<QuetoCarInfoBean> callback) {
        // Either licenseNo or vin may be null. The map stores the null value, and it is posted
        // along with the other keys.
        post(ApiService.Url.QUERY_VEHICLE_INFO, map("licenseNo", licenseNo, "vin", vin,
                "dealerCode", UserManager.getInstance().getDealersCode()), callback);
    }

    /**
     * Overload for an existing renewal task. It sends taskId and no engineNo or isVerified.
     */
    public void queryCalcInfo(String dealerCode, String licenseNo, String vin, String taskId, ICallBack<QuoteQueryResponse> callback) {
        post(ApiService.Url.QUERY_CALCINFO, map("dealerCode", dealerCode, "licenseNo", licenseNo, "vin", vin,
                "taskId", taskId), callback);
    }

    /**
     * Overload without a task. It adds engineNo and the isVerified flag, which is autoboxed to a
     * Boolean in the map, and sends no taskId.
     */
    public void queryCalcInfo(String dealerCode, String licenseNo, String vin, String engineNo, boolean isVerified,
                              ICallBack<QuoteQueryResponse> callback) {
        post(ApiService.Url.QUERY_CALCINFO, map("dealerCode", dealerCode, "licenseNo", licenseNo, "vin", vin,
                "engineNo", engineNo, "isVerified", isVerified), callback);
    }

    /** 可用优惠券，在 dataList */
    public void getCouponList(QuetoCarInfoParams params, ICallBack<CouponResponse> callback) {
        post(ApiService.Url.QUERY_COUPON, params, callback);
    }

    public void validSelectCouponList(ValidCouponParams params, ICallBack<String> callback) {
        post(ApiService.Url.VALID_COUPON, params, callback);
    }

    public void queryCarBrandList(QueryCarBrandParams params, ICallBack<CarBrandModelBean> callback) {
        post(ApiService.Url.QUERY_CAR_BRAND, params, callback);
    }

    public void quetoDetails(QuetoParams params, ICallBack<QuoteResponse> callback) {
        post(ApiService.Url.QUOTE_DETAILS, params, callback);
    }

    public void quetoSubmit(QuetoParams params, ICallBack<InsureSubmitReponseBean> callback) {
        // Goes through postDataOnTimeout instead of post. That is the only difference from
        // quetoDetails, which takes the same QuetoParams.
        NetworkManager.getInstance().postDataOnTimeout(MODULE, ApiService.Url.QUOTE_SUBMIT, params, callback);
    }

    /** 续保报价 */
    public void renewQueto(QuetoParams params, ICallBack<QuoteResponse> callback) {
        // Also goes through postDataOnTimeout, like quetoSubmit.
        NetworkManager.getInstance().postDataOnTimeout(MODULE, ApiService.Url.RENEW_QUOTE, params, callback);
    }

    /** 已报价订单（orderStatus 由调用方设为 CALC） */
    public void querySucessOrders(PolicyHomParams params, ICallBack<OrderListBean> callback) {
        // Shares the QUERY_ORDERS path with searchOrders and differs only in the parameter object.
        // The caller must set orderStatus for this list.
        post(ApiService.Url.QUERY_ORDERS, params, callback);
    }

    public void queryQuoteFailList(PolicyHomParams params, ICallBack<QuoteListResponse> callback) {
        post(ApiService.Url.QUOTE_FAIL_LIST, params, callback);
    }

    /** 经办人 */
    public void requestInsuerHandler(String dealerCode, String insurer, ICallBack<HandlersResponse> callback) {
        post(ApiService.Url.REQUEST_HANDLERS_LIST, map("dealerCode", dealerCode, "insurer", insurer), callback);
    }

    /** 可选险别，在 dataList */
    public void getCoverages(String dealerCode, String insurer, String agreementCode, ICallBack<CXCoverageBean> callback) {
        post(ApiService.Url.GET_COVERAGES, map("dealerCode", dealerCode, "insurer", insurer, "agreementCode", agreementCode), callback);
    }

    /** 上年险别，在 dataList */
    public void getLaseCoverages(String taskId, ICallBack<QuetoParams.CoveragesBean> callback) {
        // The callback is typed with QuetoParams.CoveragesBean, the coverage element type also
        // used inside quote parameters.
        post(ApiService.Url.GET_LAST_COVERAGES, map("taskId", taskId), callback);
    }

    /* ---------------- 订单 ---------------- */

    public void searchOrders(OrderSearchParams params, ICallBack<OrderListBean> callback) {
        // Same path as querySucessOrders, with OrderSearchParams as the filter.
        post(ApiService.Url.QUERY_ORDERS, params, callback);
    }

    public void deleteOrder(String orderNo, ICallBack<OrderListBean> callback) {
        // The result is typed as OrderListBean, as in orderStatusRefresh.
        post(ApiService.Url.DELETE_ORDER, map("orderNo", orderNo), callback);
    }

    public void applyPayment(PayParams params, ICallBack<PayResponse> callback) {
        post(ApiService.Url.APPLY_PAYMENT, params, callback);
    }

    /** 可选支付方式，在 dataList（code / name） */
    public void requestPayWays(String orderNo, ICallBack<com.callavex.lib_core.widget.optionPickView.CodeValueBean> callback) {
        // The result element type is the lib_core CodeValueBean, one entry per pay way.
        post(ApiService.Url.GET_PAY_WAY, map("orderNo", orderNo), callback);
    }

    /** 是否需要续保凭证（验证码），responseBody 为 "Y"/"N" */
    public void needCertificate(String orderNo, String payWay, ICallBack<String> callback) {
        post(ApiService.Url.NEED_CERTIFICATE, map("orderNo", orderNo, "payWay", payWay), callback);
    }

    /** 订单可选保险公司，在 dataList */
    public void requestInsurer(ICallBack<QuetoCarInfoBean.InsurerMOListBean> callback) {
        // Unlike requestInsuerHandler and getCoverages, which take dealerCode from the caller,
        // this reads it from UserManager.
        post(ApiService.Url.NEW_INSER_LIST, map("dealerCode", UserManager.getInstance().getDealersCode()), callback);
    }

    public void orderDetail(String orderNo, ICallBack<OrderDetailBean> callback) {
        post(ApiService.Url.ORDER_DETAIL, map("orderNo", orderNo), callback);
    }

    public void orderStatusRefresh(String orderNo, ICallBack<OrderListBean> callback) {
        post(ApiService.Url.ORDER_STATUS_REFRESH, map("orderNo", orderNo), callback);
    }

    /* ---------------- 通话录音 / 短信 ---------------- */

    public void requestCallRecordList(BaseListParams params, ICallBack<CallRecordResponse> callback) {
        post(ApiService.Url.CALL_RECORD, params, callback);
    }

    public void requestCallRecordDetails(String id, ICallBack<CallRecordResponse.CallRecordBean> callback) {
        post(ApiService.Url.CALL_RECORD_DETAILS, map("id", id), callback);
    }

    public void callOutRecord(String taskId, String phone, ICallBack<NetCallRecordResponse> callback) {
        // The phone argument is sent under the key "mobile".
        post(ApiService.Url.CALL_OUT_RECORD, map("taskId", taskId, "mobile", phone), callback);
    }

    public void sendSmss(List<SendSmsBean> list, ICallBack<BaseResponse> callback) {
        // The whole SendSmsBean list goes in as a single map value under "smsList". An empty or
        // null list is sent as given.
        post(ApiService.Url.SEND_SMS, map("smsList", list), callback);
    }

    /* ---------------- 证件 / OCR ---------------- */

    public void ocrSave(SaveOcrInfoParams params, ICallBack<BaseResponse> callback) {
        post(ApiService.Url.OCR_SAVE, params, callback);
    }

    /** 上传证件照片，names 与 files 按位置对应 */
    public void uploadFile(List<File> files, List<String> names, ICallBack<String> callback) {
        // Wraps both lists in one UploadImgs and sends it through postFile instead of post. The
        // two lists are not checked for equal length here.
        UploadImgs uploadImgs = new UploadImgs();
        uploadImgs.setFiles(files);
        uploadImgs.setImgPaths(names);
        NetworkManager.getInstance().postFile(MODULE, ApiService.Url.UPLOAD_CARDS, uploadImgs, callback);
    }

    public void queryImgByOrderNo(String orderNo, ICallBack<QueryImgBean> callback) {
        post(ApiService.Url.QUERY_IMG_BY_ORDERNO, map("orderNo", orderNo), callback);
    }

    public void saveImgByOrderNo(String orderNo, String idcardImgPath, String licenseImgPath, ICallBack<String> callback) {
        // Both image paths are put in the map even when null.
        post(ApiService.Url.ORDER_SAVE_IMGS, map("orderNo", orderNo, "idcardImgPath", idcardImgPath,
                "licenseImgPath", licenseImgPath), callback);
    }

    /* ---------------- 保险公司分配 ---------------- */

    /** 用户及其保险公司，在 dataList */
    public void queryAssignInsurer(ICallBack<InsurerAssignResponse> callback) {
        // The users arrive in the response's dataList. InsurerAssignActivity.initData reads them
        // from there.
        post(ApiService.Url.QUERY_ASSIGN_INSURER, map("dealerCode", UserManager.getInstance().getDealersCode()), callback);
    }

    public void assignInsurer(AssignInserParams params, ICallBack<String> callback) {
        // InsurerAssignActivity.submit calls this with a userList holding only the one user being
        // changed.
        post(ApiService.Url.ASSIGN_INSURER, params, callback);
    }
}
