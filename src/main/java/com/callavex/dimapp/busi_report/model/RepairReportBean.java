/*
 * Holds one repair report as plain mutable data: a top-level bean carries one dealer summary and
 * three lists whose element types are the static nested beans declared below. No method computes,
 * checks or converts anything; each getter returns its field and each setter overwrites it, so
 * every count and ratio arrives already worked out by whatever code fills the bean. No constructor
 * is declared, so each class gets Java's implicit no-argument constructor and starts with int and
 * double fields at zero and object fields at null. The nested classes are static, so they can be
 * created without a RepairReportBean instance.
 */
package com.callavex.dimapp.busi_report.model;

import java.util.List;

/**
 * Root of the report. Its four fields are independent, and nothing requires that any one be set
 * before another, so callers reading a partly filled bean must expect null for any part never
 * assigned.
 */
public class RepairReportBean {

    /**
     * A single summary object rather than a list, and null until setDealerSummaryInfo is called.
     */
    private DealerSummaryInfoBean dealerSummaryInfo;
    /**
     * Stays null, not an empty list, until a list is set, so iterating it without a null check on
     * a fresh bean throws NullPointerException.
     */
    private List<ProductionRatiosBean> productionRatios;
    /**
     * Rows keep whatever order the supplied list has. Nothing here sorts or de-duplicates entries,
     * so two rows with the same dealerCode both remain.
     */
    private List<DealerInfosBean> dealerInfos;
    /**
     * Follows the same storage rule as the other lists: the field holds the caller's list
     * reference itself.
     */
    private List<InsurerInfosBean> insurerInfos;

    /**
     * Returns the stored summary object itself, so changes made through the returned reference
     * alter this report.
     */
    public DealerSummaryInfoBean getDealerSummaryInfo() {
        return dealerSummaryInfo;
    }

    public void setDealerSummaryInfo(DealerSummaryInfoBean dealerSummaryInfo) {
        this.dealerSummaryInfo = dealerSummaryInfo;
    }

    /**
     * Returns the stored list reference directly, so adding or removing elements through it
     * changes the report's contents without any setter call.
     */
    public List<ProductionRatiosBean> getProductionRatios() {
        return productionRatios;
    }

    /**
     * Keeps the passed reference rather than a copy, so later edits the caller makes to the same
     * list show up here. Passing null clears the field.
     */
    public void setProductionRatios(List<ProductionRatiosBean> productionRatios) {
        this.productionRatios = productionRatios;
    }

    public List<DealerInfosBean> getDealerInfos() {
        return dealerInfos;
    }

    public void setDealerInfos(List<DealerInfosBean> dealerInfos) {
        this.dealerInfos = dealerInfos;
    }

    public List<InsurerInfosBean> getInsurerInfos() {
        return insurerInfos;
    }

    public void setInsurerInfos(List<InsurerInfosBean> insurerInfos) {
        this.insurerInfos = insurerInfos;
    }

    /**
     * Holds report-wide totals as int counters. Nothing enforces that any of them add up to
     * totalRepairCount, so any such relation must be kept by the code that fills them.
     */
    public static class DealerSummaryInfoBean {

        /**
         * Each int field defaults to 0, so an unset counter reads the same as a genuine count of
         * zero. For example, a bean given only setTotalRepairCount(12) still reports 0 from
         * getSmallLoss.
         */
        private int contactRepairShopBySelf;
        private int deductibleOrOtherReason;
        private int nearFixedLoss;
        private int other4sShopCustomer;
        private int otherFailReason;
        private int smallLoss;
        /**
         * Setters accept any int, including negatives, because no range check exists here.
         */
        private int totalRepairCount;
        /**
         * The respond fields and the fields down to repairTime share names with fields of
         * DealerInfosBean but are separate storage. Copying between the two classes must therefore
         * be done field by field.
         */
        private int respond5min;
        private int respond5To10min;
        private int respond10min;
        private int uncertainRepairTime;
        private int unContactCustomer;
        private int externalAreaCar;
        private int bothSideAccident;
        /**
         * repairTime is an int, so a fractional value has to be rounded or truncated by the caller
         * before it can be stored.
         */
        private int repairTime;

