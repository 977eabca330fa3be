/*
 * Pairs an insurer's code with its display name; with no constructor beyond the default, both stay
 * null until their setters run.
 */
package com.callavex.dimapp.busi_claim.model;

/**
 * 可提交理赔申请的保险公司
 */
public class SettlementInsersBean {

    private String insurerCode;
    private String insurerName;

    public String getInsurerCode() {
        return insurerCode;
    }

    public void setInsurerCode(String insurerCode) {
        this.insurerCode = insurerCode;
    }

    public String getInsurerName() {
        return insurerName;
    }

    public void setInsurerName(String insurerName) {
        this.insurerName = insurerName;
    }
}
