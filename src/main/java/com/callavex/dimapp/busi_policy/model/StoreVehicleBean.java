/*
 * Holds one vehicle record for the store list, carrying task, plate, entry-date, expiry and
 * repair-contact details. Values come in through the seven-argument constructor and the setters,
 * and are read back through getters. A Gson built with excludeFieldsWithoutExposeAnnotation reads
 * and writes only the fields marked @Expose. Under such an instance vehicleAlias, coupon,
 * enterType and the four vehicle-description fields stay at their defaults. The only logic is in
 * getExpireDay, which puts "0" in place of a missing value.
 */
package com.callavex.dimapp.busi_policy.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * @Description 添加微店车辆信息bean
 */
public class StoreVehicleBean {
    @Expose
    private String taskStatus;
    //服务顾问联系电话
    @Expose
    private String repairMobile;
    //服务顾问联系人
    @Expose
    private String repairOperatorName;

    @Expose
    private String repairVehContactor;
    private String vehicleAlias;

    public List<String> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<String> coupon) {
        this.coupon = coupon;
    }

    private List<String> coupon;

    public String getEnterType() {
        return enterType;
    }

    public String getVehicleAlias() {
        return vehicleAlias;
    }

    public void setVehicleAlias(String vehicleAlias) {
        this.vehicleAlias = vehicleAlias;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    private String enterType;

    public String getRepairMobile() {
        return repairMobile;
    }

    public void setRepairMobile(String repairMobile) {
        this.repairMobile = repairMobile;
    }

    private String vehicleBrand;
    private String vehicleSeries;
    private String carYear;
    private String exhaustScale;

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(String exhaustScale) {
        this.exhaustScale = exhaustScale;
    }

    public String getRepairOperatorName() {
        return repairOperatorName;
    }

    public void setRepairOperatorName(String repairOperatorName) {
        this.repairOperatorName = repairOperatorName;
    }

    public String getRepairVehContactor() {
        return repairVehContactor;
    }

    public void setRepairVehContactor(String repairVehContactor) {
        this.repairVehContactor = repairVehContactor;
    }

    public StoreVehicleBean(String enterDate, String licenseNo, String expireDay, int taskId, String taskOwnerName, String taskStatus, String failReason) {
        this.enterDate = enterDate;
        this.licenseNo = licenseNo;
        this.expireDay = expireDay;
        this.taskId = taskId;
        this.taskOwnerName = taskOwnerName;
        this.taskStatus = taskStatus;
        this.failReason = failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    @Expose
    private String failReason;
    @Expose
    private String enterDate;
    @Expose
    private String licenseNo;
    @Expose
    private String expireDay;
    /**
     * Primitive int, so a record without a task id reads as 0, not null.
     */
    @Expose
    private int taskId;


    @Expose
    private String taskOwnerName;

    public String getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    /**
     * Returns "0" when ObjectUtils.isEmpty reports the stored value as empty, so callers that
     * parse or display the expiry never receive null. For example, a null expireDay yields "0",
     * while "15" comes back unchanged. Only the getter applies this default; the field itself
     * keeps whatever the setter or constructor stored.
     */
    public String getExpireDay() {
        if (ObjectUtils.isEmpty(expireDay)) {
            return "0";
        } else {
            return expireDay;
        }
    }

    public void setExpireDay(String expireDay) {
        this.expireDay = expireDay;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskOwnerName() {
        return taskOwnerName;
    }

    public void setTaskOwnerName(String taskOwnerName) {
        this.taskOwnerName = taskOwnerName;
    }


}
