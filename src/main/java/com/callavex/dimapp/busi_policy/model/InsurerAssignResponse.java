/*
 * A Serializable pair of one user and the list of insurer codes, sent back in the same shape on
 * modify.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 用户与其分配的保险公司（app/pushRepair/queryUserInsurer 的 dataList 元素，app/pushRepair/modifyUserInsurer 原样回传）
 */
public class InsurerAssignResponse implements Serializable {
    @Expose
    private String userCode;
    public String getUserCode() {
        return userCode;
    }
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
    @Expose
    private String userName;
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    // 保险公司编码
    @Expose
    private List<String> insures;
    /**
     * insures is null when absent, so an empty list and a missing list are two different states.
     */
    public List<String> getInsures() {
        return insures;
    }
    public void setInsures(List<String> insures) {
        this.insures = insures;
    }
}

