/*
 * Holds one page of a quote list: the page position and size, the overall counts, and a list of
 * ContentBean rows, one per quote. Nothing here computes or checks the paging numbers, so each
 * getter returns only what deserialization or a setter stored. Each row carries a quote's
 * identifiers, status, premium and dates, with party, vehicle and coverage details kept as raw
 * strings. Equipment entries use the QuetoParams.NewEquipmentMO type, which QuoteResponse also
 * uses, so a row's list can be handed across without conversion.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;

import java.io.Serializable;
import java.util.List;

public class QuoteListResponse {

    @Expose
    private int total;
    @Expose
    private int pageNumber;
    @Expose
    private int pageSize;
    /**
     * Not checked against total and pageSize: total 45 with pageSize 10 would suggest 5 pages, but
     * the stored value is whatever was supplied.
     */
    @Expose
    private int totalPage;
    /**
     * Stays null when the payload has no content entry, so code that walks the rows must check for
     * null first.
     */
    @Expose
    private List<ContentBean> content;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private String orderNo;
        private String vin;
        private String licenseNo;
        private String ownerName;
        private String inputMode;
        private String quoteStatus;
        private String failReson;
        private String businessType;
        /**
         * Held as text rather than boolean, so any check must compare the string itself; null
         * means no value was set.
         */
        private String isSelectedCTP;
        private String isSelectedBIZ;
        private String agreementCode;
        private int taskId;
        private String insurer;
        /**
         * No default applies here, so unlike QuoteResponse.getTotalPremium a missing premium stays
         * null instead of becoming "0".
         */
        private String totalPremium;
        private String bizStartDate;
        private String ctpStartDate;
        /**
         * A long, so a missing value reads as 0; no unit or conversion is applied in this class.
         */
        private long quoteTime;

        /**
         * These three details are raw strings; any structure inside them is left to callers to
         * parse, and nothing here checks their format.
         */
        private String partiesInfo;
        private String vehicleInfo;
        private String coverages;

        /**
         * Same element type as QuoteResponse.newEquipmentMOs, so the list can be passed between
         * the two without mapping.
         */
        private List<QuetoParams.NewEquipmentMO> newEquipmentMOs;


        public String getInputMode() {
            return inputMode;
        }

        public void setInputMode(String inputMode) {
            this.inputMode = inputMode;
        }

        public String getCtpStartDate() {
            return ctpStartDate;
        }

        public void setCtpStartDate(String ctpStartDate) {
            this.ctpStartDate = ctpStartDate;
        }

        public String getBizStartDate() {
            return bizStartDate;
        }

        public void setBizStartDate(String bizStartDate) {
            this.bizStartDate = bizStartDate;
        }

        public String getQuoteStatus() {
            return quoteStatus;
        }

        public String getTotalPremium() {
            return totalPremium;
        }

        public void setTotalPremium(String totalPremium) {
            this.totalPremium = totalPremium;
        }

        public void setQuoteStatus(String quoteStatus) {
            this.quoteStatus = quoteStatus;
        }

        public List<QuetoParams.NewEquipmentMO> getNewEquipmentMOs() {
            return newEquipmentMOs;
        }

        public void setNewEquipmentMOs(List<QuetoParams.NewEquipmentMO> newEquipmentMOs) {
            this.newEquipmentMOs = newEquipmentMOs;
        }

        public String getVehicleInfo() {
            return vehicleInfo;
        }

        public void setVehicleInfo(String vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
        }

        public String getPartiesInfo() {
            return partiesInfo;
        }

        public void setPartiesInfo(String partiesInfo) {
            this.partiesInfo = partiesInfo;
        }

        public String getCoverages() {
            return coverages;
        }

        public void setCoverages(String coverages) {
            this.coverages = coverages;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }

        private String dealerCode;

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


        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }


        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public String getFailReson() {
            return failReson;
        }

        public void setFailReson(String failReson) {
            this.failReson = failReson;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getAgreementCode() {
            return agreementCode;
        }

        public void setAgreementCode(String agreementCode) {
            this.agreementCode = agreementCode;
        }

        public String getIsSelectedCTP() {
            return isSelectedCTP;
        }

        public void setIsSelectedCTP(String isSelectedCTP) {
            this.isSelectedCTP = isSelectedCTP;
        }

        public String getIsSelectedBIZ() {
            return isSelectedBIZ;
        }

        public void setIsSelectedBIZ(String isSelectedBIZ) {
            this.isSelectedBIZ = isSelectedBIZ;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public long getQuoteTime() {
            return quoteTime;
        }

        public void setQuoteTime(long quoteTime) {
            this.quoteTime = quoteTime;
        }


    }
}
