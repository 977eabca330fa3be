/*
 * Turns each write-off and after-sales screen action into one network request: every method builds
 * or adjusts a parameter object and hands it, with the module type BUSI_CLAIM_APP, a path constant
 * from ApiService.Url and the caller's ICallBack, to NetworkManager, through postData in all cases
 * but uploadFile. The callback's type argument names the response type each call expects, so
 * changing a path means keeping that type in step. Most methods add the dealer code read from
 * UserManager at call time, so the current dealer must be set there before those requests. The
 * single shared instance holds no state of its own.
 */
package com.callavex.dimapp.busi_claim.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.AftermarketHomeBean;
import com.callavex.dimapp.busi_claim.model.MaintanceOrderListResponse;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.writeoff.BillListResonse;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffCreateParams;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffListParmas;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponse;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponseBean;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffUploadResponse;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.BaseListParams;
import com.callavex.dimapp.main.base.model.UploadImgs;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AftermarketRepositoryManager {

    /**
     * The one shared instance, created on the first getInstance call; the class has no other
     * fields.
     */
    private static AftermarketRepositoryManager mSingleton;

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private AftermarketRepositoryManager() {

    }

    public static AftermarketRepositoryManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if(mSingleton == null) {
            synchronized (AftermarketRepositoryManager.class) {
                if(mSingleton==null) {mSingleton = new AftermarketRepositoryManager();}
            }
        }
        return mSingleton;
    }


    //================================ 通用工单 =====================================
    //***************通用工单****************************************************

    public void requestAftermarketClueHome(BaseListParams params,
                                           ICallBack<AftermarketHomeBean> callBack) {
        // Overwrites any size the caller set with 20, on the caller's own object, so the passed
        // params carries size 20 afterwards; every list method below that takes BaseListParams or
        // WriteoffListParmas does the same.
        params.setSize(20);
        // No dealer code is added here, unlike most write-off methods; the callback's type
        // argument is the response type expected from SHOP_CLUE_INDEX.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SHOP_CLUE_INDEX,
                params,
                callBack);
    }


    /**
     * Same page size as the home request, but the callback expects the nested AftermarketListBean
     * rather than the whole home bean.
     */
    public void requestAftermarketClueList(BaseListParams params,
                                           ICallBack<AftermarketHomeBean.AftermarketListBean> callBack) {
        params.setSize(20);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SHOP_CLUE_LIST,
                params,
                callBack);
    }

    /**
     * 请求服务线索列表
     * @param baseListParams
     * @param callBack
     */
    public void requestMaintenanceList(BaseListParams baseListParams, ICallBack<MaintanceOrderListResponse> callBack) {
        baseListParams.setSize(20);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.MAINTANENCE_LIST,
                baseListParams,
                callBack);
    }

    //***************核销券****************************************************



    /**
     * 核销券 扫码查询
     * @param code
     * @param callBack
     */
    public void queryInfoByQrCode(String code, ICallBack<WriteoffScanResponse> callBack) {
        // A fresh map per call, so concurrent requests share no parameter state; the scanned code
        // is sent as given, with no null or empty check here.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // Read from UserManager at call time, so a dealer switch takes effect on the next request;
        // this same step recurs in most methods below.
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SCAN_QR_QUERY_INFO, params, callBack);
    }

    /**
     * 核销券 返回查询信息data
     * @param vin
     * @param insurer
     * @param activityType
     * @param callBack
     */
    public void checkQRVin(String vin, String insurer,String activityType,
                                       ICallBack<WriteoffScanResponse> callBack) {
        // Same response type as queryInfoByQrCode, but the lookup is by vin, insurer and
        // activityType instead of a scanned code.
        Map<String, Object> params = new HashMap<>();
        params.put("vin", vin);
        params.put("insurer", insurer);
        params.put("activityType", activityType);
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.CHECK_QR_VIN, params, callBack);
    }

    /**
     * 核销券 定损试算
     * @param writeCode
     * @param lossPrice
     * @param callBack
     */
    public void caleIndemnityAmount(String writeCode, double lossPrice, ICallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("writeCode", writeCode);
        // lossPrice goes into the map as a boxed Double, whereas WriteoffScanResponseBean holds
        // lossPrice as text, so callers convert it first; the result arrives as a plain String.
        params.put("lossPrice", lossPrice);
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.CALC_INDEMNITY_AMOUNT, params, callBack);
    }

    /***
     * 核销券 上传文件
     * @param writeCode  接口返回字段
     * @param verificationCode  接口返回字段
     * @param settlementId 接口返回字段
     * @param file  传入的图片
     * @param callBack
     */
    public void uploadFile(String writeCode, String verificationCode,
                                             int settlementId,
                                             File file,
                                             ICallBack<WriteoffUploadResponse> callBack) {

        UploadImgs.UploadFileParams uploadFileParams = new UploadImgs.UploadFileParams();
        uploadFileParams.setFiles(file);
        // The upload name is the current time in milliseconds plus .jpg, for example
        // 1234567890123.jpg, independent of the file's own name.
        uploadFileParams.setName(System.currentTimeMillis() + ".jpg");

        // Sent through postFileAndOtherParams instead of postData, with writeCode,
        // verificationCode and settlementId as separate arguments; unlike the other write-off
        // calls, no dealer code is added.
        NetworkManager.getInstance().postFileAndOtherParams(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.WRITEOFF_UPLOAD_IMG,
                writeCode,
                verificationCode,
                settlementId,
                uploadFileParams,
                callBack);
    }

    /**
     * 正式提交核销券
     * @param params
     * @param callBack
     */
    public void submitWriteoff(WriteoffCreateParams params,
                                          ICallBack<BaseResponse> callBack) {
        // Writes the dealer code into the caller's params, replacing any value already there;
        // submitTempWriteoff does the same and differs only in its path.
        params.setDealerCode(UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SUBMINT_WRITEOFF, params, callBack);
    }

    /**
     * 保存草稿
     * @param params
     * @param callBack
     */
    public void submitTempWriteoff(WriteoffCreateParams params,
                                               ICallBack<BaseResponse> callBack) {
        params.setDealerCode(UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SUBMINT_TEMP_WRITEOFF, params, callBack);
    }

    /**
     * 核销券详情
     * @param settlementId
     * @param productCategory
     * @param callBack
     */
    public void querySettlementDetail(int settlementId, String productCategory, ICallBack<WriteoffScanResponseBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The int id is boxed to Integer in the map; productCategory is sent as given.
        params.put("settlementId", settlementId);
        params.put("productCategory", productCategory);
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.QUERY_SETTLEMENT_DETAILS, params, callBack);
    }

    /**
     * 素材与核销券已填写 核销列表
     * @param parmas
     * @param callBack
     */
    public void queryOrderList(WriteoffListParmas parmas, ICallBack<WriteoffOrderResponseBean> callBack) {
        // Sets both page size and dealer code on the caller's object, so reusing it for another
        // page keeps both.
        parmas.setSize(20);
        parmas.setDealerCode(UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.WRITEOFF_ORDER_LIST, parmas, callBack);
    }

    /**
     * 查询索赔状态列表
     * @param params
     * @param callBack
     */
    public void querySettlementList(BaseListParams params, ICallBack<WriteoffOrderResponseBean.WriteoffOrderList> callBack) {
        // Unlike queryOrderList, no dealer code is added; only the page size is forced.
        params.setSize(20);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.QUERY_SETTLEMENT_LIST, params, callBack);
    }

    /**
     * 核销券待确认 核销
     * @param settlementIds
     * @param callBack
     */
    public void writeoffToBill(List<String> settlementIds, ICallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The list object goes into the map as passed, with ids as strings, while other methods
        // take settlementId as an int; an empty list is sent as is.
        params.put("settlementIds", settlementIds);
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.WRITEOFF_BILL, params, callBack);
    }

    /**
     * 查询被退回原因信息
     * @param settlementId
     * @param callBack
     */
    public void queryReturnReason(int settlementId, ICallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("settlementId", settlementId);
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.WRITEOFF_BACK_REASON, params, callBack);
    }

    /**
     * 核销账单列表
     * @param baseListParams
     * @param callBack
     */
    public void queryBillList(BaseListParams baseListParams, ICallBack<BillListResonse> callBack) {
        baseListParams.setSize(20);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.QUERY_BILL_LIST, baseListParams, callBack);
    }

    /**
     * 核销账单 -获取验证码
     * @param callBack
     */
    public void requestVerfyCode(ICallBack<String> callBack) {
        // Sends only the dealer code, as applyBill, getOssFilePath and setCurrentDelear also do;
        // the reply arrives as a plain String.
        Map<String, Object> params = new HashMap<>();
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.QUERY_BILL_VERFYCODE, params, callBack);
    }

    /**
     * 申请账单
     * @param callBack
     */
    public void applyBill(ICallBack<ScucessBaseResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.APPLY_BILL, params, callBack);
    }

    /**
     * 确认账单
     *
     * @param callBack
     */
    public void confirmBill(String checkCode,
                            int monthlyBillId,
                            ICallBack<ScucessBaseResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The request field takes a list, so the single id is wrapped: monthlyBillId 42 is sent as
        // monthlyBillIds [42]; one call confirms one bill.
        List<Integer> monthlyBillIds = new ArrayList<>();
        monthlyBillIds.add(monthlyBillId);
        params.put("checkCode", checkCode);
        params.put("monthlyBillIds", monthlyBillIds);
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.CONFIRM_BILL, params, callBack);
    }

    /**
     * 获取文件路径
     *  @param callBack
     */
    public void getOssFilePath(ICallBack<OSSResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.GET_OSS_FILEPATH, params, callBack);
    }

    /**
     * 设置当前修理厂
     *
     * @param callBack
     */
    public void setCurrentDelear(ICallBack<BaseResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Sends the dealer code already held by UserManager and nothing else, so UserManager must
        // hold the intended dealer before this call.
        params.put("dealerCode", UserManager.getInstance().getDealersCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SET_CURRENT_DEALEARS, params, callBack);
    }

}