        public int getContactRepairShopBySelf() {
            return contactRepairShopBySelf;
        }

        public void setContactRepairShopBySelf(int contactRepairShopBySelf) {
            this.contactRepairShopBySelf = contactRepairShopBySelf;
        }

        public int getDeductibleOrOtherReason() {
            return deductibleOrOtherReason;
        }

        public void setDeductibleOrOtherReason(int deductibleOrOtherReason) {
            this.deductibleOrOtherReason = deductibleOrOtherReason;
        }

        public int getNearFixedLoss() {
            return nearFixedLoss;
        }

        public void setNearFixedLoss(int nearFixedLoss) {
            this.nearFixedLoss = nearFixedLoss;
        }

        public int getOther4sShopCustomer() {
            return other4sShopCustomer;
        }

        public void setOther4sShopCustomer(int other4sShopCustomer) {
            this.other4sShopCustomer = other4sShopCustomer;
        }

        public int getOtherFailReason() {
            return otherFailReason;
        }

        public void setOtherFailReason(int otherFailReason) {
            this.otherFailReason = otherFailReason;
        }

        public int getSmallLoss() {
            return smallLoss;
        }

        public void setSmallLoss(int smallLoss) {
            this.smallLoss = smallLoss;
        }

        public int getTotalRepairCount() {
            return totalRepairCount;
        }

        public void setTotalRepairCount(int totalRepairCount) {
            this.totalRepairCount = totalRepairCount;
        }

        public int getRespond5min() {
            return respond5min;
        }

        public void setRespond5min(int respond5min) {
            this.respond5min = respond5min;
        }

        public int getRespond5To10min() {
            return respond5To10min;
        }

        public void setRespond5To10min(int respond5To10min) {
            this.respond5To10min = respond5To10min;
        }

        public int getRespond10min() {
            return respond10min;
        }

        public void setRespond10min(int respond10min) {
            this.respond10min = respond10min;
        }

        public int getUncertainRepairTime() {
            return uncertainRepairTime;
        }

        public void setUncertainRepairTime(int uncertainRepairTime) {
            this.uncertainRepairTime = uncertainRepairTime;
        }

        public int getUnContactCustomer() {
            return unContactCustomer;
        }

        public void setUnContactCustomer(int unContactCustomer) {
            this.unContactCustomer = unContactCustomer;
        }

        public int getExternalAreaCar() {
            return externalAreaCar;
        }

        public void setExternalAreaCar(int externalAreaCar) {
            this.externalAreaCar = externalAreaCar;
        }

        public int getBothSideAccident() {
            return bothSideAccident;
        }

        public void setBothSideAccident(int bothSideAccident) {
            this.bothSideAccident = bothSideAccident;
        }

        public int getRepairTime() {
            return repairTime;
        }

        public void setRepairTime(int repairTime) {
            this.repairTime = repairTime;
        }
    }

    /**
     * One row per insurance company, named by insCompany and insCompanyCode. The class does not
     * tie productRatio to the premium or repair values, so the ratio is stored as given, not
     * derived from them.
     */
    public static class ProductionRatiosBean {

        /**
         * Both identifying strings are null until set. The class has no equals or hashCode, so two
         * rows with identical contents are still unequal under Object's identity equality.
         */
        private String insCompany;
        private String insCompanyCode;
        /**
         * Amount fields are doubles, so sums formed before storing carry binary rounding; for
         * example, 0.1 + 0.2 is stored as 0.30000000000000004.
         */
        private double newInsPremium;
        /**
         * Held exactly as passed. Nothing here scales it, so whether it is a fraction or a
         * percentage depends on the code that sets it.
         */
        private double productRatio;
        private double renewInsPremium;
        private double repairValue;
        private double sendRepairValue;

