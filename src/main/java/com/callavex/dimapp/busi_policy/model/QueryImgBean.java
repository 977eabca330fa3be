/*
 * Carries the image paths stored for one order: the order number plus one path in idcardImgPath
 * and one in licenseImgPath, each a plain string that stays null until its setter runs.
 */
package com.callavex.dimapp.busi_policy.model;

/**
 * 订单已上传的证件照片（app/orderImg/queryImgByOrderNo）
 */
public class QueryImgBean {
    private String orderNo;
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    private String idcardImgPath;
    public String getIdcardImgPath() {
        return idcardImgPath;
    }
    public void setIdcardImgPath(String idcardImgPath) {
        this.idcardImgPath = idcardImgPath;
    }
    private String licenseImgPath;
    public String getLicenseImgPath() {
        return licenseImgPath;
    }
    public void setLicenseImgPath(String licenseImgPath) {
        this.licenseImgPath = licenseImgPath;
    }
}

