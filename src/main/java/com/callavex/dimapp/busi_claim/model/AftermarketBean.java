/*
 * Carries one lead row as parsed from the server, with its plate, dealer, model, source and
 * attached coupons; it only holds data, and each getter returns what was last set.
 */
package com.callavex.dimapp.busi_claim.model;

import java.util.List;

/**
 * 进店线索（售后进店提醒列表的一行）
 */
public class AftermarketBean {

    /**
     * taskId and entranceId are int, so a row sent without them reads 0, not null.
     */
    private int taskId;
    private int entranceId;
    private String licenseNo;
    private String dealerCode;
    /**
     * 进店时间（毫秒）
     */
    private long entranceTime;
    private String modelName;
    private String sourceType;
    /**
     * The same list object is stored and handed back, so a change made through the getter shows in
     * this row; it is null when no coupons were set.
     */
    private List<CouponListBean> couponList;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getEntranceId() {
        return entranceId;
    }

    public void setEntranceId(int entranceId) {
        this.entranceId = entranceId;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    /**
     * A long, since a millisecond time is now above 10^12, far past int's 2147483647.
     */
    public long getEntranceTime() {
        return entranceTime;
    }

    public void setEntranceTime(long entranceTime) {
        this.entranceTime = entranceTime;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * Static, so a coupon exists without an outer row; it holds only a name.
     */
    public static class CouponListBean {

        private String couponName;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }
    }
}
