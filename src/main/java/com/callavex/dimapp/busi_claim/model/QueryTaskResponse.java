/*
 * Holds one queried task's report, vehicle, contact and timing fields as a plain Serializable bean
 * with pass-through getters and setters and no validation or required call order.
 */
package com.callavex.dimapp.busi_claim.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to read
 * back.
 */
public class QueryTaskResponse implements Serializable {
    private String reportNo;
    /**
     * Kept as a String, so the count must be parsed before any arithmetic.
     */
    private String imgCount;
    private String insureCode;
    /**
     * Both times are primitive longs, so an unset value reads as 0 rather than null.
     */
    private long pushTime;
    private long lossTime;
    private String licenseNo;
    private String insaicDealerCode;
    private String vin;

    /**
     * The fields from here on are free Strings with no checks, null until set.
     */
    private String reporter;
    private String vehContactor;
    private String mobile;
    private String lossVehicleType;

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public String getInsaicDealerCode() {
        return insaicDealerCode;
    }

    public void setInsaicDealerCode(String insaicDealerCode) {
        this.insaicDealerCode = insaicDealerCode;
    }

    public String getInsureCode() {
        return insureCode;
    }

    public void setInsureCode(String insureCode) {
        this.insureCode = insureCode;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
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

    public long getLossTime() {
        return lossTime;
    }

    public void setLossTime(long lossTime) {
        this.lossTime = lossTime;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getVehContactor() {
        return vehContactor;
    }

    public void setVehContactor(String vehContactor) {
        this.vehContactor = vehContactor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLossVehicleType() {
        return lossVehicleType;
    }

    public void setLossVehicleType(String lossVehicleType) {
        this.lossVehicleType = lossVehicleType;
    }
}
