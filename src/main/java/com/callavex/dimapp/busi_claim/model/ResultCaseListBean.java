/*
 * Holds one page of a case list result: paging counters plus a list of case entries, each of which
 * can carry its own status trail. The constructor starts content as an empty list, so a response
 * without a content key still gives callers a list to iterate. CaseDetailBean is a non-static
 * inner class and CaseTraceMOListBean a static nested one. getPricingAmount in CaseDetailBean
 * turns null or empty text into "" before it reaches the view.
 */
package com.callavex.dimapp.busi_claim.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ResultCaseListBean {

    /**
     * total, pageNumber, pageSize and totalPage are primitive ints and read 0 when the response
     * omits them. Nothing here checks that they agree with each other or with content.size().
     */
    @Expose
    private int total;
    @Expose
    private int pageNumber;
    @Expose
    private int pageSize;
    @Expose
    private int totalPage;

    @Expose
    private List<CaseDetailBean> content;

    public List<CaseDetailBean> getContent() {
        return content;
    }

    public void setContent(List<CaseDetailBean> content) {
        this.content = content;
    }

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

    /**
     * Gson calls this no-arg constructor before filling fields, so a response without content
     * leaves the empty list in place. Only a later setContent(null), or a value that replaces the
     * list, makes it null.
     */
    public ResultCaseListBean() {
        content = new ArrayList<>();
    }

    /**
     * Non-static inner class: Java code must create it as page.new CaseDetailBean(), and each
     * entry keeps a reference to its enclosing page.
     */
    public class CaseDetailBean {

        private List<CaseTraceMOListBean> caseTraceMOList;
        @Expose
        private int caseId;
        @Expose
        private String insureCode;
        @Expose
        private String reportNo;
        @Expose
        private String licenseNo;
        @Expose
        private String vehBrand;
        @Expose
        private String vehicledetName;
        @Expose
        private String caseStatus;
        @Expose
        private long updateTime;
        /**
         * pricingAmount is text here, while CaseTraceMOListBean stores the same kind of amount as
         * a double.
         */
        @Expose
        private String pricingAmount;
        @Expose
        private String vehContactor;
        @Expose
        private String mobile;

        public List<CaseTraceMOListBean> getCaseTraceMOList() {
            return caseTraceMOList;
        }

        public void setCaseTraceMOList(List<CaseTraceMOListBean> caseTraceMOList) {
            this.caseTraceMOList = caseTraceMOList;
        }

        public void setCaseId(int caseId) {
            this.caseId = caseId;
        }

        public int getCaseId() {
            return caseId;
        }

        public String getInsureCode() {
            return insureCode;
        }

        public void setInsureCode(String insureCode) {
            this.insureCode = insureCode;
        }

        public String getReportNo() {
            return reportNo;
        }

        public void setReportNo(String reportNo) {
            this.reportNo = reportNo;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getVehBrand() {
            return vehBrand;
        }

        public void setVehBrand(String vehBrand) {
            this.vehBrand = vehBrand;
        }

        public String getVehicledetName() {
            return vehicledetName;
        }

        public void setVehicledetName(String vehicledetName) {
            this.vehicledetName = vehicledetName;
        }

        public String getCaseStatus() {
            return caseStatus;
        }

        public void setCaseStatus(String caseStatus) {
            this.caseStatus = caseStatus;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Null or empty becomes "", so the view can bind the amount without a null check.
         * Non-empty text is returned unchanged and unparsed.
         */
        public String getPricingAmount() {
            if (ObjectUtils.isEmpty(pricingAmount)){
                return "";
            }
            return pricingAmount;
        }

        public void setPricingAmount(String pricingAmount) {
            this.pricingAmount = pricingAmount;
        }

        public String getVehContactor() {
            return vehContactor;
        }

        public void setVehContactor(String vehContactor) {
            this.vehContactor = vehContactor;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Static nested class for one status step of a case. Its updateTime is a primitive long that
     * reads 0 when absent.
     */
    public static class CaseTraceMOListBean {
        @Expose
        private String caseStatus;
        @Expose
        private long updateTime;
        @Expose
        private double pricingAmount;

        public String getCaseStatus() {
            return caseStatus;
        }

        public void setCaseStatus(String caseStatus) {
            this.caseStatus = caseStatus;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public double getPricingAmount() {
            if (ObjectUtils.isEmpty(pricingAmount)){
                return 0;
            }
            return pricingAmount;
        }

        public void setPricingAmount(double pricingAmount) {
            this.pricingAmount = pricingAmount;
        }
    }

}
