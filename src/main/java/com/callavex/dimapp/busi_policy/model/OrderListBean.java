/*
 * Models a paged order-list reply: a status string, loosely typed error and warning messages, and
 * a ResultBean holding paging counters, biz and ctp policy counts and a list of PolicyBean rows.
 * ResultBean is an inner class of OrderListBean, and PolicyBean an inner class of ResultBean, so
 * each row keeps a reference to its result and, through it, to the outer bean. All three levels
 * implement Serializable. The only logic is PolicyBean.getAmount, which replaces a null or empty
 * amount with "0", returns non-negative amounts with two decimals and returns negative ones as "".
 */
package com.callavex.dimapp.busi_policy.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class OrderListBean implements Serializable {

    private String orderStatus;
    @Expose
    private ResultBean result;
    /**
     * Typed as Object, so the message keeps the JSON shape it arrives in. The field name
     * errorMessges is also the JSON key that Gson matches.
     */
    @Expose
    private Object errorMessges;
    @Expose
    private Object warningMessage;
    @Expose
    private String status;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public Object getErrorMessges() {
        return errorMessges;
    }

    public void setErrorMessges(Object errorMessges) {
        this.errorMessges = errorMessges;
    }

    public Object getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(Object warningMessage) {
        this.warningMessage = warningMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Inner class marked Serializable; serializing it also writes the outer OrderListBean,
     * which is Serializable as well.
     */
    public class ResultBean implements Serializable{

        /**
         * page and totalPage are ints, while pageSize and totalSize are strings, so callers must
         * parse the latter two before using them in arithmetic.
         */
        @Expose
        private int page;
        @Expose
        private String pageSize;
        @Expose
        private String totalSize;
        @Expose
        private int totalPage;
        /**
         * bizPolicyCount, ctpPolicyCount and orderCount are ints and read as 0 when the key is
         * missing.
         */
        @Expose
        private int bizPolicyCount;
        @Expose
        private int ctpPolicyCount;
        @Expose
        private int orderCount;
        private String orderStatus;
        /**
         * Each element is a PolicyBean tied to this ResultBean. Callers must handle both a null
         * list and an empty one.
         */
        @Expose
        private List<PolicyBean> policy;

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getCtpPolicyCount() {
            return ctpPolicyCount;
        }

        public void setCtpPolicyCount(int ctpPolicyCount) {
            this.ctpPolicyCount = ctpPolicyCount;
        }

        public String getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(String totalSize) {
            this.totalSize = totalSize;
        }

        public int getBizPolicyCount() {
            return bizPolicyCount;
        }

        public void setBizPolicyCount(int bizPolicyCount) {
            this.bizPolicyCount = bizPolicyCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public List<PolicyBean> getPolicy() {
            return policy;
        }

        public void setPolicy(List<PolicyBean> policy) {
            this.policy = policy;
        }

        /**
         * An inner class of ResultBean, so a new PolicyBean needs an existing ResultBean
         * (resultBean.new PolicyBean()). Serializing a row also writes that ResultBean, its whole
         * policy list and the outer OrderListBean.
         */
        public class PolicyBean implements Serializable{

            /**
             * name, mobile, licenseNo and vin are kept as raw strings; this class applies no
             * formatting, masking or validation to them.
             */
            @Expose
            private String name;//投保人姓名
            @Expose
            private String mobile;//手机号
            @Expose
            private String licenseNo;//车牌号
            @Expose
            private String vin;//车架号
            @Expose
            private String dealerName;
            @Expose
            private String issueTime;
            @Expose
            private String orderNo;
            @Expose
            private String policyType;
            @Expose
            private String insurerName;
            @Expose
            private String amount;
            @Expose
            private String startDate;
            @Expose
            private String orderType;
            @Expose
            private String orderStatus;
            @Expose
            private String insurer;
            @Expose
            private String engineNo;
            private String marketingMode;
            @Expose
            private String payNo;
            @Expose
            private String insuredMode;
            @Expose
            private String inputMode;
            @Expose
            private String agreement;
            @Expose
            private String marketing;
            @Expose
            private String dealerCode;
            @Expose
            private String captcha;
            @Expose
            private String businessType;
            /**
             * bizApplicationNo and ctpApplicationNo are stored separately, so a row may carry
             * either one, both or neither.
             */
            @Expose
            private String bizApplicationNo;
            @Expose
            private String ctpApplicationNo;
            /**
             * Kept as plain strings with no formatting, unlike amount, which goes through
             * getAmount.
             */
            private String actualPayPremium;
            private String givingPremium;
            @Expose
            private String district;
            private String familyName;
            private String imgUploadFlag;

            public String getImgUploadFlag() {
                return imgUploadFlag;
            }

            public void setImgUploadFlag(String imgUploadFlag) {
                this.imgUploadFlag = imgUploadFlag;
            }

            public String getActualPayPremium() {
                return actualPayPremium;
            }

            public void setActualPayPremium(String actualPayPremium) {
                this.actualPayPremium = actualPayPremium;
            }

            public String getGivingPremium() {
                return givingPremium;
            }

            public void setGivingPremium(String givingPremium) {
                this.givingPremium = givingPremium;
            }

            public String getFamilyName() {
                return familyName;
            }

            public void setFamilyName(String familyName) {
                this.familyName = familyName;
            }

            public String getMarketingMode() {
                return marketingMode;
            }

            public void setMarketingMode(String marketingMode) {
                this.marketingMode = marketingMode;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getPolicyType() {
                return policyType;
            }

            public void setPolicyType(String policyType) {
                this.policyType = policyType;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }


            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getInsurer() {
                return insurer;
            }

            public void setInsurer(String insurer) {
                this.insurer = insurer;
            }

            public String getEngineNo() {
                return engineNo;
            }

            public void setEngineNo(String engineNo) {
                this.engineNo = engineNo;
            }

            public String getPayNo() {
                return payNo;
            }

            public void setPayNo(String payNo) {
                this.payNo = payNo;
            }

            public String getAgreement() {
                return agreement;
            }

            public void setAgreement(String agreement) {
                this.agreement = agreement;
            }

            public String getMarketing() {
                return marketing;
            }

            public void setMarketing(String marketing) {
                this.marketing = marketing;
            }

            public String getCaptcha() {
                return captcha;
            }

            public void setCaptcha(String captcha) {
                this.captcha = captcha;
            }

            /**
             * Reads and may rewrite the field: a null or empty amount is replaced by "0" in place.
             * Later reads and Java serialization then see "0" rather than the original value.
             */
            public String getAmount() {
                if (TextUtils.isEmpty(amount)) {
                    amount = "0";
                }

                // A non-numeric value such as "abc" makes Double.parseDouble throw
                // NumberFormatException out of this getter. Zero counts as non-negative, so "0"
                // returns "0.00".
                if (Double.parseDouble(amount)>=0){
                    // The pattern "#0.00" keeps at least one integer digit and exactly two
                    // decimals, with no grouping: "12.5" gives "12.50", "0.999" rounds to "1.00"
                    // and "1234" gives "1234.00". DecimalFormat uses the default locale's symbols,
                    // so the decimal mark may not be ".".
                    DecimalFormat df = new DecimalFormat("#0.00");
                    String newCostInsuranceCompute = df.format(Double.parseDouble(amount));
                    return newCostInsuranceCompute;
                }else{
                    // Negative amounts such as "-3" come back as an empty string instead of a
                    // formatted number.
                    return "";
                }
            }

            /**
             * Stores the raw string; getAmount does all the normalising when the value is read.
             */
            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getInputMode() {
                return inputMode;
            }

            public void setInputMode(String inputMode) {
                this.inputMode = inputMode;
            }

            public String getInsuredMode() {
                return insuredMode;
            }

            public void setInsuredMode(String insuredMode) {
                this.insuredMode = insuredMode;
            }

            public String getDealerCode() {
                return dealerCode;
            }

            public void setDealerCode(String dealerCode) {
                this.dealerCode = dealerCode;
            }

            public String getDealerName() {
                return dealerName;
            }

            public void setDealerName(String dealerName) {
                this.dealerName = dealerName;
            }

            public String getIssueTime() {
                return issueTime;
            }

            public void setIssueTime(String issueTime) {
                this.issueTime = issueTime;
            }

            public String getInsurerName() {
                return insurerName;
            }

            public void setInsurerName(String insurerName) {
                this.insurerName = insurerName;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getBusinessType() {
                return businessType;
            }

            public void setBusinessType(String businessType) {
                this.businessType = businessType;
            }

            public String getCtpApplicationNo() {
                return ctpApplicationNo;
            }

            public void setCtpApplicationNo(String ctpApplicationNo) {
                this.ctpApplicationNo = ctpApplicationNo;
            }

            public String getBizApplicationNo() {
                return bizApplicationNo;
            }

            public void setBizApplicationNo(String bizApplicationNo) {
                this.bizApplicationNo = bizApplicationNo;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }
        }
    }
}
