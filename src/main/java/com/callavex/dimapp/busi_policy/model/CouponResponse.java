/*
 * A Serializable coupon bean that holds the server fields and two UI flags together in one object.
 * The compatibility list names other coupon definitions by couponDefNo, not by couponNo.
 */
package com.callavex.dimapp.busi_policy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可用优惠券（app/quote/findAllSpendableCouponsByCondition 的 dataList 元素）。
 * compatibleCouponDefNoList 为可与之同时使用的券定义编号；select/enable 为界面勾选状态
 */
public class CouponResponse implements Serializable {
    private String couponName;
    public String getCouponName() {
        return couponName;
    }
    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
    private String couponNo;
    public String getCouponNo() {
        return couponNo;
    }
    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }
    private String couponDefNo;
    public String getCouponDefNo() {
        return couponDefNo;
    }
    public void setCouponDefNo(String couponDefNo) {
        this.couponDefNo = couponDefNo;
    }
    /**
     * This list is null when the JSON leaves it out, so callers should check for null before they
     * test compatibility.
     */
    private List<String> compatibleCouponDefNoList;
    public List<String> getCompatibleCouponDefNoList() {
        return compatibleCouponDefNoList;
    }
    public void setCompatibleCouponDefNoList(List<String> compatibleCouponDefNoList) {
        this.compatibleCouponDefNoList = compatibleCouponDefNoList;
    }
    /**
     * select and enable are not transient, so they are serialized with the bean. Both start false
     * when the JSON does not set them.
     */
    private boolean select;
    public boolean isSelect() {
        return select;
    }
    public void setSelect(boolean select) {
        this.select = select;
    }
    private boolean enable;
    public boolean isEnable() {
        return enable;
    }
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

