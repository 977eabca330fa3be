/*
 * Describes a paged list of issued-policy rows by binding BaseListResponse to the TodayBean type
 * declared inside it. List handling is inherited from BaseListResponse, and each row carries
 * identifiers, policy type, insurer, source, premium, issue time and owner.
 */
package com.callavex.dimapp.busi_report.model.response;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

public class PolicyTodayDetailBean extends BaseListResponse<PolicyTodayDetailBean.TodayBean> {
    /**
     * Declared as a non-static inner class, so each TodayBean is tied to an enclosing
     * PolicyTodayDetailBean instance and can only be created through one, as in outer.new
     * TodayBean().
     */
    public class TodayBean{
        private String licenseNo;
        private String vin;
        private String policyType;
        private String insurer;
        private String policySource;
        private double premium;
        /**
         * Kept as a String, so its format and time zone are whatever the producer supplies and no
         * parsing happens here.
         */
        private String issueTime;
        private String taskOwner;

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

        public String getPolicyType() {
            return policyType;
        }

        public void setPolicyType(String policyType) {
            this.policyType = policyType;
        }

        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public String getPolicySource() {
            return policySource;
        }

        public void setPolicySource(String policySource) {
            this.policySource = policySource;
        }

        public double getPremium() {
            return premium;
        }

        public void setPremium(double premium) {
            this.premium = premium;
        }

        public String getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(String issueTime) {
            this.issueTime = issueTime;
        }

        public String getTaskOwner() {
            return taskOwner;
        }

        public void setTaskOwner(String taskOwner) {
            this.taskOwner = taskOwner;
        }
    }
}
