/*
 * Maps the order detail JSON onto nested beans. result holds ResultBean, which groups the insured
 * vehicle, the party, the commercial and compulsory policies, the coverage list, the vehicle tax,
 * the two special-clause lists, delivery and the premium strings. Every nested object and list is
 * null when its key is absent, and every long or double is 0. The two policy beans look alike but
 * differ in type: the compulsory policy has a numeric premium and a tax, while the commercial one
 * keeps its premium as a String. Callers that show both must therefore format them differently.
 */
package com.callavex.dimapp.busi_policy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情（app/order/detail），详情在 responseBody 的 result 中。
 * 时间字段为毫秒时间戳；金额字段商业险为字符串，交强险与车船税为数值
 */
public class OrderDetailBean implements Serializable {
    /**
     * result is null when the response has no result object, so every read of the detail starts
     * with a null check here.
     */
    private ResultBean result;
    public ResultBean getResult() {
        return result;
    }
    public void setResult(ResultBean result) {
        this.result = result;
    }
    /**
     * Every nested class is Serializable too, so the whole ResultBean tree can be passed on as one
     * object.
     */
    public static class ResultBean implements Serializable {
        private String orderNo;
        public String getOrderNo() {
            return orderNo;
        }
        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
        // 订单状态 INSURE/EFFECT/DELETE/TOBEPAID ...
        private String orderStatus;
        public String getOrderStatus() {
            return orderStatus;
        }
        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }
        /**
         * issueTime is in milliseconds, as the class comment says, and reads 0 when the order has
         * no issue time.
         */
        private long issueTime;
        public long getIssueTime() {
            return issueTime;
        }
        public void setIssueTime(long issueTime) {
            this.issueTime = issueTime;
        }
        // 是否可上传影像 Y/N
        private String imgUploadFlag;
        public String getImgUploadFlag() {
            return imgUploadFlag;
        }
        public void setImgUploadFlag(String imgUploadFlag) {
            this.imgUploadFlag = imgUploadFlag;
        }
        private String dealerCode;
        public String getDealerCode() {
            return dealerCode;
        }
        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }
        /**
         * These nested objects are null when their key is missing, so each one needs its own null
         * check before use.
         */
        private InsuredVehicleBean insuredVehicle;
        public InsuredVehicleBean getInsuredVehicle() {
            return insuredVehicle;
        }
        public void setInsuredVehicle(InsuredVehicleBean insuredVehicle) {
            this.insuredVehicle = insuredVehicle;
        }
        private PartyBean party;
        public PartyBean getParty() {
            return party;
        }
        public void setParty(PartyBean party) {
            this.party = party;
        }
        /**
         * The commercial and compulsory policies are separate objects, so an order can carry
         * either one, both, or neither.
         */
        private BizAutoPolicyBean bizAutoPolicy;
        public BizAutoPolicyBean getBizAutoPolicy() {
            return bizAutoPolicy;
        }
        public void setBizAutoPolicy(BizAutoPolicyBean bizAutoPolicy) {
            this.bizAutoPolicy = bizAutoPolicy;
        }
        private CtpAutoPolicyBean ctpAutoPolicy;
        public CtpAutoPolicyBean getCtpAutoPolicy() {
            return ctpAutoPolicy;
        }
        public void setCtpAutoPolicy(CtpAutoPolicyBean ctpAutoPolicy) {
            this.ctpAutoPolicy = ctpAutoPolicy;
        }
        /**
         * Coverage rows stay in the order the server sent them.
         */
        private List<CoverageBean> coverage;
        public List<CoverageBean> getCoverage() {
            return coverage;
        }
        public void setCoverage(List<CoverageBean> coverage) {
            this.coverage = coverage;
        }
        private VehicleTaxBean vehicleTax;
        public VehicleTaxBean getVehicleTax() {
            return vehicleTax;
        }
        public void setVehicleTax(VehicleTaxBean vehicleTax) {
            this.vehicleTax = vehicleTax;
        }
        /**
         * Both clause lists use the same SpecialClause type and differ only in which policy they
         * belong to.
         */
        private List<SpecialClause> bizSpecialClause;
        public List<SpecialClause> getBizSpecialClause() {
            return bizSpecialClause;
        }
        public void setBizSpecialClause(List<SpecialClause> bizSpecialClause) {
            this.bizSpecialClause = bizSpecialClause;
        }
        private List<SpecialClause> ctpSpecialClause;
        public List<SpecialClause> getCtpSpecialClause() {
            return ctpSpecialClause;
        }
        public void setCtpSpecialClause(List<SpecialClause> ctpSpecialClause) {
            this.ctpSpecialClause = ctpSpecialClause;
        }
        private DeliveryBean delivery;
        public DeliveryBean getDelivery() {
            return delivery;
        }
        public void setDelivery(DeliveryBean delivery) {
            this.delivery = delivery;
        }
        /**
         * The premiums are kept as server strings, so no rounding or number formatting happens in
         * this bean.
         */
        private String totalPremium;
        public String getTotalPremium() {
            return totalPremium;
        }
        public void setTotalPremium(String totalPremium) {
            this.totalPremium = totalPremium;
        }
        // 营销方式，PREMIUM_DEDUCTED 为保费直减
        private String marketingMode;
        public String getMarketingMode() {
            return marketingMode;
        }
        public void setMarketingMode(String marketingMode) {
            this.marketingMode = marketingMode;
        }
        /**
         * givingPremium and actualPayPremium sit next to totalPremium, but the bean does not work
         * out either one from the others.
         */
        private String givingPremium;
        public String getGivingPremium() {
            return givingPremium;
        }
        public void setGivingPremium(String givingPremium) {
            this.givingPremium = givingPremium;
        }
        private String actualPayPremium;
        public String getActualPayPremium() {
            return actualPayPremium;
        }
        public void setActualPayPremium(String actualPayPremium) {
            this.actualPayPremium = actualPayPremium;
        }
        /**
         * This holds only the vehicle fields that the detail view reads.
         */
        public static class InsuredVehicleBean implements Serializable {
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
            // 使用性质 PERSON 个人，其余为非营运企业
            private String usage;
            public String getUsage() {
                return usage;
            }
            public void setUsage(String usage) {
                this.usage = usage;
            }
            // 是否过户 "1" 为过户
            private String chgOwnerFlag;
            public String getChgOwnerFlag() {
                return chgOwnerFlag;
            }
            public void setChgOwnerFlag(String chgOwnerFlag) {
                this.chgOwnerFlag = chgOwnerFlag;
            }
            /**
             * The change-of-owner date is in milliseconds and reads 0 when absent.
             */
            private long chgOwnerDate;
            public long getChgOwnerDate() {
                return chgOwnerDate;
            }
            public void setChgOwnerDate(long chgOwnerDate) {
                this.chgOwnerDate = chgOwnerDate;
            }
        }

        /**
         * party wraps insured, so the insured's name takes two null checks: party, then insured.
         */
        public static class PartyBean implements Serializable {
            private InsuredBean insured;
            public InsuredBean getInsured() {
                return insured;
            }
            public void setInsured(InsuredBean insured) {
                this.insured = insured;
            }
            public static class InsuredBean implements Serializable {
                private String name;
                public String getName() {
                    return name;
                }
                public void setName(String name) {
                    this.name = name;
                }
                private String mobile;
                public String getMobile() {
                    return mobile;
                }
                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }
            }

        }

        /**
         * The commercial policy keeps actualPremium as a String, unlike CtpAutoPolicyBean.
         */
        public static class BizAutoPolicyBean implements Serializable {
            private String insurer;
            public String getInsurer() {
                return insurer;
            }
            public void setInsurer(String insurer) {
                this.insurer = insurer;
            }
            private String policyNo;
            public String getPolicyNo() {
                return policyNo;
            }
            public void setPolicyNo(String policyNo) {
                this.policyNo = policyNo;
            }
            private String policyStatus;
            public String getPolicyStatus() {
                return policyStatus;
            }
            public void setPolicyStatus(String policyStatus) {
                this.policyStatus = policyStatus;
            }
            /**
             * startDate and endDate give the policy period in milliseconds; either one is 0 when
             * absent.
             */
            private long startDate;
            public long getStartDate() {
                return startDate;
            }
            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }
            private long endDate;
            public long getEndDate() {
                return endDate;
            }
            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }
            /**
             * This premium is text; its format comes straight from the server.
             */
            private String actualPremium;
            public String getActualPremium() {
                return actualPremium;
            }
            public void setActualPremium(String actualPremium) {
                this.actualPremium = actualPremium;
            }
            // 核保意见
            private String uwReason;
            public String getUwReason() {
                return uwReason;
            }
            public void setUwReason(String uwReason) {
                this.uwReason = uwReason;
            }
        }

        /**
         * The compulsory policy has the same identity and date fields as the commercial one, plus
         * tax and a numeric premium.
         */
        public static class CtpAutoPolicyBean implements Serializable {
            private String insurer;
            public String getInsurer() {
                return insurer;
            }
            public void setInsurer(String insurer) {
                this.insurer = insurer;
            }
            private String policyNo;
            public String getPolicyNo() {
                return policyNo;
            }
            public void setPolicyNo(String policyNo) {
                this.policyNo = policyNo;
            }
            private String policyStatus;
            public String getPolicyStatus() {
                return policyStatus;
            }
            public void setPolicyStatus(String policyStatus) {
                this.policyStatus = policyStatus;
            }
            private long startDate;
            public long getStartDate() {
                return startDate;
            }
            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }
            private long endDate;
            public long getEndDate() {
                return endDate;
            }
            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }
            /**
             * As a double this reads 0.0 when absent, so a missing premium cannot be told apart
             * from a zero premium.
             */
            private double actualPremium;
            public double getActualPremium() {
                return actualPremium;
            }
            public void setActualPremium(double actualPremium) {
                this.actualPremium = actualPremium;
            }
            /**
             * tax is also a double, held next to the compulsory premium in the same bean.
             */
            private double tax;
            public double getTax() {
                return tax;
            }
            public void setTax(double tax) {
                this.tax = tax;
            }
            private String uwReason;
            public String getUwReason() {
                return uwReason;
            }
            public void setUwReason(String uwReason) {
                this.uwReason = uwReason;
            }
        }

        /**
         * One coverage line: its code and names, plus the premium, the sum insured and the
         * quantity, all as server strings.
         */
        public static class CoverageBean implements Serializable {
            private String code;
            public String getCode() {
                return code;
            }
            public void setCode(String code) {
                this.code = code;
            }
            private String name;
            public String getName() {
                return name;
            }
            public void setName(String name) {
                this.name = name;
            }
            private String shortName;
            public String getShortName() {
                return shortName;
            }
            public void setShortName(String shortName) {
                this.shortName = shortName;
            }
            // 是否为不计免赔
            private boolean exempt;
            /**
             * This primitive boolean reads false when the JSON leaves it out.
             */
            public boolean isExempt() {
                return exempt;
            }
            public void setExempt(boolean exempt) {
                this.exempt = exempt;
            }
            private String actualPremium;
            public String getActualPremium() {
                return actualPremium;
            }
            public void setActualPremium(String actualPremium) {
                this.actualPremium = actualPremium;
            }
            /**
             * sumInsured and quantity are Strings, so a blank or non-numeric value still
             * deserializes without error.
             */
            private String sumInsured;
            public String getSumInsured() {
                return sumInsured;
            }
            public void setSumInsured(String sumInsured) {
                this.sumInsured = sumInsured;
            }
            private String quantity;
            public String getQuantity() {
                return quantity;
            }
            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }

        /**
         * Holds only the tax type code; any tax amount is kept elsewhere, in
         * CtpAutoPolicyBean.tax.
         */
        public static class VehicleTaxBean implements Serializable {
            private String taxType;
            public String getTaxType() {
                return taxType;
            }
            public void setTaxType(String taxType) {
                this.taxType = taxType;
            }
        }

        /**
         * The four address parts are kept separate; joining them for display is left to the
         * caller.
         */
        public static class DeliveryBean implements Serializable {
            private String provinceName;
            public String getProvinceName() {
                return provinceName;
            }
            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }
            private String cityName;
            public String getCityName() {
                return cityName;
            }
            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
            private String townName;
            public String getTownName() {
                return townName;
            }
            public void setTownName(String townName) {
                this.townName = townName;
            }
            private String details;
            public String getDetails() {
                return details;
            }
            public void setDetails(String details) {
                this.details = details;
            }
        }

        /**
         * A single list mixes group titles and clauses, told apart by type, so a renderer has to
         * check type before it reads the clause fields.
         */
        public static class SpecialClause implements Serializable {
            // 1 为分组标题（商业险/交强险），其余为条款
            private int type;
            /**
             * type is an int, so a missing value reads 0 and is treated as a clause, not a title.
             */
            public int getType() {
                return type;
            }
            public void setType(int type) {
                this.type = type;
            }
            private String clauseCode;
            public String getClauseCode() {
                return clauseCode;
            }
            public void setClauseCode(String clauseCode) {
                this.clauseCode = clauseCode;
            }
            /**
             * clauseContent and originalClauseContent are stored separately; the bean itself does
             * no substitution between them.
             */
            private String clauseContent;
            public String getClauseContent() {
                return clauseContent;
            }
            public void setClauseContent(String clauseContent) {
                this.clauseContent = clauseContent;
            }
            // 含 {input} 占位的原始条款内容
            private String originalClauseContent;
            public String getOriginalClauseContent() {
                return originalClauseContent;
            }
            public void setOriginalClauseContent(String originalClauseContent) {
                this.originalClauseContent = originalClauseContent;
            }
            // 依次替换 {input} 的值
            private List<String> replaceValues;
            public List<String> getReplaceValues() { return replaceValues; }
            /**
             * The getter returns List, but the setter takes ArrayList, so callers have to pass an
             * ArrayList. Gson fills the field directly by reflection and does not go through this
             * setter.
             */
            public void setReplaceValues(ArrayList<String> replaceValues) { this.replaceValues = replaceValues; }
        }

    }

}