        public String getInsCompany() {
            return insCompany;
        }

        public void setInsCompany(String insCompany) {
            this.insCompany = insCompany;
        }

        public String getInsCompanyCode() {
            return insCompanyCode;
        }

        public void setInsCompanyCode(String insCompanyCode) {
            this.insCompanyCode = insCompanyCode;
        }

        public double getNewInsPremium() {
            return newInsPremium;
        }

        public void setNewInsPremium(double newInsPremium) {
            this.newInsPremium = newInsPremium;
        }

        public double getProductRatio() {
            return productRatio;
        }

        public void setProductRatio(double productRatio) {
            this.productRatio = productRatio;
        }

        public double getRenewInsPremium() {
            return renewInsPremium;
        }

        public void setRenewInsPremium(double renewInsPremium) {
            this.renewInsPremium = renewInsPremium;
        }

        public double getRepairValue() {
            return repairValue;
        }

        public void setRepairValue(double repairValue) {
            this.repairValue = repairValue;
        }

        public double getSendRepairValue() {
            return sendRepairValue;
        }

        public void setSendRepairValue(double sendRepairValue) {
            this.sendRepairValue = sendRepairValue;
        }
    }

    /**
     * Per-dealer row mixing raw counts (int), ratios (double) and two values of type Object.
     * Several ratio fields sit beside a matching count field, but no method computes one from the
     * other, so they can disagree if set inconsistently.
     */
    public static class DealerInfosBean {

        /**
         * Nothing in this class looks a row up; a dealer row is identified only by how callers use
         * dealerCode, dealerName and shortName.
         */
        private String dealerCode;
        private String dealerName;
        /**
         * Counts start at 0 and are never incremented here. The only way to change one is its
         * setter, which replaces the value outright.
         */
        private int repairCount;
        private int noFollowedUp;
        private int waitForStore;
        private int arrivedStore;
        private int repairFailure;
        private int respond5min;
        private int respond5To10min;
        private int respond10min;
        private int uncertainRepairTime;
        private int unContactCustomer;
        private int externalAreaCar;
        private int bothSideAccident;
        private int repairTime;
        /**
         * These two ratio fields have no count beside them. Like the other doubles, they default
         * to 0.0, so an unset ratio is indistinguishable from a computed zero.
         */
        private double sendRepairTotalRatio;
        private double returnRepairTotalRatio;
        private int thirdPartyCarCount;
        private double thirdPartyCarRatio;
        private int arrivedStoreCount;
        private double arrivedStoreRatio;
        private int repairCompletionCount;
        private double repairCompletionRatio;
        private double arrivedStoreRepairRatio;
        private int respondCount;
        private double respondRatio;
        /**
         * Stored as an int, so an average worked out in floating point must be narrowed by the
         * caller; for example, 7.8 becomes 7 under a plain cast.
         */
        private int averageRespondTime;
        /**
         * Declared as Object, so it can hold a number, a string or null, and the getter returns it
         * untyped. Readers must check or cast the runtime type before treating it as a number.
         */
        private Object repairOutputValue;
        private Object averageOutputValue;
        /**
         * Declared after the other fields while its accessors come first; field and method order
         * has no effect on behavior here.
         */
        private String shortName;

        /**
         * shortName stays null for rows where no caller sets it, so display code that falls back
         * to dealerName must test for null.
         */
        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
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

        public int getRepairCount() {
            return repairCount;
        }

        public void setRepairCount(int repairCount) {
            this.repairCount = repairCount;
        }

        public int getNoFollowedUp() {
            return noFollowedUp;
        }

        public void setNoFollowedUp(int noFollowedUp) {
            this.noFollowedUp = noFollowedUp;
        }

        public int getWaitForStore() {
            return waitForStore;
        }

