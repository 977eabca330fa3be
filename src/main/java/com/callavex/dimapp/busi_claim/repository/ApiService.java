/*
 * Gathers the server paths of the claim module as String constants in the nested Url class,
 * grouped by feature: vehicle pick-up, general work orders, write-off vouchers, claim case
 * handling, push repair, messages, video assessment and report export. Each value is a relative
 * path with no leading slash or host. AftermarketRepositoryManager passes these constants, for
 * example SCAN_QR_QUERY_INFO, to NetworkManager together with the module type. Nothing here is
 * computed; every entry is a fixed literal.
 */
package com.callavex.dimapp.busi_claim.repository;

/**
 * Has no fields or methods of its own; it only scopes Url, so callers write ApiService.Url.NAME.
 */
public class ApiService {



    /**
     * Every member is a public static final String literal, a compile-time constant that Java
     * copies into each class using it, so a changed value only reaches callers that are recompiled
     * too.
     */
    public static final class Url{

        //*************************** 提车服务 ****************************************
        //路线任务列表
        public static final String PICK_LIST = "app/pick/list";
        //开始/修改 提车/送车任务
        public static final String SAVE_PICKUP_CARTASK = "app/pick/savePickUpCarTask";
        //查询修理厂全部取送车员工
        public static final String REQUEST_PICKUPCAR_USERS = "app/pick/findPicUpCarUsers";

        //*************************** 通用工单 ****************************************

        //首页数据
        public static final String SHOP_CLUE_INDEX = "app/shopClue/index";
        //首页列表
        public static final String SHOP_CLUE_LIST ="app/shopClue/query";
        //服务线索列表
        public static final String MAINTANENCE_LIST = "app/maintenance/queryOrderList";

        //*************************** 核销券 ****************************************

        /**
         * 扫描核销券二维码，查询被核销的信息
         */
        public static final String SCAN_QR_QUERY_INFO = "app/writeoff/scanQueryInfo";

        /**
         * 卡密校验
         */
        public static final String CHECK_QR_VIN = "app/writeoff/cardIssuing";

        /**
         *  核销券定损试算等级
         */
        public static final String CALC_INDEMNITY_AMOUNT = "app/writeoff/calcIndemnityAmount";

        /**
         * 影像资料上传校验
         */
        public static final String WRITEOFF_UPLOAD_IMG = "app/writeoff/uploadAndVerification";

        /**
         * 正式提交核销券信息
         */
        public static final String SUBMINT_WRITEOFF = "app/writeoff/submit";

        /**
         * 保存草稿
         */
        public static final String SUBMINT_TEMP_WRITEOFF = "app/writeoff/submitTemp";

        /**
         * 核销券详情
         */
        public static final String QUERY_SETTLEMENT_DETAILS = "app/writeoff/querySettlementDetail";

        /**
         * 素材与核销券” 已填写 核销列表
         */
        public static final String WRITEOFF_ORDER_LIST = "app/writeoff/queryOrderList";

        /**
         * 查询索赔状态列表
         */
        public static final String QUERY_SETTLEMENT_LIST = "app/writeoff/querySettlementList";

        /**
         * 核销券 索偿状态到核销券账单
         */
        public static final String WRITEOFF_BILL = "app/writeoff/generateBill";

        /**
         * 查询被退回原因信息
         */
        public static final String WRITEOFF_BACK_REASON = "app/writeoff/queryReturnReason";

        /**
         * 核销审核清单
         */
        public static final String WRITE_OFF_REFUSE_REASON = "app/writeoff/querySettlementCheckList";

        /**
         * 核销账单列表
         */
        public static final String QUERY_BILL_LIST = "app/writeoff/queryBillList";

        /**
         * 核销账单 -获取验证码
         */
        public static final String QUERY_BILL_VERFYCODE = "app/writeoff/sendSmsCode";

        /**
         * 申请账单
         */
        public static final String APPLY_BILL = "app/writeoff/applyBill";

        /**
         * 确认账单
         */
        public static final String CONFIRM_BILL = "app/writeoff/confirmBill";


        /**
         * 核销券获取文件路径
         */
        public static final String GET_OSS_FILEPATH = "app/writeoff/getOssFilePath";


