/*
 * Holds one renewal task record as a plain bean whose every field carries Gson's @Expose. A Gson
 * built with excludeFieldsWithoutExposeAnnotation therefore reads and writes all of them, and a
 * default Gson, which ignores the annotation, includes them anyway. There is no logic: each getter
 * returns its field and each setter overwrites it, with no checks and no required call order. Many
 * fields are typed Object, so Gson fills them with whatever the JSON holds, by default a String,
 * Double, Boolean, List or map, and readers must check the type before casting. Dates stay as
 * unparsed Strings.
 */
package com.callavex.dimapp.busi_claim.model;

import com.google.gson.annotations.Expose;

/**
 * No constructor is declared, so Java supplies a no-argument one that Gson can use to create
 * instances.
 */
public class RenewInfoBean{

    /**
     * Primitive int, so a missing or null JSON value leaves it at 0, which cannot be told apart
     * from a real 0.
     */
    @Expose
    private int canRenwDays;
    @Expose
    private String taskId;
    @Expose
    private String licenseNo;
    @Expose
    private String vin;
    @Expose
    private String customerName;
    @Expose
    private String customerMobile;
    /**
     * Typed Object, so with Gson a JSON object arrives as a map, a number as a Double and text as
     * a String, and the same field can hold different types from one record to the next.
     */
    @Expose
    private Object ctpInsurer;
    /**
     * End dates are Strings and are not parsed here, so comparing them with the current date needs
     * a parse in whatever format they arrive.
     */
    @Expose
    private String ctpEndDate;
    @Expose
    private Object bizInsurer;
    @Expose
    private String bizEndDate;
    /**
     * Due-day counts are Object, so a JSON number like 30 arrives as the Double 30.0 under Gson's
     * default mapping; after an instanceof Number check, ((Number) value).intValue() yields 30.
     */
    @Expose
    private Object ctpDueDay;
    @Expose
    private Object bizDueDay;
    @Expose
    private String nextRemindDate;
    @Expose
    private String endDate;
    @Expose
    private Object dueDays;
    @Expose
    private String taskOwnerName;
    @Expose
    private String taskOwner;
    /**
     * Primitive int like canRenwDays, defaulting to 0 when the JSON omits it.
     */
    @Expose
    private int trackTime;
    /**
     * Status, source and category are free Strings; no set of allowed values is enforced here.
     */
    @Expose
    private String status;
    @Expose
    private String dataSource;
    @Expose
    private String renewCategory;
    @Expose
    private Object customerLevel;
    @Expose
    private Object sysCustomerLevel;
    @Expose
    private Object sysCustomerLevelDesc;
    @Expose
    private Object lastTrackContent;
    @Expose
    private Object failReason;
    @Expose
    private Object renewalInsurer;
    /**
     * The four premium and tax amounts are Object, so a JSON 1200.5 arrives as a Double while a
     * quoted "1200.5" arrives as a String, and any sum over them must handle both forms.
     */
    @Expose
    private Object renewalBizPremium;
    @Expose
    private Object renewalCtpPremium;
    @Expose
    private Object renewalVehicleTax;
    @Expose
    private Object renewalTotalPremium;
    /**
     * loanFlag is a String while quotedFlag below is Object, so the two flags need different
     * checks.
     */
    @Expose
    private String loanFlag;
    @Expose
    private Object quotedFlag;
    @Expose
    private Object lastYearAheadDays;
    @Expose
    private Object levelTag;
    /**
     * These group markers are Object rather than boolean, so a JSON true arrives as a Boolean and
     * a JSON "1" as a String, and a truth test must accept whichever form is received.
     */
    @Expose
    private Object isBuyThirdPartGroup;
    @Expose
    private Object isLoveCarGroup;
    @Expose
    private Object isFullSafeguardGroup;
    @Expose
    private Object isBuyIncarGroup;
    @Expose
    private Object isOldGashionGroup;
    @Expose
    private Object isGreatValueGroup;
    /**
     * A String timestamp, unlike the long times in the other beans of this package, so it cannot
     * be compared with them directly.
     */
    @Expose
    private String lastEnterTime;

    public int getCanRenwDays() {
        return canRenwDays;
    }

