/*
 * Holds one claim repair task read from JSON, with its case status, its list of trace steps,
 * coupons and extension info, and also serves as a row model for a multi-type list adapter.
 * getItemType returns the type fixed by the constructor, so the same class feeds both the detail
 * row (ITEM_DETAILS) and the flow row (ITEM_FLOW). Several getters replace null or empty text with
 * a fallback so the view can bind values without null checks. If the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation, only the @Expose fields are read and written, and the
 * unmarked ones are filled through their setters.
 */
package com.callavex.dimapp.busi_claim.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RepairDetailBean implements MultiItemEntity {

    @Expose
    private String repairVehNature;
    public String getRepairVehNature() {
        return repairVehNature;
    }

    public void setRepairVehNature(String repairVehNature) {
        this.repairVehNature = repairVehNature;
    }

    @Expose
    private String isArriveLocale;
    @Expose
    private String noPushReason;//无重新入区/无定损价格原因
    @Expose
    private String remark;//备用
    @Expose
    private String isLeave;//用户是否离店

    public String getIsArriveLocale() {
        return isArriveLocale;
    }

    /**
     * Returns the placeholder "无" when the field is null or empty, so the view never shows a
     * blank. Callers therefore cannot tell an unset reason from one that is literally "无".
     */
    public String getNoPushReason() {
        if (ObjectUtils.isEmpty(noPushReason)){
            return "无";
        }
        return noPushReason;
    }

    /**
     * Uses the same fallback as getNoPushReason: null or "" becomes "无".
     */
    public String getRemark() {
        if (ObjectUtils.isEmpty(remark)){
            return "无";
        }
        return remark;
    }

    public String getIsLeave() {
        return isLeave;
    }

    public void setIsArriveLocale(String isArriveLocale) {
        this.isArriveLocale = isArriveLocale;
    }

    public void setNoPushReason(String noPushReason) {
        this.noPushReason = noPushReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    private String distance;//用户与当前位置的距离
    private String accidentLabel;//任务标签：事故点标签
    private String vehicleAge;//车龄标签
    /**
     * TaskExtensionInfo is a non-static inner class, so each instance is tied to an enclosing
     * RepairDetailBean.
     */
    private TaskExtensionInfo taskExtensionInfo;//车辆维修相关信息
    /**
     * This primitive flag reads false until setShowWorkOrder is called.
     */
    private boolean showWorkOrder;
    private String holdCoupon;
    private List<CouponMO> coupons;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAccidentLabel() {
        return accidentLabel;
    }

    public void setAccidentLabel(String accidentLabel) {
        this.accidentLabel = accidentLabel;
    }

    public String getVehicleAge() {
        return vehicleAge;
    }

    public void setVehicleAge(String vehicleAge) {
        this.vehicleAge = vehicleAge;
    }


    public TaskExtensionInfo getTaskExtensionInfo() {
        return taskExtensionInfo;
    }

    public void setTaskExtensionInfo(TaskExtensionInfo taskExtensionInfo) {
        this.taskExtensionInfo = taskExtensionInfo;
    }

    public boolean isShowWorkOrder() {
        return showWorkOrder;
    }

    public void setShowWorkOrder(boolean showWorkOrder) {
        this.showWorkOrder = showWorkOrder;
    }

    public String getHoldCoupon() {
        return holdCoupon;
    }

    public void setHoldCoupon(String holdCoupon) {
        this.holdCoupon = holdCoupon;
    }

    public List<CouponMO> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponMO> coupons) {
        this.coupons = coupons;
    }

    /**
     * Returns a nested bean of the same type. The reference is passed through as stored, and
     * nothing here limits how deep such a chain goes.
     */
    public RepairDetailBean getRepairDetailBean() {
        return repairDetailBean;
    }

    public void setRepairDetailBean(RepairDetailBean repairDetailBean) {
        this.repairDetailBean = repairDetailBean;
    }

    private RepairDetailBean repairDetailBean;
    /**
     * Non-static inner class: Java code must create it through an enclosing instance, as bean.new
     * CouponMO(), and each coupon keeps a reference to that bean.
     */
    public class CouponMO{
        private String couponName;
        private String couponCode;
        /**
         * This is a primitive int, so an unset count reads 0 rather than null.
         */
        private int availableCount;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public int getAvailableCount() {
            return availableCount;
        }

        public void setAvailableCount(int availableCount) {
            this.availableCount = availableCount;
        }
    }
    /**
     * Also a non-static inner class, created as bean.new TaskExtensionInfo(). Its long and double
     * fields read 0 until they are set.
     */
    public class TaskExtensionInfo {
        private String repairTag;//维修标签：最后一次工单备注信息
        private long lastArrivalTime;//上次进厂时间
        private String lastOrderType;//上次工单类型
        private double lastRepairValue;//上次维修金额

        public String getRepairTag() {
            return repairTag;
        }

        public void setRepairTag(String repairTag) {
            this.repairTag = repairTag;
        }

        public long getLastArrivalTime() {
            return lastArrivalTime;
        }

        public void setLastArrivalTime(long lastArrivalTime) {
            this.lastArrivalTime = lastArrivalTime;
        }

        public String getLastOrderType() {
            return lastOrderType;
        }

        public void setLastOrderType(String lastOrderType) {
            this.lastOrderType = lastOrderType;
        }

        public double getLastRepairValue() {
            return lastRepairValue;
        }

        public void setLastRepairValue(double lastRepairValue) {
            this.lastRepairValue = lastRepairValue;
        }
    }

    @Expose
    private String pushSource;

    public void setPushSource(String pushSource) {
        this.pushSource = pushSource;
    }

    public String getPushSource() {
        return pushSource;
    }

    @Expose
    private String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Not exposed. As a primitive long it reads 0 until setPaicRefreshTime is called.
     */
    private long paicRefreshTime;

    public long getPaicRefreshTime() {
        return paicRefreshTime;
    }

    public void setPaicRefreshTime(long paicRefreshTime) {
        this.paicRefreshTime = paicRefreshTime;
    }

    //定损类型
    @Expose
    private String repairNature;

    public void setRepairNature(String repairNature) {
        this.repairNature = repairNature;
    }

    public String getRepairNature() {
        return repairNature;
    }

    //4S店名称
    @Expose
    private String dealerName;

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerName() {
        return dealerName;
    }

    //4S店编码
    @Expose
    private String dealerCode;

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    /**
     * page and size are primitive ints, so a missing JSON key leaves them at 0.
     */
    @Expose
    private int page;
    @Expose
    private int size;
    @Expose
    private String reportNo;
    @Expose
    private TaskCaseStatusInfoMOBean taskCaseStatusInfoMO;
    @Expose
    private int id;
    @Expose
    private String licenseNo;
    @Expose
    private String vehicledetName;
    @Expose
    private String vehContactor;
    @Expose
    private String mobile;
    /**
     * reportTime, lossTime and pushTime are longs, so an absent value is 0, not null. A value of 0
     * is the only sign that one of these times was never filled.
     */
    @Expose
    private long reportTime;
    @Expose
    private String lossDesc;
    @Expose
    private long lossTime;
    @Expose
    private long pushTime;

    @Expose
    private String lossArea;//定损地点

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLicenseNo() {

        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getVehicledetName() {
        return vehicledetName;
    }

    public void setVehicledetName(String vehicledetName) {
        this.vehicledetName = vehicledetName;
    }

    public String getVehContactor() {
        return vehContactor;
    }

    public void setVehContactor(String vehContactor) {
        this.vehContactor = vehContactor;
    }

    /**
     * Unlike getNoPushReason, this returns "" rather than "无" for null or empty. The view receives
     * no placeholder text, only an empty string.
     */
    public String getLossArea() {
        if (ObjectUtils.isEmpty(lossArea)){
            return "";
        }
        return lossArea;
    }

    public void setLossArea(String lossArea) {
        this.lossArea = lossArea;
    }

    public long getLossTime() {
        return lossTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setLossTime(long lossTime) {
        this.lossTime = lossTime;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * Uses the same empty-string fallback as getLossArea: null or "" comes back as "".
     */
    public String getLossDesc() {
        if (ObjectUtils.isEmpty(lossDesc)){
            return "";
        }
        return lossDesc;
    }

    public void setLossDesc(String lossDesc) {
        this.lossDesc = lossDesc;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    /**
     * This top-level insureCode is separate from the one inside TaskCaseStatusInfoMOBean. Setting
     * one does not change the other.
     */
    @Expose
    private String insureCode;

    public String getInsureCode() {
        return insureCode;
    }

    public void setInsureCode(String insureCode) {
        this.insureCode = insureCode;
    }

    @Expose
    private String taskStatus;//操作状态
    @Expose
    private String taskResult;//操作结果


    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskResult() {
        return taskResult;
    }

    public void setTaskResult(String taskResult) {
        this.taskResult = taskResult;
    }


    public TaskCaseStatusInfoMOBean getTaskCaseStatusInfoMO() {
        return taskCaseStatusInfoMO;
    }

    public void setTaskCaseStatusInfoMO(TaskCaseStatusInfoMOBean taskCaseStatusInfoMO) {
        this.taskCaseStatusInfoMO = taskCaseStatusInfoMO;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * The trace list is returned and stored as the same reference, and it stays null until JSON or
     * setTaskTraceList fills it.
     */
    @Expose
    private List<TaskTraceListBean> taskTraceList;


    public List<TaskTraceListBean> getTaskTraceList() {
        return taskTraceList;
    }

    public void setTaskTraceList(List<TaskTraceListBean> taskTraceList) {
        this.taskTraceList = taskTraceList;
    }

    /**
     * Static nested class, so it can be created with new
     * RepairDetailBean.TaskCaseStatusInfoMOBean() without an enclosing bean.
     */
    public static class TaskCaseStatusInfoMOBean {
        @Expose
        private int caseId;
        @Expose
        private String insureCode;
        @Expose
        private String caseStatus;
        @Expose
        private long updateTime;
        /**
         * pricingAmount has a getter but no setter in this class. The double reads 0.0 until the
         * field is written directly, for example by deserialization.
         */
        @Expose
        private double pricingAmount;

        public void setCaseId(int caseId) {
            this.caseId = caseId;
        }

        public int getCaseId() {
            return caseId;
        }

        /**
         * setInsureCode and setInsurerCode both write the one insureCode field, and getInsurerCode
         * is its only reader, so either setter name reaches the same value.
         */
        public void setInsureCode(String insureCode) {
            this.insureCode = insureCode;
        }

        public double getPricingAmount() {
            return pricingAmount;
        }

        public String getInsurerCode() {
            return insureCode;
        }

        public void setInsurerCode(String insurerCode) {
            this.insureCode = insurerCode;
        }

        public String getCaseStatus() {
            return caseStatus;
        }

        public void setCaseStatus(String caseStatus) {
            this.caseStatus = caseStatus;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Static nested class for one entry of taskTraceList. Each of its timestamps is a primitive
     * long that reads 0 when absent.
     */
    public static class TaskTraceListBean {

        @Expose
        private int traceId;
        @Expose
        private String traceStatus;
        @Expose
        private long createTime;
        @Expose
        private String traceContent;
        @Expose
        private long appointmentTime;
        @Expose
        private long arrivalTime;
        @Expose
        private long finishTime;
        /**
         * The repair amount is kept as text. See getRepairValue for how an empty value is
         * reported.
         */
        @Expose
        private String repairValue;
        @Expose
        private String operatorName;
        @Expose
        private String operatorCode;
        @Expose
        private String failReason;
        @Expose
        private String pushSource;
        @Expose
        private String repairVehNature;
        @Expose
        private String whereabouts;

        public String getWhereabouts() {
            return whereabouts;
        }

        public void setWhereabouts(String whereabouts) {
            this.whereabouts = whereabouts;
        }

        public String getRepairVehNature() {
            return repairVehNature;
        }

        public void setRepairVehNature(String repairVehNature) {
            this.repairVehNature = repairVehNature;
        }

        public void setPushSource(String pushSource) {
            this.pushSource = pushSource;
        }

        public String getPushSource() {
            return pushSource;
        }

        public int getTraceId() {
            return traceId;
        }

        public void setTraceId(int traceId) {
            this.traceId = traceId;
        }

        public String getTraceStatus() {
            return traceStatus;
        }

        public void setTraceStatus(String traceStatus) {
            this.traceStatus = traceStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getTraceContent() {
            return traceContent;
        }

        public void setTraceContent(String traceContent) {
            this.traceContent = traceContent;
        }

        public long getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(long appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public long getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(long arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * Returns "0" for null or empty, so callers that display or parse an amount get a numeric
         * string. Any other text is returned as given, without being parsed or checked.
         */
        public String getRepairValue() {
            if (ObjectUtils.isEmpty(repairValue)){
                return "0";
            }
            return repairValue;
        }

        public void setRepairValue(String repairValue) {
            this.repairValue = repairValue;
        }

        /**
         * A null or empty operator name becomes "", never null.
         */
        public String getOperatorName() {
            if (ObjectUtils.isEmpty(operatorName)){
                return "";
            }
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getOperatorCode() {
            return operatorCode;
        }

        public void setOperatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
        }

        /**
         * Uses the same fallback as getOperatorName: null or "" becomes "".
         */
        public String getFailReason() {
            if (ObjectUtils.isEmpty(failReason)){
                return "";
            }
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }
    }
    /**
     * Read by the multi-type adapter to pick the row layout. The value is whatever the constructor
     * received, and no setter exists to change it afterwards.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Set only by the constructor. An instance created without running it, for example by an
     * allocator that skips constructors, keeps 0, which equals ITEM_DETAILS.
     */
    private int itemType;
    public static final int ITEM_DETAILS = 0;
    public static final int ITEM_FLOW = 1;

    /**
     * This is the class's only constructor, so every instance built in code must name a type. The
     * int is not checked against ITEM_DETAILS or ITEM_FLOW.
     */
    public RepairDetailBean(int itemType) {
        this.itemType = itemType;
    }
}