        /**
         * 设置当前修理厂
         */
        public static final String SET_CURRENT_DEALEARS = "app/writeoff/setCurrentDealer";


        //================================理赔系列接口======================================
        /****************************案件处理****************************************/
        /**
         * 理赔/案件处理首页查询
         */
        public static final String SETTLEMENT_CLAIM = "app/caseTask/query";
        /**
         * 查询可提交的保险公司
         */
        public static final String SETTLMENT_APPLY_INSURERS = "app/caseTask/queryApplyInsurers";
        /*
            图片分类---分为：
            照片质量+人脸识别 app/caseTask/queryImageCategory
            不需要照片质量 app/caseTask/queryImagesByCategory

         */
        public static final String IMAGES_NEW_LASSIFICATION = "app/caseTask/queryImageCategory";
        /**
         * Together with IMAGES_NEW_LASSIFICATION one of the two image-category paths; each is a
         * fixed literal, so which one is used is decided entirely by the calling code.
         */
        public static final String IMAGES_LIST = "app/caseTask/queryImagesByCategory";
        /**
         * The constant name and the path differ in wording (ROATE_IMAGE, imageRotation); only the
         * value reaches the server.
         */
        public static final String ROATE_IMAGE = "app/caseTask/imageRotation";
        public static final String IMAGES_MAX_COUNT = "app/caseTask/queryAssessmentImgMaxCount";

        /**
         * Not the same as GET_OSS_FILEPATH in the write-off group: this one lives under
         * app/caseTask, while AftermarketRepositoryManager.getOssFilePath uses the app/writeoff
         * one, so the two names must not be swapped.
         */
        public static final String GET_OSS_FILE_PATH = "app/caseTask/getOssFilePath";

        /**
         * MOVE_FILES, DELETE_FILES and UPLOAD_MISDOC all sit under app/caseTask, alongside the
         * single-file DELETE_FILE further down.
         */
        public static final String MOVE_FILES = "app/caseTask/moveFiles";
        /**
         * Plural deleteFiles; DELETE_FILE below is a separate singular deleteFile path, and
         * picking the wrong constant calls the other endpoint.
         */
        public static final String DELETE_FILES = "app/caseTask/deleteFiles";
        public static final String UPLOAD_MISDOC = "app/caseTask/uploadMisDoc";

        /**
         * submit and commitApply are distinct paths under app/caseTask; neither constant refers to
         * the other.
         */
        public static final String SUBMIT_CASE_TASK = "app/caseTask/submit";
        public static final String COMMIT_TASK_APPLY = "app/caseTask/commitApply";
        /**
         * The path text says the lookup is by plate number or VIN, whatever the constant name says
         * about saving.
         */
        public static final String QUERY_TASK_FOR_SAVE = "app/caseTask/queryReportNoByPlateNoOrVin";
        public static final String FINDATTACH_BY_INSURER= "app/caseTask/findAttachmentByInsurer";
        public static final String DELETE_FILE= "app/caseTask/deleteFile";
        /**
         * Values must match the server path character for character, so the spelling
         * queryHanlerTel stays as written; the constant name can change freely if every reference
         * changes with it.
         */
        public static final String SETTLEMENT_HANDLER_PHONE ="app/caseTask/queryHanlerTel";

        /**
         * 案件任务列表首页
         */
        public static final String CASE_TASK_INDEX = "app/caseTask/caseTaskIndex";






        /****************************推修系统------案件处理***************************************************/
        /**
         * 推修列表
         */
        public static final String CASE_PUSH_LIST = "app/pushRepair/caseList";
        /**
         * 案件详情(案件处理)
         */
        public static final String CASE_DETAILS = "app/pushRepair/caseDetail";
        /**
         * 用车牌号请求保单信息
         */
        public static final String REPAIR_POLICY_BY_LICENSENO = "app/pushRepair/policyQueryByLicenseNo";

        //****************************推修系统---首页TAB

        /**
         * 未推修列表
         */
        public static final String REQUEST_NO_PUSH_LIST = "app/pushRepair/noPushTaskList";
        /**
         * 未推修任务详情
         */
        public static final String REQUEST_NOPUSH_TASK_DETAILS = "app/pushRepair/taskDetail";
        /**
         * 线索到店列表
         */
        public static final String REQUEST_CLUE_ARRIVE_LIST = "app/pushRepair/clueOrArriveIndex";
        /**
         * 逾期任务
         */
        public static final String OVER_TASK_LIST = "app/pushRepair/findOvertimeTaskByDealerCode";

