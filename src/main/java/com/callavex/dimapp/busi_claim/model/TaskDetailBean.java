/*
 * Holds a mutable, serializable record of task, vehicle and timing fields, keyed by the separate
 * ints taskId and id, and mostly read and written straight through getters and setters. Many
 * fields carry Gson's @Expose, which only takes effect when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation(). getLossArea differs from plain field access by turning a
 * null or empty value into an empty string. toString prints the fields for logging, and the nested
 * TaskStatusBean pairs a status with a description for actionMoreList.
 */
package com.callavex.dimapp.busi_claim.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TaskDetailBean implements Serializable {

    @Expose
    private int taskId;
    @Expose
    private String taskStatus;
    @Expose
    private String taskResult;
    @Expose
    private String insureCode;
    @Expose
    private String licenseNo;
    @Expose
    private String vehicledetName;
    @Expose
    private String vehContactor;
    @Expose
    private String lossArea;

    /**
     * The time fields are primitive longs, so a missing value reads as 0 rather than null; the
     * code here does not fix their unit.
     */
    @Expose
    private long lossTime;
    @Expose
    private long appointmentTime;
    @Expose
    private long arrivalTime;
    @Expose
    private long finishTime;
    /**
     * A primitive double, so it defaults to 0.0 and cannot hold null.
     */
    @Expose
    private double repairValue;
    @Expose
    private String mobile;
    @Expose
    private String failReason;

    @Expose
    private String dealerCode;
    @Expose
    private String isArriveLocale;

    @Expose
    private String pushSource;
    @Expose
    private long pushTime;
    private String vin;
    private String reportNo;
    private String repairTag;
    private String accidentLabel;
    private String repairVehNature;
    private String vehSerial;
    @Expose
    private String vehBrand;
    @Expose
    private String createUser;
    @Expose
    private String pickUpStatus;
    @Expose
    private long createTime;
    private long paicRefreshTime;
    @Expose
    private String isLeave;
    private boolean isRepairAnalysis;
    /**
     * Holds TaskStatusBean entries and stays null until set. The getter returns this same list, so
     * edits made through it change this bean.
     */
    private List<TaskStatusBean> actionMoreList;
    @Expose
    private String  repairNature;

    private String distance;
    private int lossId;
    private String holdCoupon;

    /**
     * Separate from taskId; both are ints defaulting to 0, and toString prints id first.
     */
    private int id;

    public String getRepairVehNature() {
        return repairVehNature;
    }

    public void setRepairVehNature(String repairVehNature) {
        this.repairVehNature = repairVehNature;
    }

    public String getPushSource() {
        return pushSource;
    }

    public void setPushSource(String pushSource) {
        this.pushSource = pushSource;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<TaskStatusBean> getActionMoreList() {
        return actionMoreList;
    }

    public void setActionMoreList(List<TaskStatusBean> actionMoreList) {
        this.actionMoreList = actionMoreList;
    }

    /**
     * Held as a String rather than a boolean, so it can be null, and it is returned unchanged.
     */
    public String getIsArriveLocale() {
        return isArriveLocale;
    }

    public void setIsArriveLocale(String isArriveLocale) {
        this.isArriveLocale = isArriveLocale;
    }

    public String getAccidentLabel() {
        return accidentLabel;
    }

    public void setAccidentLabel(String accidentLabel) {
        this.accidentLabel = accidentLabel;
    }

    public String getRepairTag() {
        return repairTag;
    }

    public void setRepairTag(String repairTag) {
        this.repairTag = repairTag;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public long getPushTime() {
        return pushTime;
    }

    /**
     * isLeave is held as a String rather than a boolean, so it can be null, and getIsLeave returns
     * it unchanged.
     */
    public String getIsLeave() {
        return isLeave;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    public String getHoldCoupon() {
        return holdCoupon;
    }

    public void setHoldCoupon(String holdCoupon) {
        this.holdCoupon = holdCoupon;
    }

    public int getLossId() {
        return lossId;
    }

    public void setLossId(int lossId) {
        this.lossId = lossId;
    }

    public boolean isRepairAnalysis() {
        return isRepairAnalysis;
    }

    public void setRepairAnalysis(boolean repairAnalysis) {
        isRepairAnalysis = repairAnalysis;
    }

    public long getPaicRefreshTime() {
        return paicRefreshTime;
    }

    public void setPaicRefreshTime(long paicRefreshTime) {
        this.paicRefreshTime = paicRefreshTime;
    }

    public String getVehSerial() {
        return vehSerial;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVehSerial(String vehSerial) {
        this.vehSerial = vehSerial;
    }

    public String getVehBrand() {
        return vehBrand;
    }

    public void setVehBrand(String vehBrand) {
        this.vehBrand = vehBrand;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getPickUpStatus() {
        return pickUpStatus;
    }

    public void setPickUpStatus(String pickUpStatus) {
        this.pickUpStatus = pickUpStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getRepairNature() {
        return repairNature;
    }

    public void setRepairNature(String repairNature) {
        this.repairNature = repairNature;
    }

    public void setInsureCode(String insureCode) {
        this.insureCode = insureCode;
    }

    public String getInsureCode() {
        return insureCode;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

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
     * Uses blankj ObjectUtils.isEmpty, which treats null and zero-length strings as empty, so
     * callers never get null: null gives "", "" gives "", and any other value is returned as
     * stored.
     */
    public String getLossArea() {
        if(ObjectUtils.isEmpty(lossArea)){
            return "";
        }
        return lossArea;
    }

    public void setLossArea(String lossArea) {
        this.lossArea = lossArea;
    }


    /**
     * Builds the text from the fields directly rather than through the getters, so a null lossArea
     * prints as lossArea='null' even though getLossArea returns an empty string.
     */
    @Override
    public String toString() {
        // actionMoreList is printed with List.toString, and since TaskStatusBean has no toString
        // of its own, each entry shows as its class name and hash code.
        return "TaskDetailBean{" +
                "id=" + id +
                ", taskId=" + taskId +
                ", taskStatus='" + taskStatus + '\'' +
                ", taskResult='" + taskResult + '\'' +
                ", insureCode='" + insureCode + '\'' +
                ", licenseNo='" + licenseNo + '\'' +
                ", vehicledetName='" + vehicledetName + '\'' +
                ", vehContactor='" + vehContactor + '\'' +
                ", lossArea='" + lossArea + '\'' +
                ", distance='" + distance + '\'' +
                ", lossTime=" + lossTime +
                ", appointmentTime=" + appointmentTime +
                ", arrivalTime=" + arrivalTime +
                ", finishTime=" + finishTime +
                ", repairValue=" + repairValue +
                ", mobile='" + mobile + '\'' +
                ", failReason='" + failReason + '\'' +
                ", dealerCode='" + dealerCode + '\'' +
                ", repairNature='" + repairNature + '\'' +
                ", lossId=" + lossId +
                ", holdCoupon='" + holdCoupon + '\'' +
                ", isArriveLocale='" + isArriveLocale + '\'' +
                ", pushSource='" + pushSource + '\'' +
                ", pushTime=" + pushTime +
                ", vin='" + vin + '\'' +
                ", reportNo='" + reportNo + '\'' +
                ", repairTag='" + repairTag + '\'' +
                ", accidentLabel='" + accidentLabel + '\'' +
                ", actionMoreList=" + actionMoreList +
                ", repairVehNature='" + repairVehNature + '\'' +
                ", vehSerial='" + vehSerial + '\'' +
                ", vehBrand='" + vehBrand + '\'' +
                ", createUser='" + createUser + '\'' +
                ", pickUpStatus='" + pickUpStatus + '\'' +
                ", createTime=" + createTime +
                ", paicRefreshTime=" + paicRefreshTime +
                ", isRepairAnalysis=" + isRepairAnalysis +
                '}';
    }

    public long getLossTime() {
        return lossTime;
    }

    public void setLossTime(long lossTime) {
        this.lossTime = lossTime;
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
     * Returns the stored double, which is 0.0 if setRepairValue has never run.
     */
    public double getRepairValue() {
        if(ObjectUtils.isEmpty(repairValue)){
            return 0;
        }
        return repairValue;
    }

    public void setRepairValue(double repairValue) {
        this.repairValue = repairValue;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * Pairs a taskStatus string with a statuDes string. It is static nested, so it holds no
     * reference to a TaskDetailBean, and it is Serializable, so a TaskDetailBean with a non-null
     * actionMoreList can be Java-serialized.
     */
    public static class TaskStatusBean implements Serializable{
        private String taskStatus;

        private String statuDes;

        /**
         * This is the only constructor, so the class has no no-argument constructor and every
         * creation must pass both strings; either may be null, since nothing checks them.
         */
        public TaskStatusBean(String taskStatus, String statuDes) {
            this.taskStatus = taskStatus;
            this.statuDes = statuDes;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getStatuDes() {
            return statuDes;
        }

        public void setStatuDes(String statuDes) {
            this.statuDes = statuDes;
        }
    }
}
