/*
 * Holds one vehicle's identity and registration details as a mutable bean, which QuetoParams
 * carries in its vehicle field when a quote request is built. Almost every value is a String and
 * nothing is parsed or checked on set, so dates, price and year stay exactly as the caller wrote
 * them. seatCount is the one primitive field.
 */
package com.callavex.dimapp.busi_policy.model;

import java.io.Serializable;

/**
 * 报价/续保用的车辆信息（车牌、车架号、发动机号、车型、初登日期、过户信息等），日期为 yyyy-MM-dd 字符串
 */
public class QuetoVehicleBean implements Serializable {
    private String licenseNo;
    public String getLicenseNo() {
        return licenseNo;
    }
    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
    private String vin;
    public String getVin() {
        return vin;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }
    private String engineNo;
    public String getEngineNo() {
        return engineNo;
    }
    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }
    private String modelCode;
    public String getModelCode() {
        return modelCode;
    }
    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
    private String modelName;
    public String getModelName() {
        return modelName;
    }
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    private String vehicleAlias;
    public String getVehicleAlias() {
        return vehicleAlias;
    }
    public void setVehicleAlias(String vehicleAlias) {
        this.vehicleAlias = vehicleAlias;
    }
    private String carYear;
    public String getCarYear() {
        return carYear;
    }
    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }
    /**
     * Primitive int, so a fresh bean reports 0 rather than null, and a seat count that was never
     * set cannot be told apart from zero.
     */
    private int seatCount;
    public int getSeatCount() {
        return seatCount;
    }
    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }
    // 使用性质 PERSON 个人 / 其余为企业
    private String usage;
    public String getUsage() {
        return usage;
    }
    public void setUsage(String usage) {
        this.usage = usage;
    }
    private String registerDate;
    public String getRegisterDate() {
        return registerDate;
    }
    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }
    // 是否过户 "1" 过户
    private String chgOwnerFlag;
    public String getChgOwnerFlag() {
        return chgOwnerFlag;
    }
    public void setChgOwnerFlag(String chgOwnerFlag) {
        this.chgOwnerFlag = chgOwnerFlag;
    }
    /**
     * Independent of chgOwnerFlag: nothing here clears or requires this date based on the flag, so
     * a date can sit beside a flag other than "1". UpdateTaskParams pairs its chgOwnerFlag with a
     * field named transferDate instead, so a copy by field name will not carry this value across.
     */
    private String chgOwnerDate;
    public String getChgOwnerDate() {
        return chgOwnerDate;
    }
    public void setChgOwnerDate(String chgOwnerDate) {
        this.chgOwnerDate = chgOwnerDate;
    }
    private String brandCode;
    public String getBrandCode() {
        return brandCode;
    }
    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }
    private String brandName;
    public String getBrandName() {
        return brandName;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    /**
     * Text, not a number: the value is kept exactly as given, and anything that compares or adds
     * prices has to parse it first.
     */
    private String price;
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
}