        //****************************推修系统---线索列表

        /**
         * 保险公司信息列表
         */
        public static final String REQUEST_INSURER = "app/pushRepair/queryInsurerByUser";
        /**
         * 查询任务
         */
        public static final String QUERY_TASK_BYLIC = "app/pushRepair/queryTaskByLic";
        /**
         * 创建任务
         */
        public static final String CREATE_TASK = "app/pushRepair/createTask";
        /**
         * 任务详情
         */
        public static final String REQUEST_TASL_DETAILS = "app/pushRepair/detail";
        /**
         * 查询到店任务
         */
        public static final String FIND_TASK_LOCAL = "app/pushRepair/findTaskLocal";
        /**
         * 到店
         */
        public static final String ARRIVE_LOCALE = "app/pushRepair/arriveLocale";
        /**
         * 任务维修状态修改
         */
        public static final String RESET_TASKSTATUS = "app/pushRepair/resetTaskStatus";

        //****************************推修系统-------任务分析

        /**
         * 推修分析
         */
        public static final String REQUEST_REPAIR_ANALYSE = "app/pushRepair/repairAnalyse";
        /**
         * 更新任务状态
         */
        public static final String UPDATE_TASK_STATUS = "app/pushRepair/updateTaskStatus";
        /**
         * 更新任务结果
         */
        public static final String UPDATE_TASK_RESULT = "app/pushRepair/updateTaskResult";
        /**
         * 查询保险公司专属维修专员
         */
        public static final String REQUEST_COMMISSIONER = "app/pushRepair/getRepairCommissioner";
        /**
         * 查询手机号
         */
        public static final String QUERY_MOBILE_FOR_PAIC = "app/pushRepair/queryMobileForPaic";
        /**
         * 查询推修工时费相关
         */
        public static final String QUERY_REPAIR_VALUE = "app/pushRepair/queryRepairValue";
        /**
         * 上传录音及监控
         */
        public static final String UPLOAD_CALL_MONITOR = "app/pushRepair/callMonitor";
        /**
         * 更新任务信息
         */
        public static final String UPDATE_TASKINFO = "app/pushRepair/updateTaskInfo";
        /**
         * 上传通话记录列表
         */
        public static final String UPDATE_TASK_CALLRECORD_LIST = "app/pushRepair/uploadCallList";
        /**
         * 上传到店文件
         */
        public static final String UPLOAD_LOCAL_FILE = "app/pushRepair/uploadLocaleFile";

        //********************消息系列********************************************************

        public static final String REQUEST_MESSAGE_LIST = "app/pushMessage/messageList";
        /**
         * Same value as SET_MESSAGE_READFLAG below, so both names reach one endpoint; editing one
         * leaves the other pointing at the old path.
         */
        public static final String SET_MESSAGE_READED = "app/pushMessage/setReadFlag";
        /**
         * unReadCount is a separate path from BADGE_COUNT's appBadgeCount, so the two counts come
         * from different endpoints.
         */
        public static final String GET_UNREAD_COUNT = "app/pushMessage/unReadCount";

        /**
         * Duplicate of SET_MESSAGE_READED's value; the two must be kept in step or their
         * references will diverge.
         */
        public static final String SET_MESSAGE_READFLAG ="app/pushMessage/setReadFlag";
        public static final String BADGE_COUNT ="app/pushMessage/appBadgeCount";

        //****************************视频定损********************************************


        public static final String GET_VIDEO_PARAMS = "app/videoAssess/getVideoAssessStartInfo";

        /**
         * Pairs with GET_VIDEO_PARAMS: going by the paths, that one fetches start info and this
         * one is the notification after stopping, so it belongs after the session ends.
         */
        public static final String SEND_RESULT_VIDEO_PARAMS = "app/videoAssess/notifyAfterStopVideoAssess";




        //****************************报表导出********************************************
        public static final String EXPORT_REPORT = "app/webReport/export";

    }



}
