/*
 * Defines fixed string values, one per app function or permission, each described in Chinese by
 * its Javadoc. The class holds no state and no logic, so it only names these values for reuse
 * elsewhere.
 */
package com.callavex.dimapp.busi_mine.model.user;

/**
 * All fields are compile-time constants, so Java copies their values into every class that reads
 * them. Changing a value here therefore means recompiling those classes as well, or they keep the
 * old text. No two values are equal, but they mix camelCase and underscore styles, so keep each
 * value's spelling and case as they are.
 */
public class FunctionConstant {

    /**
     * 定损报案上报权限
     */
    public static final String FUNC_P_FIXEDLOSS = "fixedLoss_authority";

    /**
     * 出险车辆的上报权限
     */
    public static final String FUNC_P_ACCIDENTCAR_MANAGER = "pushRepair_authority";

    /**
     * 是否推送报修逾期信息
     */
    public static final String FUNC_P_PUSH_OVER_TIME_MESSAGE = "pushOvertimeMessage";

    /**
     * 出险车辆列表查看
     */
    public static final String ACCIDENT_VEHICLE_VIEW = "accidentVehicleView";


    /**
     * 是否有定损任务权限
     */
    public static final String FUNC_FIXEDLOSS_APPLYTASK = "applyTask";

    /**
     * 保单
     */
    public static final String FUNC_POLICY = "policy";
    /**
     * 续保---报价
     */
    public static final String FUNC_RENEW = "renew";
    /**
     * 客户跟进
     */
    public static final String FUNC_REPORT_RENEW = "appRenewReport";
    /**
     * 权益导出
     */
    public static final String FUNC_REPORT_RIGHT = "couponExport";
    /**
     * 拾车
     */
    public static final String FUNC_PICKUP_CAR = "pickUpCar";
    /**
     * 拾车上报通知
     */
    public static final String FUNC_PICKUP_CAR_MSG = "pickUpCarMessage";
    /**
     * 维修
     */
    public static final String FUNC_MAINTANCE_INDEX = "maintenanceIndex";
    /**
     * 出险车辆
     */
    public static final String FUNC_ACCIDENTCAR_MANAGER = "accidentCarTrace";

    /**
     * 查询权益券
     */
    public static final String FUNC_COUPON_QUERY = "couponQuery";

    /**
     * 查询定损单
     */
    public static final String FUNC_ASSESSMENT_QUERY = "assessmentQuery";

    /**
     * 全局搜索
     */
    public static final String FUNC_GLOBAL_SEARCH = "globalSearch";

    /**
     * 扫一扫
     */
    public static final String FUNC_GLOBAL_SEARCH_INDEX = "globalSearchIndexScreen";

    /**
     * 上报辅助权限
     */
    public static final String FUNC_REPORT_ACCIDENTCAR = "appRepairReport";

    /**
     * 消息轮询
     */
    public static final String FUNC_MSG_POLL = "polling_message";

}
