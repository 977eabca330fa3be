/*
 * Gathers the event name strings passed to the analytics tracking calls, grouped into nested
 * classes for messages, the loss-assessment mini program and the quoting mini program, plus two
 * mutable static fields. The string value is what gets recorded, not the field name, and several
 * of the two differ, so search by value when matching collected events. NETWORK_TIMEOUNT is the
 * event StatisticsManager tracks for a timed-out request.
 */
package com.callavex.lib_core.statistics;

/**
 * 统计数据的key值
 */

public class StatisticsKeyManager {

    /**
     * Tracked by StatisticsManager.eventNetWorkTimeOutStatistic, and only when the error code
     * passed there is exactly "-10000".
     */
    public static final String NETWORK_TIMEOUNT = "URLErrorTimedOut";

    public static final String ENTER_FOREGROUND = "EnterForeground";

    public static final String REPAIR_REPORT = "HomeReport_PushRepairReport";
    /**
     * Not final, so any code can reassign it; as a static long it is 0 until written.
     * StatisticsManager.getStartAppTime neither reads nor sets it.
     */
    public static long APPSTARTTIME;
    /**
     * Mutable static int, 0 until some caller assigns it.
     */
    public static int STATICSORT;

    //消息分级
    public class MESSAGE{
        /**
         * The nested classes are inner, non-static classes, but compile-time String constants are
         * allowed in them, so callers read StatisticsKeyManager.MESSAGE.Message_AccidentVerifyPass
         * without any instance.
         */
        public static final String Message_AccidentVerifyPass = "Message_AccidentVerifyPass";
        public static final String Message_AccidentPushTask = "Message_AccidentPushTask";
        public static final String Message_AccidentIsStore = "Message_AccidentIsStore";
        public static final String Message_AssessmentVerifyPass = "Message_AssessmentVerifyPass";
        public static final String Message_AssessmentApplyTask = "Message_AssessmentApplyTask";
        public static final String Msg_Push_Task_List_Click = "Msg_Push_Task_List_Click";

    }

    //定损小程序
    public class CLAIM{
        /**
         * The four toDetails values differ only in their suffix, so each jump case counts as its
         * own event.
         */
        public static final String PushRepair_toDetails_hasDistance = "PushRepair_toDetails_hasDistance";//(有距离，无标签)定损员端见修任务基础信息，页面跳转到定损小程序的方式(拨打电话、一键导航)
        public static final String PushRepair_toDetails_noHasDistance = "PushRepair_toDetails_noHasDistance";//（有距离，无标签）定损员端见修任务基础信息，页面跳转到定损小程序且绑定标签
        public static final String PushRepair_toDetails_hasTag = "PushRepair_toDetails_hasTag";//（无距离，有标签）定损员端见修任务基础信息，页面跳转到定损小程序的方式(拨打电话、一键导航)
        public static final String PushRepair_toDetails_noHasTag = "PushRepair_toDetails_noHasTag";//（无距离，无标签）定损员端见修任务基础信息，页面跳转到定损小程序且绑定标签
        /**
         * The value carries a Clue_ prefix that the field name lacks.
         */
        public static final String Follow_Up_Maintenance_Analysis = "Clue_Follow_Up_Maintenance_Analysis";//(定损员端)见修任务-分时跟进分析-见修维修点分时跟进
        public static final String STAY_ANALYSIS_SORT = "Stay_Analysis_Sort";//(定损员端)见修任务-驻点分析-名次
        public static final String PushRepair_arriveLocate = "PushRepair_arriveLocate";//(定损员端)页面跳转到定损小程序点击打卡-点击id
        /**
         * These three are recorded under the PushRepairAnalysis_ prefix, not REPAIR_ANALYSIS_.
         */
        public static final String REPAIR_ANALYSIS_LICENSE_NUM = "PushRepairAnalysis_LicenseNumber";
        public static final String REPAIR_ANALYSIS_VIN = "PushRepairAnalysis_Vin";
        public static final String REPAIR_ANALYSIS_REPORT_NUM = "PushRepairAnalysis_ReportNumber";
        public static final String ClaimSettlementTask_TaskApplication = "ClaimSettlementTask_TaskApplication";//理赔发起定损员简版综合分析
        public static final String RepairSearch_ScanLicenseNo = "RepairSearch_ScanLicenseNo";
        public static final String RepairSearch_ScanVinNo = "RepairSearch_ScanVinNo";
        /**
         * The value ends in _toDetails, which the field name leaves out.
         */
        public static final String PushRepair_overTask = "PushRepair_overTask_toDetails";
        /**
         * From here on the values share the PushRepair_ prefix while the field names drop it; for
         * example, LIST_FILTER records PushRepair_PushRepairListFilter.
         */
        public static final String LIST_FILTER = "PushRepair_PushRepairListFilter";
        public static final String SEARCHOCR = "PushRepair_SearchOCR";
        public static final String SEARCH_INPUNT = "PushRepair_SearchInput";
        public static final String CONFIRMING_CLICK = "PushRepair_ConfirmingClick";
        public static final String NOCONTACT_CLICK = "PushRepair_NoContactClick";
        public static final String ARRIVING_CLICK = "PushRepair_ArrivingClick";
        public static final String TELPHONE_CALL = "PushRepair_TelephoneCall";
        public static final String ALLTASK_CLICK = "PushRepair_AllTaskClick";
        public static final String OVERTIMETASKLIST = "PushRepair_OvertimeTaskList";
        public static final String RESIDENCE_TIME = "PushRepair_DetailResidenceTime";
        public static final String CASE_DETAILS = "PushRepair_CaseDetail";
        public static final String CASE_LIST_CLICK = "PushRepair_CaseListClick";
        public static final String UPDATE_TASK_CONFIRMING = "PushRepair_UpdateTaskConfirming";
        /**
         * ARRIVE and ARRIVEING are separate values, UpdateTaskArrive and UpdateTaskArriveing, so
         * they count as different events.
         */
        public static final String UPDATE_TASK_ARRIVE = "PushRepair_UpdateTaskArrive";
        public static final String UPDATE_TASK_ARRIVEING = "PushRepair_UpdateTaskArriveing";
        public static final String UPDATE_TASK_PICKUP = "PushRepair_UpdateTaskPickupCar";
        public static final String UPDATE_TASK_FAIL = "PushRepair_UpdateTaskFail";
        /**
         * UPDATE_TASK_FINDTASK records UpdateTaskRecoveryTask, a different word from its field
         * name.
         */
        public static final String UPDATE_TASK_FINDTASK = "PushRepair_UpdateTaskRecoveryTask";
        public static final String FixedLossCreate_ScanLicenseNo="FixedLossCreate_ScanLicenseNo";//定损单创建扫车牌号
    }