        public void setWaitForStore(int waitForStore) {
            this.waitForStore = waitForStore;
        }

        public int getArrivedStore() {
            return arrivedStore;
        }

        public void setArrivedStore(int arrivedStore) {
            this.arrivedStore = arrivedStore;
        }

        public int getRepairFailure() {
            return repairFailure;
        }

        public void setRepairFailure(int repairFailure) {
            this.repairFailure = repairFailure;
        }

        public int getRespond5min() {
            return respond5min;
        }

        public void setRespond5min(int respond5min) {
            this.respond5min = respond5min;
        }

        public int getRespond5To10min() {
            return respond5To10min;
        }

        public void setRespond5To10min(int respond5To10min) {
            this.respond5To10min = respond5To10min;
        }

        public int getRespond10min() {
            return respond10min;
        }

        public void setRespond10min(int respond10min) {
            this.respond10min = respond10min;
        }

        public int getUncertainRepairTime() {
            return uncertainRepairTime;
        }

        public void setUncertainRepairTime(int uncertainRepairTime) {
            this.uncertainRepairTime = uncertainRepairTime;
        }

        public int getUnContactCustomer() {
            return unContactCustomer;
        }

        public void setUnContactCustomer(int unContactCustomer) {
            this.unContactCustomer = unContactCustomer;
        }

        public int getExternalAreaCar() {
            return externalAreaCar;
        }

        public void setExternalAreaCar(int externalAreaCar) {
            this.externalAreaCar = externalAreaCar;
        }

        public int getBothSideAccident() {
            return bothSideAccident;
        }

        public void setBothSideAccident(int bothSideAccident) {
            this.bothSideAccident = bothSideAccident;
        }

        public int getRepairTime() {
            return repairTime;
        }

        public void setRepairTime(int repairTime) {
            this.repairTime = repairTime;
        }

        public double getSendRepairTotalRatio() {
            return sendRepairTotalRatio;
        }

        public void setSendRepairTotalRatio(double sendRepairTotalRatio) {
            this.sendRepairTotalRatio = sendRepairTotalRatio;
        }

        public double getReturnRepairTotalRatio() {
            return returnRepairTotalRatio;
        }

        public void setReturnRepairTotalRatio(double returnRepairTotalRatio) {
            this.returnRepairTotalRatio = returnRepairTotalRatio;
        }

        public int getThirdPartyCarCount() {
            return thirdPartyCarCount;
        }

        public void setThirdPartyCarCount(int thirdPartyCarCount) {
            this.thirdPartyCarCount = thirdPartyCarCount;
        }

        public double getThirdPartyCarRatio() {
            return thirdPartyCarRatio;
        }

        public void setThirdPartyCarRatio(double thirdPartyCarRatio) {
            this.thirdPartyCarRatio = thirdPartyCarRatio;
        }

        public int getArrivedStoreCount() {
            return arrivedStoreCount;
        }

        public void setArrivedStoreCount(int arrivedStoreCount) {
            this.arrivedStoreCount = arrivedStoreCount;
        }

        public double getArrivedStoreRatio() {
            return arrivedStoreRatio;
        }

        public void setArrivedStoreRatio(double arrivedStoreRatio) {
            this.arrivedStoreRatio = arrivedStoreRatio;
        }

        public int getRepairCompletionCount() {
            return repairCompletionCount;
        }

        public void setRepairCompletionCount(int repairCompletionCount) {
            this.repairCompletionCount = repairCompletionCount;
        }

        public double getRepairCompletionRatio() {
            return repairCompletionRatio;
        }

        public void setRepairCompletionRatio(double repairCompletionRatio) {
            this.repairCompletionRatio = repairCompletionRatio;
        }

        public double getArrivedStoreRepairRatio() {
            return arrivedStoreRepairRatio;
        }

        public void setArrivedStoreRepairRatio(double arrivedStoreRepairRatio) {
            this.arrivedStoreRepairRatio = arrivedStoreRepairRatio;
        }

