/*
 * Holds one quote result: order number, premium totals and vehicle tax, biz and ctp start and end
 * dates, discounts, floating rates, vehicle and party details, coverages, and a set of task and
 * flag fields. Several getters return display values in place of null or empty strings: premiums
 * and tax become "0", start dates and discounts become "", and the PremiumFloatingMOBean rates
 * become " --". Non-empty discounts and rates pass through StringUtil.getDecimalProce before they
 * are returned, while premiums and dates come back unchanged. The class is Serializable, so a
 * whole quote and its nested beans can go through Java serialization.
 */
package com.callavex.dimapp.busi_policy.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.annotations.Expose;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.lib_core.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class QuoteResponse implements Serializable {

    @Expose
    private String orderNo;
    @Expose
    private String totalPremium;
    @Expose
    private String ctpTotalPremium;
    @Expose
    private String bizTotalPremium;
    /**
     * 车船税
     */
    @Expose
    private String vehicleTaxAmount;
    @Expose
    private String bizStartDate;
    @Expose
    private String bizEndDate;
    /**
     * The end dates get no empty-value default, unlike the start dates, so getBizEndDate and
     * getCtpEndDate can return null.
     */
    @Expose
    private String ctpStartDate;
    @Expose
    private String ctpEndDate;
    @Expose
    private String ctpActualDiscount;
    @Expose
    private String bizActualDiscount;
    @Expose
    private PremiumFloatingMOBean premiumFloatingMO;
    @Expose
    private QuetoVehicleBean vehicleMO;
    /**
     * Typed as QuetoParams.PartiesBean, not the VehicleInfoBean.PartiesBean used by
     * QuoteQueryResponse.
     */
    @Expose
    private QuetoParams.PartiesBean parties;

    @Expose
    private String insurer;
    @Expose
    private String orderStatus;
    /**
     * A typed list of QuetoParams.CoveragesBean, whereas QuoteListResponse.ContentBean keeps
     * coverages as one raw string.
     */
    @Expose
    private List<QuetoParams.CoveragesBean> coverages;
    /**
     * Primitive int, so a quote with no task reads 0, not null.
     */
    @Expose
    private int taskId;

    @Expose
    private VehicleTaxBean vehicleTax;


    private int showCode;
    /**
     * Reached through getTipMaps and setTipMaps, but Gson matches JSON keys to the field name
     * tipMaps1, not to the accessor name.
     */
    private String tipMaps1;
    private String isDetail;
    private String agreementCode;


    private String businessType;

    private String checkCode;
    private String isPayFlag;
    private String handlerCode;
    private String dealerCode;

    private String taskOwner;
    private List<QuetoParams.NewEquipmentMO> newEquipmentMOs;

    public List<QuetoParams.NewEquipmentMO> getNewEquipmentMOs() {
        return newEquipmentMOs;
    }

    public void setNewEquipmentMOs(List<QuetoParams.NewEquipmentMO> newEquipmentMOs) {
        this.newEquipmentMOs = newEquipmentMOs;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTaskOwner() {
        return taskOwner;
    }

    public void setTaskOwner(String taskOwner) {
        this.taskOwner = taskOwner;
    }


    public String getIsPayFlag() {
        return isPayFlag;
    }

    public void setIsPayFlag(String isPayFlag) {
        this.isPayFlag = isPayFlag;
    }

    public String getHandlerCode() {
        return handlerCode;
    }

    public void setHandlerCode(String handlerCode) {
        this.handlerCode = handlerCode;
    }

    private String supplementFlag;

    public String getSupplementFlag() {
        return supplementFlag;
    }

    public void setSupplementFlag(String supplementFlag) {
        this.supplementFlag = supplementFlag;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    /**
     * One list backs both the deducteds and the deductions accessor pairs, so a set through either
     * replaces what both getters return.
     */
    private List<CouponResponse> deducteds;

    public List<CouponResponse> getDeducteds() {
        return deducteds;
    }

    public void setDeducteds(List<CouponResponse> deducteds) {
        this.deducteds = deducteds;
    }

    /**
     * Returns the same list object as getDeducteds.
     */
    public List<CouponResponse> getDeductions() {
        return deducteds;
    }

    public void setDeductions(List<CouponResponse> deducteds) {
        this.deducteds = deducteds;
    }

    public String getAgreementCode() {
        return agreementCode;
    }

    public void setAgreementCode(String agreementCode) {
        this.agreementCode = agreementCode;
    }

    public void setIsDetail(String isDetail) {
        this.isDetail = isDetail;
    }

    public String getIsDetail() {
        return isDetail;
    }

    public void setVehicleTax(VehicleTaxBean vehicleTax) {
        this.vehicleTax = vehicleTax;
    }

    public VehicleTaxBean getVehicleTax() {
        return vehicleTax;
    }

    public void setTipMaps(String tipMaps1) {
        this.tipMaps1 = tipMaps1;
    }

    public String getTipMaps() {
        return tipMaps1;
    }

    public void setShowCode(int showCode) {
        this.showCode = showCode;
    }

    public int getShowCode() {
        return showCode;
    }


    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * ObjectUtils.isEmpty is true for null or "", which gives "" without calling
     * StringUtil.getDecimalProce; any other text, whitespace included, is handed to it and its
     * result is returned.
     */
    public String getBizActualDiscount() {
        if (ObjectUtils.isEmpty(bizActualDiscount)) {
            return "";
        }
        return StringUtil.getDecimalProce(bizActualDiscount);
    }

    public void setBizActualDiscount(String bizActualDiscount) {
        this.bizActualDiscount = bizActualDiscount;
    }

    public String getBizStartDate() {
        if (ObjectUtils.isEmpty(bizStartDate)) {
            return "";
        }
        return bizStartDate;
    }

    public void setBizStartDate(String bizStartDate) {
        this.bizStartDate = bizStartDate;
    }

    /**
     * For example, null or "" returns "0", while "1520.30" comes back unchanged; the value is
     * never parsed, so non-numeric text also passes through.
     */
    public String getBizTotalPremium() {
        if (ObjectUtils.isEmpty(bizTotalPremium)) {
            return "0";
        }
        return bizTotalPremium;
    }

    public void setBizTotalPremium(String bizTotalPremium) {
        this.bizTotalPremium = bizTotalPremium;
    }

    /**
     * Same rule as getBizActualDiscount: empty gives "", anything else goes through
     * StringUtil.getDecimalProce.
     */
    public String getCtpActualDiscount() {
        if (ObjectUtils.isEmpty(ctpActualDiscount)) {
            return "";
        }
        return StringUtil.getDecimalProce(ctpActualDiscount);
    }

    public void setCtpActualDiscount(String ctpActualDiscount) {
        this.ctpActualDiscount = ctpActualDiscount;
    }

    /**
     * Returns "" rather than null for a missing date, so string work on the result needs no null
     * check; getCtpEndDate has no such fallback.
     */
    public String getCtpStartDate() {
        if (ObjectUtils.isEmpty(ctpStartDate)) {
            return "";
        }
        return ctpStartDate;
    }

    public void setBizEndDate(String bizEndDate) {
        this.bizEndDate = bizEndDate;
    }

    public void setCtpEndDate(String ctpEndDate) {
        this.ctpEndDate = ctpEndDate;
    }

    public String getBizEndDate() {
        return bizEndDate;
    }

    public String getCtpEndDate() {
        return ctpEndDate;
    }

    public void setCtpStartDate(String ctpStartDate) {
        this.ctpStartDate = ctpStartDate;
    }

    /**
     * Falls back to "0" rather than "", so the result can still be shown as an amount when the
     * payload left it out.
     */
    public String getCtpTotalPremium() {
        if (ObjectUtils.isEmpty(ctpTotalPremium)) {
            return "0";
        }
        return ctpTotalPremium;
    }

    public void setCtpTotalPremium(String ctpTotalPremium) {
        this.ctpTotalPremium = ctpTotalPremium;
    }

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public PremiumFloatingMOBean getPremiumFloatingMO() {
        return premiumFloatingMO;
    }

    public void setPremiumFloatingMO(PremiumFloatingMOBean premiumFloatingMO) {
        this.premiumFloatingMO = premiumFloatingMO;
    }

    /**
     * Not computed from the ctp and biz totals or the tax: it returns the stored total, or "0"
     * when that is null or empty, even if the parts are non-zero.
     */
    public String getTotalPremium() {
        if (ObjectUtils.isEmpty(totalPremium)) {
            return "0";
        }
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public QuetoVehicleBean getVehicleMO() {
        return vehicleMO;
    }

    public void setVehicleMO(QuetoVehicleBean vehicleMO) {
        this.vehicleMO = vehicleMO;
    }

    /**
     * Same "0" fallback as the premium getters.
     */
    public String getVehicleTaxAmount() {
        if (ObjectUtils.isEmpty(vehicleTaxAmount)) {
            return "0";
        }
        return vehicleTaxAmount;
    }

    public void setVehicleTaxAmount(String vehicleTaxAmount) {
        this.vehicleTaxAmount = vehicleTaxAmount;
    }

    public void setCoverages(List<QuetoParams.CoveragesBean> coverages) {
        this.coverages = coverages;
    }

    public List<QuetoParams.CoveragesBean> getCoverages() {
        return coverages;
    }

    public QuetoParams.PartiesBean getParties() {
        return parties;
    }

    public void setParties(QuetoParams.PartiesBean parties) {
        this.parties = parties;
    }

    /**
     * Each rate getter returns " --", with a leading space, for a null or empty value, and
     * otherwise the result of StringUtil.getDecimalProce on the stored text. The setters store raw
     * text, so the formatting runs on every read and is never cached.
     */
    public  static class PremiumFloatingMOBean implements Serializable{
        /**费率 核保费率 交通违法费率  手续费费率  无赔款优待费率*/
        @Expose
        private String channelRate;
        @Expose
        private String nonClaimDiscountRate;
        @Expose
        private String trafficTransgressRate;
        @Expose
        private String underwritingRate;

        public String getChannelRate() {
            if (ObjectUtils.isEmpty(channelRate)) {
                return " --";
            }
            return StringUtil.getDecimalProce(channelRate);
        }

        public void setChannelRate(String channelRate) {
            this.channelRate = channelRate;
        }

        public String getNonClaimDiscountRate() {
            if (ObjectUtils.isEmpty(nonClaimDiscountRate)) {
                return " --";
            }
            return StringUtil.getDecimalProce(nonClaimDiscountRate);
        }

        public void setNonClaimDiscountRate(String nonClaimDiscountRate) {
            this.nonClaimDiscountRate = nonClaimDiscountRate;
        }

        public String getTrafficTransgressRate() {
            if (ObjectUtils.isEmpty(trafficTransgressRate)) {
                return " --";
            }
            return StringUtil.getDecimalProce(trafficTransgressRate);
        }

        public void setTrafficTransgressRate(String trafficTransgressRate) {
            this.trafficTransgressRate = trafficTransgressRate;
        }

        public String getUnderwritingRate() {
            if (ObjectUtils.isEmpty(underwritingRate)) {
                return " --";
            }
            return StringUtil.getDecimalProce(underwritingRate);
        }

        public void setUnderwritingRate(String underwritingRate) {
            this.underwritingRate = underwritingRate;
        }

    }



}
