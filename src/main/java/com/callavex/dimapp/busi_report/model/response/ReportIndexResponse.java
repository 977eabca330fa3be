/*
 * Carries the data for a report index: a list of per-dealer renewal rows plus one repair section
 * of type RepairReportBean. Both parts are plain fields with setters and getters. Unset parts stay
 * null, and getters hand back the stored references. Each RenewInfoBean row holds counts and rates
 * side by side, with no logic linking them.
 */
package com.callavex.dimapp.busi_report.model.response;

import com.callavex.dimapp.busi_report.model.RepairReportBean;

import java.util.List;

public class ReportIndexResponse {
    /**
     * Kept in the order supplied. An empty list and a null list are different states, and a reader
     * must tell them apart.
     */
    private List<RenewInfoBean> renewInfo;
    private RepairReportBean repairInfo;

    public RepairReportBean getRepairInfo() {
        return repairInfo;
    }

    public void setRepairInfo(RepairReportBean repairInfo) {
        this.repairInfo = repairInfo;
    }

    public List<RenewInfoBean> getRenewInfo() {
        return renewInfo;
    }

    public void setRenewInfo(List<RenewInfoBean> renewInfo) {
        this.renewInfo = renewInfo;
    }

    public static class RenewInfoBean {
        /**
         * Typed as Object, so it holds whatever was set, such as a String, a number or null. A
         * caller must check the runtime type before using it as, for example, a String.
         */
        private Object dealerCode;
        private String dealerName;
        private String shortName;
        /**
         * Counts default to 0, so an unset count cannot be told apart from a real zero.
         */
        private int cameraCnt;
        private int afterSaleCnt;
        private int totalIntoStoreCnt;
        private int followUpCnt;
        /**
         * Paired counts are stored separately. followUpCnt 30 and unfollowUpCnt 10 are not checked
         * to sum to any total, and followUpRate is not computed from them; it keeps whatever value
         * is set, 0.0 by default.
         */
        private int unfollowUpCnt;
        private double followUpRate;
        private int orderCnt;
        private int unorderCnt;
        private double orderRate;
        private int renewalPeriodCnt;
        private int nonRenewalPeriodCnt;
        /**
         * Rates are plain doubles with no range check, so whether half is written as 0.5 or 50 is
         * up to the producer.
         */
        private double renewalPeriodCustomerRate;
        private double customerTransferRate;
        private double followUpOrderRate;
        /**
         * Set independently of followUpOrderRate, so setting this count does not change that rate.
         */
        private int followUpOrderCnt;

        public Object getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(Object dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getDealerName() {
            return dealerName;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public int getCameraCnt() {
            return cameraCnt;
        }

        public void setCameraCnt(int cameraCnt) {
            this.cameraCnt = cameraCnt;
        }

        public int getAfterSaleCnt() {
            return afterSaleCnt;
        }

        public void setAfterSaleCnt(int afterSaleCnt) {
            this.afterSaleCnt = afterSaleCnt;
        }

        public int getTotalIntoStoreCnt() {
            return totalIntoStoreCnt;
        }

        public void setTotalIntoStoreCnt(int totalIntoStoreCnt) {
            this.totalIntoStoreCnt = totalIntoStoreCnt;
        }

        public int getFollowUpCnt() {
            return followUpCnt;
        }

        public void setFollowUpCnt(int followUpCnt) {
            this.followUpCnt = followUpCnt;
        }

        public int getUnfollowUpCnt() {
            return unfollowUpCnt;
        }

        public void setUnfollowUpCnt(int unfollowUpCnt) {
            this.unfollowUpCnt = unfollowUpCnt;
        }

        public double getFollowUpRate() {
            return followUpRate;
        }

        public void setFollowUpRate(double followUpRate) {
            this.followUpRate = followUpRate;
        }

        public int getOrderCnt() {
            return orderCnt;
        }

        public void setOrderCnt(int orderCnt) {
            this.orderCnt = orderCnt;
        }

        public int getUnorderCnt() {
            return unorderCnt;
        }

        public void setUnorderCnt(int unorderCnt) {
            this.unorderCnt = unorderCnt;
        }

        public double getOrderRate() {
            return orderRate;
        }

        public void setOrderRate(double orderRate) {
            this.orderRate = orderRate;
        }

        public int getRenewalPeriodCnt() {
            return renewalPeriodCnt;
        }

        public void setRenewalPeriodCnt(int renewalPeriodCnt) {
            this.renewalPeriodCnt = renewalPeriodCnt;
        }

        public int getNonRenewalPeriodCnt() {
            return nonRenewalPeriodCnt;
        }

        public void setNonRenewalPeriodCnt(int nonRenewalPeriodCnt) {
            this.nonRenewalPeriodCnt = nonRenewalPeriodCnt;
        }

        public double getRenewalPeriodCustomerRate() {
            return renewalPeriodCustomerRate;
        }

        public void setRenewalPeriodCustomerRate(double renewalPeriodCustomerRate) {
            this.renewalPeriodCustomerRate = renewalPeriodCustomerRate;
        }

        public double getCustomerTransferRate() {
            return customerTransferRate;
        }

        public void setCustomerTransferRate(double customerTransferRate) {
            this.customerTransferRate = customerTransferRate;
        }

        public double getFollowUpOrderRate() {
            return followUpOrderRate;
        }

        public void setFollowUpOrderRate(double followUpOrderRate) {
            this.followUpOrderRate = followUpOrderRate;
        }

        public int getFollowUpOrderCnt() {
            return followUpOrderCnt;
        }

        public void setFollowUpOrderCnt(int followUpOrderCnt) {
            this.followUpOrderCnt = followUpOrderCnt;
        }
    }
}
