/*
 * Query parameters for the policy list screens. They combine the business type and status filters,
 * an optional license-number search, and paging. Two of the fields, selectStatusPostion and
 * quoteStatusStr, hold screen state rather than query criteria, and they travel with the rest.
 * Every field starts at null or 0 until a caller sets it.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

public class PolicyHomParams extends BaseParam {

    private String quoteStatus;//报价状态 1 初始入库，2已报价，3已核保
    private String businessType;//查询业务类型：A - 已报价、B - 保单列表、C - 我的已出单、D -完结 、E -报价任务
    private String dealerCode;//代理人
    /**
     * The class sets no defaults for paging. page and size read 0 until a caller sets them, so
     * each query must fill both.
     */
    private int page;//页面
    private int size;//每页的数据
    /**
     * The listed codes are not contiguous: 14 follows 3. Compare against exact values rather than
     * ranges.
     */
    private String orderStatus;//筛选的标签//订单状态 :1-待核保 2-待出单 3-待支付 14-出单完成 默认0：未出单
    private String insurerCode;//recordType=SUBMIT 传当前保险公司编码
    private String licenseNo;//搜索车牌
    /**
     * An index into the status choices, starting at 0 like any int field. It is not checked
     * against the number of choices.
     */
    private int selectStatusPostion;//保存选中的状态
    private String quoteStatusStr;//用于首页统计,保存当前筛选状态下的车牌
    /**
     * Stored as given. The restrictions on value 4 that the comment describes are not enforced
     * here.
     */
    private String inputMode;//buildingType 录车方式：1-接龙 2-录单（若为4-取信托 不能分配，不能报价）

    public String getInputMode() {
        return inputMode;
    }

    public void setInputMode(String inputMode) {
        this.inputMode = inputMode;
    }

    public String getQuoteStatusStr() {
        return quoteStatusStr;
    }

    public void setQuoteStatusStr(String quoteStatusStr) {
        this.quoteStatusStr = quoteStatusStr;
    }

    public int getSelectStatusPostion() {
        return selectStatusPostion;
    }

    public void setSelectStatusPostion(int selectStatusPostion) {
        this.selectStatusPostion = selectStatusPostion;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getInsurerCode() {
        return insurerCode;
    }

    public void setInsurerCode(String insurerCode) {
        this.insurerCode = insurerCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getQuoteStatus() {
        return quoteStatus;
    }

    public void setQuoteStatus(String quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
