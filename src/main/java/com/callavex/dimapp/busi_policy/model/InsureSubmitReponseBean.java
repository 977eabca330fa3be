/*
 * Holds the reply to an insure submission: the payment number and amounts, captcha, tip text,
 * order status and underwriting reason. It also holds paired biz and ctp values for the
 * application number, check code, insurance query code and question. The class has only getters
 * and setters, with no logic and no required order of calls. Being Serializable, it can be written
 * whole with Java serialization, provided the values held in the Object and List<?> fields are
 * themselves serializable.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 点击投保返回值
 */
public class InsureSubmitReponseBean implements Serializable {
    private double givingAmount;
    private double payAmount;
    @Expose
    private String payNo;
    @Expose
    private String captcha;
    @Expose
    private String warmTip;
    @Expose
    private String ctpApplicationNo;
    @Expose
    private String orderStatus;
    @Expose
    private String uwReason;
    /**
     * Typed as Object, so the question arrives in whatever shape the JSON has: a string, a number
     * as Double, or an object as a map. ctpQuestion is handled the same way.
     */
    @Expose
    private Object bizQuestion;
    @Expose
    private Object ctpQuestion;
    @Expose
    private String bizCheckCode;
    @Expose
    private String ctpCheckCode;
    @Expose
    private String bizInsuranceQueryCode;
    @Expose
    private String ctpInsuranceQueryCode;
    @Expose
    private String bizApplicationNo;
    @Expose
    private String errorMessage;
    /**
     * The element type is left open with List<?>, so callers must check and cast each order. With
     * Gson, a JSON object element arrives as a map.
     */
    @Expose
    private List<?> orders;
    private String marketingMode;
    private String dealerCode;


    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getMarketingMode() {
        return marketingMode;
    }

    public void setMarketingMode(String marketingMode) {
        this.marketingMode = marketingMode;
    }


    public double getGivingAmount() {
        return givingAmount;
    }

    public void setGivingAmount(double givingAmount) {
        this.givingAmount = givingAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getUwReason() {
        return uwReason;
    }

    public void setUwReason(String uwReason) {
        this.uwReason = uwReason;
    }

    public String getBizApplicationNo() {
        return bizApplicationNo;
    }

    public void setBizApplicationNo(String bizApplicationNo) {
        this.bizApplicationNo = bizApplicationNo;
    }

    public String getCtpApplicationNo() {
        return ctpApplicationNo;
    }

    public void setCtpApplicationNo(String ctpApplicationNo) {
        this.ctpApplicationNo = ctpApplicationNo;
    }

    public Object getBizQuestion() {
        return bizQuestion;
    }

    public void setBizQuestion(Object bizQuestion) {
        this.bizQuestion = bizQuestion;
    }

    public Object getCtpQuestion() {
        return ctpQuestion;
    }

    public void setCtpQuestion(Object ctpQuestion) {
        this.ctpQuestion = ctpQuestion;
    }

    public String getBizCheckCode() {
        return bizCheckCode;
    }

    public void setBizCheckCode(String bizCheckCode) {
        this.bizCheckCode = bizCheckCode;
    }

    public String getCtpCheckCode() {
        return ctpCheckCode;
    }

    public void setCtpCheckCode(String ctpCheckCode) {
        this.ctpCheckCode = ctpCheckCode;
    }

    public String getBizInsuranceQueryCode() {
        return bizInsuranceQueryCode;
    }

    public void setBizInsuranceQueryCode(String bizInsuranceQueryCode) {
        this.bizInsuranceQueryCode = bizInsuranceQueryCode;
    }

    public String getCtpInsuranceQueryCode() {
        return ctpInsuranceQueryCode;
    }

    public void setCtpInsuranceQueryCode(String ctpInsuranceQueryCode) {
        this.ctpInsuranceQueryCode = ctpInsuranceQueryCode;
    }

    public String getWarmTip() {
        return warmTip;
    }

    public void setWarmTip(String warmTip) {
        this.warmTip = warmTip;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<?> getOrders() {
        return orders;
    }

    public void setOrders(List<?> orders) {
        this.orders = orders;
    }
}