        public int getRespondCount() {
            return respondCount;
        }

        public void setRespondCount(int respondCount) {
            this.respondCount = respondCount;
        }

        public double getRespondRatio() {
            return respondRatio;
        }

        public void setRespondRatio(double respondRatio) {
            this.respondRatio = respondRatio;
        }

        public int getAverageRespondTime() {
            return averageRespondTime;
        }

        public void setAverageRespondTime(int averageRespondTime) {
            this.averageRespondTime = averageRespondTime;
        }

        /**
         * Returns the stored object without conversion, so a cast to a numeric type throws
         * ClassCastException if a different type was set.
         */
        public Object getRepairOutputValue() {
            return repairOutputValue;
        }

        public void setRepairOutputValue(Object repairOutputValue) {
            this.repairOutputValue = repairOutputValue;
        }

        public Object getAverageOutputValue() {
            return averageOutputValue;
        }

        public void setAverageOutputValue(Object averageOutputValue) {
            this.averageOutputValue = averageOutputValue;
        }
    }

    /**
     * Per-insurer counters: a task total, then three pairs that each match a count with an
     * arrived-store count. The class does not enforce that an arrived-store count stays at or
     * below its partner, nor that the pairs sum to totalTaskCount.
     */
    public static class InsurerInfosBean {

        /**
         * Named insureCode, unlike insCompanyCode in ProductionRatiosBean. The two classes share
         * no type or method, so nothing here matches rows by code.
         */
        private String insureCode;
        /**
         * Defaults to 0, and this class performs no division, so callers who divide another
         * counter by it to form a ratio must handle the zero case themselves.
         */
        private int totalTaskCount;
        private int sendRepairCount;
        private int sendRepairArrivedStoreCount;
        private int returnRepairCount;
        private int returnRepairArrivedStoreCount;
        private int thirdPartyCarCount;
        private int thirdPartyCarArrivedStoreCount;

        public String getInsureCode() {
            return insureCode;
        }

        public void setInsureCode(String insureCode) {
            this.insureCode = insureCode;
        }

        public int getTotalTaskCount() {
            return totalTaskCount;
        }

        public void setTotalTaskCount(int totalTaskCount) {
            this.totalTaskCount = totalTaskCount;
        }

        public int getSendRepairCount() {
            return sendRepairCount;
        }

        public void setSendRepairCount(int sendRepairCount) {
            this.sendRepairCount = sendRepairCount;
        }

        public int getSendRepairArrivedStoreCount() {
            return sendRepairArrivedStoreCount;
        }

        public void setSendRepairArrivedStoreCount(int sendRepairArrivedStoreCount) {
            this.sendRepairArrivedStoreCount = sendRepairArrivedStoreCount;
        }

        public int getReturnRepairCount() {
            return returnRepairCount;
        }

        public void setReturnRepairCount(int returnRepairCount) {
            this.returnRepairCount = returnRepairCount;
        }

        public int getReturnRepairArrivedStoreCount() {
            return returnRepairArrivedStoreCount;
        }

        public void setReturnRepairArrivedStoreCount(int returnRepairArrivedStoreCount) {
            this.returnRepairArrivedStoreCount = returnRepairArrivedStoreCount;
        }

        public int getThirdPartyCarCount() {
            return thirdPartyCarCount;
        }

        public void setThirdPartyCarCount(int thirdPartyCarCount) {
            this.thirdPartyCarCount = thirdPartyCarCount;
        }

        public int getThirdPartyCarArrivedStoreCount() {
            return thirdPartyCarArrivedStoreCount;
        }

        /**
         * Like every setter here, it overwrites the previous value and keeps no history.
         */
        public void setThirdPartyCarArrivedStoreCount(int thirdPartyCarArrivedStoreCount) {
            this.thirdPartyCarArrivedStoreCount = thirdPartyCarArrivedStoreCount;
        }
    }
}
