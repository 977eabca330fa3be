/*
 * Carries one SMS entry (recipient mobile, message text and dealer code) through plain getters and
 * setters. PolicyRepositoryManager.sendSmss sends a list of these under the "smsList" key.
 */
package com.callavex.dimapp.busi_policy.model.params;

import java.io.Serializable;

/**
 * 续保短信（app/renewTask/sendSms 的列表元素）
 */
public class SendSmsBean implements Serializable {
    private String mobile;
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    private String content;
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    private String dealerCode;
    public String getDealerCode() {
        return dealerCode;
    }
    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }
}

