/*
 * Carries a list of SMS entries. Each entry holds customer, dealer, task owner, licence, end date
 * and message content strings. Every field is a plain string with a getter and setter and no
 * checks, and each stays null until it is set.
 */
package com.callavex.dimapp.flutter.model;

import java.util.List;

public class SmsContent {

    /**
     * Null until setList is called; getList returns this same list object, so changes a caller
     * makes to it show up here.
     */
    private List<SmsBean> list;


    public List<SmsBean> getList() {
        return list;
    }

    public void setList(List<SmsBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so an entry can be created without an SmsContent instance; its fields are
     * filled one by one through the setters.
     */
    public static class SmsBean {
        private String customerName;
        private String customerMobile;
        private String content;
        /**
         * Kept as a string; no date format is parsed or checked here.
         */
        private String endDate;
        private String dealerName;

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        /**
         * Declared between the methods but a plain field like the others, with its own getter and
         * setter above.
         */
        private String licenseNo;

        public String getDealerName() {
            return dealerName;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }


        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        private String taskOwnerName;


        public String getTaskOwnerName() {
            return taskOwnerName;
        }

        public void setTaskOwnerName(String taskOwnerName) {
            this.taskOwnerName = taskOwnerName;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
