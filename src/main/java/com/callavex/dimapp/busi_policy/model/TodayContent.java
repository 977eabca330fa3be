/*
 * Describes one entry in the home-page today lists, with task, plate, customer, due-date, quote,
 * tracking and coupon data, plus a nested OrderInfo for the linked order. It has no logic: every
 * getter returns its field as stored, so unset strings, the coupon list and orderInfo are null,
 * and dueDays is 0. No field here carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would leave every field at its default. The three list
 * responses in this package use it as their page element type.
 */
package com.callavex.dimapp.busi_policy.model;

import java.util.List;

/**
 * Description todayContentBean
 */

public class TodayContent {

    /**
     * Stored as a String here, while StoreVehicleBean stores taskId as an int, so a value moved
     * between the two types needs converting.
     */
    private String taskId;
    private List<String> coupon;

    public List<String> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<String> coupon) {
        this.coupon = coupon;
    }

    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTaskOwnerName() {
        return taskOwnerName;
    }

    public void setTaskOwnerName(String taskOwnerName) {
        this.taskOwnerName = taskOwnerName;
    }

    private String taskOwnerName;

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    //车辆类型
    private String enterType;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The price is text, so callers must parse it before doing any arithmetic and must allow for
     * null.
     */
    private String price;
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    private String licenseNo;


    private String customerName;
    private String endDate;
    /**
     * Primitive int, so an absent value and a real zero both read as 0.
     */
    private int dueDays;
    private String status;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDueDays() {
        return dueDays;
    }

    public void setDueDays(int dueDays) {
        this.dueDays = dueDays;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuotedFlag() {
        return quotedFlag;
    }

    public void setQuotedFlag(String quotedFlag) {
        this.quotedFlag = quotedFlag;
    }

    private String quotedFlag;

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    private String vehicleModel;

    public String getTaskOwner() {
        return taskOwner;
    }

    public void setTaskOwner(String taskOwner) {
        this.taskOwner = taskOwner;
    }

    private String taskOwner;

    public String getLastEnterTime() {
        return lastEnterTime;
    }

    public void setLastEnterTime(String lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }

    private String lastEnterTime;


    //下次跟踪时间
    public String getNextTrackDate() {
        return nextTrackDate;
    }

    public void setNextTrackDate(String nextTrackDate) {
        this.nextTrackDate = nextTrackDate;
    }

    private String nextTrackDate;

    /**
     * A non-static inner class, so code that creates one directly needs an enclosing TodayContent,
     * written as outer.new OrderInfo().
     */
    public class OrderInfo {
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String status;

        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getTotalPremium() {
            return totalPremium;
        }

        public void setTotalPremium(String totalPremium) {
            this.totalPremium = totalPremium;
        }

        private String insurer;
        private String orderNo;
        /**
         * totalPremium is a String like the outer price, so any sum or comparison needs parsing
         * first.
         */
        private String totalPremium;
    }

}
