/*
 * Collects the endpoint strings for the policy module in one nested holder, so callers refer to
 * them as ApiService.Url.NAME. All but two are relative paths that begin with app/ and have no
 * leading slash. PolicyNewRepositoryManager passes three of them, with a module type, to
 * NetworkManager. The other two build an address for an outside vehicle-certificate OCR service:
 * an absolute base followed by a path that ends in a token parameter.
 */
package com.callavex.dimapp.busi_policy.repository;

/**
 * The outer class has no members of its own and only acts as a namespace for Url.
 */
public class ApiService {
    /**
     * Static, so no ApiService instance is needed, and final. Every field is a compile-time String
     * constant, so Java copies its value into each class that reads it. After changing a value
     * here, callers must also be recompiled before they see the change.
     */
    public static final class Url {

        /*保单url地址*/
        public static final String QUICK_QUOTE = "app/quote/quickQuote";             //新换得报价
        public static final String RENEW_QUOTE = "app/quote/calculatePremium";          //续保得报价
        public static final String CHANGE_INSURE_QUOTE = "app/quote/changeInsurerQuote";//切换保险公司时的报价
        public static final String QUOTE_SUBMIT= "app/calc/submit";                     //报价提交
        public static final String QUOTE_DETAILS="app/renew/getQuickQuoteDetail";  //报价详单
        public static final String QUOTE_FAIL_LIST="app/quote/quoteRecords";          //报价失败订单列表
        public static final String GET_COVERAGES="app/quote/getCoverages";                 //获取险别列表
        public static final String NEED_CERTIFICATE = "app/order/needCertificate";       //查询续保凭证
        public static final String SEND_MOBILE_CERTIFICATE="app/order/collectionCertificateInfo";   //手机上送凭证信息
        public static final String QUERY_ORDERS="app/order/query";    //查询保单信息
        public static final String REQUEST_DISTRICT= "app/renew/getDistrict";    //查询省份地址码
        public static final String UPLOAD_CARDS= "app/supportWorksheet/uploadCards";   //上传证件
        public static final String QUERY_IMG_BY_ORDERNO="app/orderImg/queryImgByOrderNo";
        public static final String SEND_SMS= "app/renewTask/sendSms";                      //续保接口短信发送
        //车辆行驶证扫描
        public static final String BAIDU_OCR_BAREURL = "https://aip.baidubce.com/rest/2.0/ocr/v1/";
        /**
         * It has no app/ prefix and ends with a query key and '='. It only forms a complete
         * request address when placed after BAIDU_OCR_BAREURL and followed by an access token
         * value.
         */
        public static final String BAIDU_OCR_VEHICLE_CERTIFICATES = "vehicle_certificate?access_token=";
        public static final String QUERY_VEHICLE_INFO = "app/renew/queryVehicleInfo";//scan the vehicle info
        public static final String ORDER_SAVE_IMGS= "app/orderImg/orderImgSave";
        public static final String ASSIGN_OPERATORS= "app/renew/assign";//assgin operators
        public static final String QUERY_ASSIGN_INSURER="app/pushRepair/queryUserInsurer";   //query assign insurer
        public static final String ASSIGN_INSURER="app/pushRepair/modifyUserInsurer";   //assgin insurer
        public static final String QUERY_CALCINFO="app/calc/queryCalcInfo";     //query calc info
        public static final String QUERY_COUPON="app/quote/findAllSpendableCouponsByCondition";
        public static final String VALID_COUPON="app/quote/validCouponByCondition";
        /**
         * PolicyNewRepositoryManager posts fuzzy-quote requests here and full quotes to NEW_QUOTE
         * below. Both calls expect a QuoteResponse.
         */
        public static final String RENEW_FUZZY_QUOTE="app/quote/fuzzyQuotation";//模糊报价
        public static final String RENEW_INSER_LIST="app/renew/queryInsurerList";//续保保险公司列表
        /**
         * Used by PolicyNewRepositoryManager.getInserList, which sends its parameters unchanged.
         * Unlike the two quote calls, it does not add a dealer code or district.
         */
        public static final String NEW_INSER_LIST="app/quote/getInsurers";//报价保险公司列表
        public static final String NEW_QUOTE="app/quote/quotation";//报价接口
        public static final String QUERY_INSURER_BYORDER="app/order/queryInsurerForOrder";//根据订单号获取保险公司列表
        public static final String GET_LAST_COVERAGES="app/renewTask/getLastCoverageInfo";//获取上一年保险险种
        public static final String REQUEST_HOME_CountForToday= "app/renew/countIndex";     //app 主页首页 统计今日到店情况
        public static final String REQUEST_AVehicleForToday= "app/renew/queryVehicleEntryForToday";     //获取今日到店车辆信息
        public static final String REQUEST_AllVehicleForToday = "app/renew/queryAllVehicleForToday";     //获取所有到店车辆情况

        public static final String REQUEST_VEHICLE_DETAILS= "app/renew/queryVehicleEntryDetail";     //获取车辆续保状态详情
        public static final String REQUEST_HANDLERS_LIST= "app/renew/queryConfigInfo";     //获取拒绝原因/客户不同意原因
        public static final String REQUEST_RENEW_OPERATORS= "app/renew/listRenewOperators";     //续保跟进人列表

        public static final String GET_PAY_WAY="app/order/getPayway";     //获取支付方式
        public static final String APPLY_PAYMENT="app/order/payOrder";     //申请支付
        public static final String ORDER_STATUS_REFRESH="app/order/refreshStatus";     //查询订单刷新状态
        public static final String DELETE_ORDER="app/order/policyDel";     //删除保单

        public static final String TODAY_RECORD_LIST="app/renew/todayRecordList";    //今日到店需处理列表
        public static final String TODAY_STORE_LIST="app/renew/todayShopList";     //今日到店全部列表
        public static final String TODAY_REMIND_LIST="app/renew/todayRemindList";    //今日需提醒列表
        public static final String TASK_TRACK="app/renew/taskTrack";     //记录任务轨迹
        public static final String UPDATE_RENEW_INFO="app/renew/updateRenewInfo";     //修改续保信息
        public static final String QUERY_CAR_BRAND="app/renew/getJyVehicleInfo";    // 查询车辆信息

        public static final String OCR_SCAN="app/ocr/scan";    // ocr识别
        public static final String OCR_SAVE="app/ocr/save";    // ocr保存
        public static final String UPLOAD_FILE="app/ocr/uploadFile";    //上传保险文件

        public static final String ORDER_DETAIL = "app/order/detail";    //订单详情
        public static final String CALL_RECORD = "app/call/query";    //电话录音记录
        public static final String CALL_RECORD_DETAILS = "app/call/queryCallRecording";    //电话记录详情
        public static final String CALL_OUT_RECORD = "app/call/callOut";    //拨打电话

    }
}