    //报价小程序
    public class POLICY{
        /**
         * Quote and Follow keep mixed-case suffixes in their field names; all of these values
         * begin with RenewTaskDetail_.
         */
        public static final String RENEW_TASKDETAILS_Quote = "RenewTaskDetail_Quote"; //续保待办任务详情-一键报价
        public static final String RENEW_TASKDETAILS_EDIT = "RenewTaskDetail_Edit";//续保待办任务详情-编辑
        public static final String RENEW_TASKDETAILS_Follow = "RenewTaskDetail_Follow";//续保待办任务详情-续保跟进
        public static final String ORDERRESULT_RENEW_DEDUCTEDS = "OrderResult_RenewDeducteds";//续保成功结果页-提醒下单扣点
        public static final String Order_PayShare = "Order_PayShare";//订单结果页-复制分享链接
        public static final String Order_ImgUpload = "Order_ImgUpload";//订单结果页-图片上传
        /**
         * The four PayShare_ values differ only by channel, so each share channel counts
         * separately.
         */
        public static final String WeixinShareUrl = "PayShare_WeixinShareUrl";//手动发送-分享-微信
        public static final String WeixinShareImg = "PayShare_WeixinShareImg"; //手动发送-分享-微信图片
        public static final String SmsShareUrl = "PayShare_SmsShareUrl";//手动发送-分享-短信
        public static final String ConnectShareUrl = "PayShare_ConnectShareUrl";//手动发送-分享-复制链接
        /**
         * The field prefix QUETO_DETAILS maps to the value prefix QuoteDetail_.
         */
        public static final String QUETO_DETAILS_SHAREURL = "QuoteDetail_ShareUrl"; //分享链接
        public static final String QUETO_DETAILS_SHAREMSG = "QuoteDetail_ShareMessage";//分享手机号
        public static final String QUETO_DETAILS_SHAREIMG = "QuoteDetail_ShareImage";//分享图片
        public static final String HOME_QUOTENOTES = "Home_QuoteNotes";//报价小程序首页-保司须知
        public static final String HOME_SACN = "Home_Scanning";//报价小程序首页-扫一扫
        public static final String HOME_SUBMITQUOTE = "Home_SubmitQuote"; //报价小程序首页-提交报价
        public static final String Insurered_ScanIdCard = "Insurered_ScanIdCard";//被保人信息页-扫身份证
        public static final String Insurered_ScanBusinessLicense = "Insurered_ScanBusinessLicense";//被保人信息页-扫营业执照
        public static final String VEHICLEINFO_SACN = "VehicleInfo_Scan";//车辆信息页-扫一扫
        /**
         * ScanVehicle and ScanVehicleCertificate hold distinct values, so they count as separate
         * events.
         */
        public static final String ScanIdCard = "Tool_ScanIdCard";//工具箱-扫身份证
        public static final String ScanVehicle = "Tool_ScanVehicle";//工具箱-扫行驶证
        public static final String ScanVehicleCertificate = "Tool_ScanVehicleCertificate";//工具箱-扫行驶证
        public static final String Report_Export = "Report_Export";//(定损员端、理赔)事故报告导出
        /**
         * The HomeQuote_ values are separate from the Home_ keys above; for example, HOME_SACN
         * records Home_Scanning.
         */
        public static final String QuoteScanLicenseNo="HomeQuote_ScanLicenseNo";//报价小程序首页扫车牌号
        public static final String QuoteScanVehicle="HomeQuote_ScanVehicle";//报价小程序首页扫行驶证
        public static final String QuoteScanVehicleCertificate="HomeQuote_ScanVehicleCertificate";//报价小程序首页扫列表证
        /**
         * The field names say SupplementInfo, but the values start with ReQuote_.
         */
        public static final String SupplementInfo_ScanIdCard = "ReQuote_ScanIdCard";//被保人身份证(续保列表补充资料)
        public static final String SupplementInfo_ScanBusinessLicense = "ReQuote_ScanBusinessLicense";//单位营业执照(续保列表补充资料)
    }
}
