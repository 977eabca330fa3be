/*
 * Holds the filters and paging state of one order search. Each filter string is kept exactly as
 * set, and null means the field was never set. page and size control paging. The five
 * select*Postion ints record which option each filter group shows as chosen, so the drawer state
 * travels with the same object as the query.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

import java.io.Serializable;

/**
 * 订单查询（app/order/query）。页码从 0 开始，每页 20 条；出单日期为 yyyy-MM-dd。
 * orderStatus 可为逗号分隔的多个状态（INSURE,EFFECT,DELETE,TOBEPAID）。
 * select*Postion 为筛选抽屉里各组选中的位置，是界面状态，随参数一起保存
 */
public class OrderSearchParams extends BaseParam implements Serializable {
    /**
     * Zero-based, so with the default size of 20, page 0 covers records 0 to 19 and page 2 covers
     * records 40 to 59; nothing here stops a negative value.
     */
    private int page;
    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
    }
    /**
     * Defaults to 20 through the field initializer, not the setter; setSize accepts any int,
     * including zero or negative.
     */
    private int size = 20;
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    /**
     * Several statuses are joined into one string, for example "INSURE,TOBEPAID"; no splitting or
     * trimming happens here, so spaces after commas are kept.
     */
    private String orderStatus;
    public String getOrderStatus() {
        return orderStatus;
    }
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
    private String insurerCode;
    public String getInsurerCode() {
        return insurerCode;
    }
    public void setInsurerCode(String insurerCode) {
        this.insurerCode = insurerCode;
    }
    private String businessType;
    public String getBusinessType() {
        return businessType;
    }
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
    private String dealerCode;
    public String getDealerCode() {
        return dealerCode;
    }
    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }
    private String mobile;
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    private String licenseNo;
    public String getLicenseNo() {
        return licenseNo;
    }
    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
    private String vin;
    public String getVin() {
        return vin;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }
    private String assuredName;
    public String getAssuredName() {
        return assuredName;
    }
    public void setAssuredName(String assuredName) {
        this.assuredName = assuredName;
    }
    /**
     * Start and end are independent strings; nothing here checks their format or that the start is
     * not after the end.
     */
    private String issueStartTime;
    public String getIssueStartTime() {
        return issueStartTime;
    }
    public void setIssueStartTime(String issueStartTime) {
        this.issueStartTime = issueStartTime;
    }
    private String issueEndTime;
    public String getIssueEndTime() {
        return issueEndTime;
    }
    public void setIssueEndTime(String issueEndTime) {
        this.issueEndTime = issueEndTime;
    }
    /**
     * These ints default to 0, so a new object marks the first option of every group as selected
     * until the setters change it.
     */
    private int selectStatusPostion;
    private int seleectTimePostion;
    private int selectinsurerPostion;
    private int selectbusinessTypePostion;
    private int selectdealerCodeTypePostion;
    public int getSelectStatusPostion() { return selectStatusPostion; }
    public void setSelectStatusPostion(int selectStatusPostion) { this.selectStatusPostion = selectStatusPostion; }
    public int getSeleectTimePostion() { return seleectTimePostion; }
    public void setSeleectTimePostion(int seleectTimePostion) { this.seleectTimePostion = seleectTimePostion; }
    public int getSelectinsurerPostion() { return selectinsurerPostion; }
    public void setSelectinsurerPostion(int selectinsurerPostion) { this.selectinsurerPostion = selectinsurerPostion; }
    public int getSelectbusinessTypePostion() { return selectbusinessTypePostion; }
    public void setSelectbusinessTypePostion(int selectbusinessTypePostion) { this.selectbusinessTypePostion = selectbusinessTypePostion; }
    public int getSelectdealerCodeTypePostion() { return selectdealerCodeTypePostion; }
    public void setSelectdealerCodeTypePostion(int selectdealerCodeTypePostion) { this.selectdealerCodeTypePostion = selectdealerCodeTypePostion; }
}