    public void setCanRenwDays(int canRenwDays) {
        this.canRenwDays = canRenwDays;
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

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    /**
     * Object getters return the stored value itself; for a map or list that Gson produced,
     * changing the returned instance changes this bean.
     */
    public Object getCtpInsurer() {
        return ctpInsurer;
    }

    public void setCtpInsurer(Object ctpInsurer) {
        this.ctpInsurer = ctpInsurer;
    }

    public String getCtpEndDate() {
        return ctpEndDate;
    }

    public void setCtpEndDate(String ctpEndDate) {
        this.ctpEndDate = ctpEndDate;
    }

    public Object getBizInsurer() {
        return bizInsurer;
    }

    public void setBizInsurer(Object bizInsurer) {
        this.bizInsurer = bizInsurer;
    }

    public String getBizEndDate() {
        return bizEndDate;
    }

    public void setBizEndDate(String bizEndDate) {
        this.bizEndDate = bizEndDate;
    }

    public Object getCtpDueDay() {
        return ctpDueDay;
    }

    public void setCtpDueDay(Object ctpDueDay) {
        this.ctpDueDay = ctpDueDay;
    }

    public Object getBizDueDay() {
        return bizDueDay;
    }

    public void setBizDueDay(Object bizDueDay) {
        this.bizDueDay = bizDueDay;
    }

    public String getNextRemindDate() {
        return nextRemindDate;
    }

    public void setNextRemindDate(String nextRemindDate) {
        this.nextRemindDate = nextRemindDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Object getDueDays() {
        return dueDays;
    }

    public void setDueDays(Object dueDays) {
        this.dueDays = dueDays;
    }

    public String getTaskOwnerName() {
        return taskOwnerName;
    }

    public void setTaskOwnerName(String taskOwnerName) {
        this.taskOwnerName = taskOwnerName;
    }

    public String getTaskOwner() {
        return taskOwner;
    }

    public void setTaskOwner(String taskOwner) {
        this.taskOwner = taskOwner;
    }

    public int getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(int trackTime) {
        this.trackTime = trackTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getRenewCategory() {
        return renewCategory;
    }

    public void setRenewCategory(String renewCategory) {
        this.renewCategory = renewCategory;
    }

    public Object getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(Object customerLevel) {
        this.customerLevel = customerLevel;
    }

    public Object getSysCustomerLevel() {
        return sysCustomerLevel;
    }

    public void setSysCustomerLevel(Object sysCustomerLevel) {
        this.sysCustomerLevel = sysCustomerLevel;
    }

    public Object getSysCustomerLevelDesc() {
        return sysCustomerLevelDesc;
    }

    public void setSysCustomerLevelDesc(Object sysCustomerLevelDesc) {
        this.sysCustomerLevelDesc = sysCustomerLevelDesc;
    }

    public Object getLastTrackContent() {
        return lastTrackContent;
    }

    public void setLastTrackContent(Object lastTrackContent) {
        this.lastTrackContent = lastTrackContent;
    }

    public Object getFailReason() {
        return failReason;
    }

    public void setFailReason(Object failReason) {
        this.failReason = failReason;
    }

    public Object getRenewalInsurer() {
        return renewalInsurer;
    }

    public void setRenewalInsurer(Object renewalInsurer) {
        this.renewalInsurer = renewalInsurer;
    }

    public Object getRenewalBizPremium() {
        return renewalBizPremium;
    }

    public void setRenewalBizPremium(Object renewalBizPremium) {
        this.renewalBizPremium = renewalBizPremium;
    }

    public Object getRenewalCtpPremium() {
        return renewalCtpPremium;
    }

    public void setRenewalCtpPremium(Object renewalCtpPremium) {
        this.renewalCtpPremium = renewalCtpPremium;
    }

    public Object getRenewalVehicleTax() {
        return renewalVehicleTax;
    }

    public void setRenewalVehicleTax(Object renewalVehicleTax) {
        this.renewalVehicleTax = renewalVehicleTax;
    }

    public Object getRenewalTotalPremium() {
        return renewalTotalPremium;
    }

    public void setRenewalTotalPremium(Object renewalTotalPremium) {
        this.renewalTotalPremium = renewalTotalPremium;
    }

    public String getLoanFlag() {
        return loanFlag;
    }

    public void setLoanFlag(String loanFlag) {
        this.loanFlag = loanFlag;
    }

    public Object getQuotedFlag() {
        return quotedFlag;
    }

    public void setQuotedFlag(Object quotedFlag) {
        this.quotedFlag = quotedFlag;
    }

    public Object getLastYearAheadDays() {
        return lastYearAheadDays;
    }

    public void setLastYearAheadDays(Object lastYearAheadDays) {
        this.lastYearAheadDays = lastYearAheadDays;
    }

    public Object getLevelTag() {
        return levelTag;
    }

    public void setLevelTag(Object levelTag) {
        this.levelTag = levelTag;
    }

    public Object getIsBuyThirdPartGroup() {
        return isBuyThirdPartGroup;
    }

    public void setIsBuyThirdPartGroup(Object isBuyThirdPartGroup) {
        this.isBuyThirdPartGroup = isBuyThirdPartGroup;
    }

    public Object getIsLoveCarGroup() {
        return isLoveCarGroup;
    }

    public void setIsLoveCarGroup(Object isLoveCarGroup) {
        this.isLoveCarGroup = isLoveCarGroup;
    }

    public Object getIsFullSafeguardGroup() {
        return isFullSafeguardGroup;
    }

    public void setIsFullSafeguardGroup(Object isFullSafeguardGroup) {
        this.isFullSafeguardGroup = isFullSafeguardGroup;
    }

    public Object getIsBuyIncarGroup() {
        return isBuyIncarGroup;
    }

    public void setIsBuyIncarGroup(Object isBuyIncarGroup) {
        this.isBuyIncarGroup = isBuyIncarGroup;
    }

    public Object getIsOldGashionGroup() {
        return isOldGashionGroup;
    }

    public void setIsOldGashionGroup(Object isOldGashionGroup) {
        this.isOldGashionGroup = isOldGashionGroup;
    }

    public Object getIsGreatValueGroup() {
        return isGreatValueGroup;
    }

    public void setIsGreatValueGroup(Object isGreatValueGroup) {
        this.isGreatValueGroup = isGreatValueGroup;
    }

    public String getLastEnterTime() {
        return lastEnterTime;
    }

    public void setLastEnterTime(String lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }
}
