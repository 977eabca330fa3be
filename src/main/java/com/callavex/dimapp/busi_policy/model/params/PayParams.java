/*
 * Carries one payment request for an order: the order number, the chosen way to pay, an optional
 * check code and the amount.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

/**
 * 申请支付（app/order/payOrder）：payWay 为 MOBILE_PAY / CREDIT_CARD，信用卡支付时带验证码 checkCode
 */
public class PayParams extends BaseParam {
    private String orderNo;
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    private String payWay;
    public String getPayWay() {
        return payWay;
    }
    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
    private String checkCode;
    public String getCheckCode() {
        return checkCode;
    }
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
    /**
     * Held as text, so the amount keeps the caller's formatting; nothing here compares it with the
     * order's premium.
     */
    private String payAmount;
    public String getPayAmount() {
        return payAmount;
    }
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}

