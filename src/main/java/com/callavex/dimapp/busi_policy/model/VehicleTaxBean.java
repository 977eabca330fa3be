/*
 * Holds one vehicle tax payment record: tax type, pay period, abatement type, reason, proportion
 * and amount, duty-paid proof number, and the collecting office code, name and area code. Every
 * field starts as an empty string, so a new instance returns "" rather than null. With its
 * implicit no-argument constructor, Gson keeps that "" for keys missing from the JSON but stores
 * null for an explicit JSON null. It implements Serializable so the object can be written with
 * Java serialization.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一次性缴税信息类
 */

public class VehicleTaxBean implements Serializable{
    /**
     * The "" default means callers get an empty string, not null, until a setter or a JSON value
     * replaces it.
     */
    @Expose
    private String taxType="";//缴纳类型
    @Expose
    private String payStartDate="";//缴纳开始时间
    @Expose
    private String payEndDate="";//缴纳结束时间
    @Expose
    private String taxAbateType="";//减免类型
    @Expose
    private String taxAbateReason="";//减免原因
    /**
     * Proportion and amount are kept as text; nothing here parses them or checks that they agree
     * with each other.
     */
    @Expose
    private String taxAbateProportion="";//减免比例
    @Expose
    private String taxAbateAmount="";//减免金额
    @Expose
    private String dutyPaidProofNo="";//完税证明号码
    @Expose
    private String taxComCode="";//征收机构代码
    @Expose
    private String taxComName="";//征收机构名称
    @Expose
    private String taxAuthCode="";//征收机构行政区域代码

    public String getTaxAuthCode() {
        return taxAuthCode;
    }

    /**
     * Setters accept null and overwrite the "" default, so getters can return null after a setter
     * call.
     */
    public void setTaxAuthCode(String taxAuthCode) {
        this.taxAuthCode = taxAuthCode;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getPayStartDate() {
        return payStartDate;
    }

    public void setPayStartDate(String payStartDate) {
        this.payStartDate = payStartDate;
    }

    public String getPayEndDate() {
        return payEndDate;
    }

    public void setPayEndDate(String payEndDate) {
        this.payEndDate = payEndDate;
    }

    public String getTaxAbateType() {
        return taxAbateType;
    }

    public void setTaxAbateType(String taxAbateType) {
        this.taxAbateType = taxAbateType;
    }

    public String getTaxAbateReason() {
        return taxAbateReason;
    }

    public void setTaxAbateReason(String taxAbateReason) {
        this.taxAbateReason = taxAbateReason;
    }

    public String getTaxAbateProportion() {
        return taxAbateProportion;
    }

    public void setTaxAbateProportion(String taxAbateProportion) {
        this.taxAbateProportion = taxAbateProportion;
    }

    public String getTaxAbateAmount() {
        return taxAbateAmount;
    }

    public void setTaxAbateAmount(String taxAbateAmount) {
        this.taxAbateAmount = taxAbateAmount;
    }

    public String getDutyPaidProofNo() {
        return dutyPaidProofNo;
    }

    public void setDutyPaidProofNo(String dutyPaidProofNo) {
        this.dutyPaidProofNo = dutyPaidProofNo;
    }

    public String getTaxComCode() {
        return taxComCode;
    }

    public void setTaxComCode(String taxComCode) {
        this.taxComCode = taxComCode;
    }

    public String getTaxComName() {
        return taxComName;
    }

    public void setTaxComName(String taxComName) {
        this.taxComName = taxComName;
    }
}
