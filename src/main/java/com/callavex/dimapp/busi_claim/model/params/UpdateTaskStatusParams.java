/*
 * Carries the fields for updating a task's status and result: appointment, arrival, pick-up and
 * finish details, operator and dealer codes, a failure reason, trace text, a remark, a repair
 * value and a list of call-trace entries. It extends BaseParam. Its instance initializer fills the
 * operator telephone from the logged-in user's mobile each time an instance is made. Every other
 * field starts at null or 0 and is set only through its own setter, with no checks.
 */
package com.callavex.dimapp.busi_claim.model.params;

import com.callavex.dimapp.busi_claim.model.TaskTraceCallListBean;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.BaseParam;

import java.util.List;

public class UpdateTaskStatusParams extends BaseParam {
    /**
     * appointmentTime : 2021-07-31 02:15:25
     * arrivalTime : 2021-07-31 02:15:25
     * dealerCode : string
     * failReason : string
     * licenseNo : string
     * mobile : string
     * operatorCode : string
     * operatorName : string
     * operatorTelephone : string
     * taskId : 0
     * taskResult : string
     * taskStatus : string
     * traceContent : string
     * vehContactor : string
     * taskTraceCallList : [{"callBackDateTime":"2021-07-31T02:15:25.223Z","callTime":"2021-07-31T02:15:25.223Z","callTimeInSecond":0,"callUUID":"string","callee":"string","recordUrl":"string"}]
     */
    private String operatorTelephone;
    private String pickUpPlace;// 地址
    /**
     * Numeric, unlike the text appointmentTime and arrivalTime, and it reads 0 until setPickUpTime
     * is called, so an unset pick-up time cannot be told apart from a stored 0.
     */
    private long pickUpTime;//取车时间
    private String pickUpUserCode;//提车人员code
    private String pickUpUserName;

    /**
     * The doc comment above shows appointment and arrival times as date-and-time text; nothing in
     * this class parses or checks that format, so any string is kept as given.
     */
    private String appointmentTime;
    private String arrivalTime;
    private String dealerCode;
    private String failReason;
    private String licenseNo;
    private String mobile;
    private String operatorCode;
    private String operatorName;
    /**
     * A primitive int, so an instance whose id was never set reports 0 rather than null; the doc
     * comment above also lists 0 as its example.
     */
    private int taskId;
    private String taskResult;
    private String taskStatus;
    private String traceContent;
    private String vehContactor;
    private String remark;
    /**
     * Held as text rather than a number, so any arithmetic or range check on the repair value
     * needs the caller to parse it first.
     */
    private String repairValue;

    //内修转修
    private String finishTime;

    /**
     * Null until set. The getter returns this same list reference, so entries added or removed
     * through it change this object; the doc comment above lists the keys each entry carries.
     */
    private List<TaskTraceCallListBean> taskTraceCallList;

    {
        // Runs on every construction, after the BaseParam constructor and before any constructor
        // body here. The value is a snapshot: if the login mobile changes after the object is
        // built, an existing instance keeps the old number. The class has no setter or getter for
        // this field, so this is the only place in it that assigns the value.
        operatorTelephone = UserManager.getInstance().getLoginMobile();
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getRepairValue() {
        return repairValue;
    }

    public void setRepairValue(String repairValue) {
        this.repairValue = repairValue;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public void setPickUpPlace(String pickUpPlace) {
        this.pickUpPlace = pickUpPlace;
    }

    public long getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(long pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public String getPickUpUserCode() {
        return pickUpUserCode;
    }

    public void setPickUpUserCode(String pickUpUserCode) {
        this.pickUpUserCode = pickUpUserCode;
    }

    public String getPickUpUserName() {
        return pickUpUserName;
    }

    public void setPickUpUserName(String pickUpUserName) {
        this.pickUpUserName = pickUpUserName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskResult() {
        return taskResult;
    }

    public void setTaskResult(String taskResult) {
        this.taskResult = taskResult;
    }

    public String getTraceContent() {
        return traceContent;
    }

    public void setTraceContent(String traceContent) {
        this.traceContent = traceContent;
    }

    public String getVehContactor() {
        return vehContactor;
    }

    public void setVehContactor(String vehContactor) {
        this.vehContactor = vehContactor;
    }

    public List<TaskTraceCallListBean> getTaskTraceCallList() {
        return taskTraceCallList;
    }

    public void setTaskTraceCallList(List<TaskTraceCallListBean> taskTraceCallList) {
        this.taskTraceCallList = taskTraceCallList;
    }

}
