/*
 * Models a write-off order response: a returned count, the settlements list, and total, settled
 * and unsettled amounts. The settlements field is a WriteoffOrderList, which takes its contents
 * from BaseListResponse typed with WriteoffOrderBean. Each row is one order with its settlement
 * id, write-off code, status, amounts, claim and vehicle fields, and many dealer, reward and count
 * fields held as Object. Each row also carries a selection flag that does not appear in the doc
 * comment. Both nested types are inner, non-static classes, so each of their instances is tied to
 * an outer WriteoffOrderResponseBean.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

import java.util.List;

public class WriteoffOrderResponseBean {


    /**
     * settlements : {"rows":[{"claimNo":"DY2021101300001034","lossDate":"2021-10-13","lossPrice":3000,"productCategory":"深圳车险产品编码","settlementId":1124,"status":"未核销","totalLossFlag":"1","vouchersNo":"","writeCode":"15085F0E","writeOffTime":"2021-10-13 10:55:56"}]}
     * total_amount :
     * total_settled_amount :
     * total_unsettled_amount :
     */
    private int returnedNum;
    /**
     * Null until set. The doc comment above shows this object wrapping a rows array of orders;
     * where those rows live is decided by BaseListResponse, not here.
     */
    private WriteoffOrderList settlements;
    /**
     * The three totals are doubles, so money sums carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004. Each total reads 0.0 until it is set.
     */
    private double totalAmount;
    private double totalSettledAmount;
    private double totalUnsettledAmount;

    public WriteoffOrderList getSettlements() {
        return settlements;
    }

    public void setSettlements(WriteoffOrderList settlements) {
        this.settlements = settlements;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalSettledAmount() {
        return totalSettledAmount;
    }

    public void setTotalSettledAmount(double totalSettledAmount) {
        this.totalSettledAmount = totalSettledAmount;
    }

    public double getTotalUnsettledAmount() {
        return totalUnsettledAmount;
    }

    public void setTotalUnsettledAmount(double totalUnsettledAmount) {
        this.totalUnsettledAmount = totalUnsettledAmount;
    }

    /**
     * An int that reads 0 until set; the doc comment above has no key matching this field.
     */
    public int getReturnedNum() {
        return returnedNum;
    }

    public void setReturnedNum(int returnedNum) {
        this.returnedNum = returnedNum;
    }


    /**
     * Declares no members of its own and only fixes BaseListResponse's type argument to
     * WriteoffOrderBean. Being an inner class, it can only be created through an outer instance,
     * as in outer.new WriteoffOrderList().
     */
    public class WriteoffOrderList extends BaseListResponse<WriteoffOrderBean>{
    }
    /**
     * Inner class, so each order keeps a hidden reference to the WriteoffOrderResponseBean it was
     * created with and cannot be built without one.
     */
    public class WriteoffOrderBean {
        /**
         * Absent from the doc comment's keys; it starts false, and under JavaBeans naming the
         * isSelect()/setSelect pair forms a property called select, while the field is isSelect.
         */
        private boolean isSelect;

        /**
         * amount : 900
         * claimNo : DY2021101300001034
         * lossDate : 2021-10-13
         * lossPrice : 3000
         * productCategory : 深圳车险产品编码
         * settlementId : 1124
         * status : 未核销
         * totalLossFlag : 1
         * vouchersNo :
         * writeCode : 15085F0E
         * writeOffTime : 2021-10-13 10:55:56
         * logoType : null
         * dealerCode : -1
         * dealerName : null
         * dealerTel : -1
         * parValue : null
         * hasAppeal : null
         * requiredImageCount : null
         * dealerUserCode : null
         * score : null
         * rewardPrice : null
         * vouchersCount : null
         * claimAmount : -1
         */

        private int settlementId;
        private String writeCode;
        private String status;
        /**
         * A double, while claimAmount is an int; the doc comment lists amount 900 and claimAmount
         * -1, and the int field cannot hold a fractional claim amount.
         */
        private double amount;
        /**
         * Each Object field keeps whatever value is assigned, and many are null in the doc
         * comment; no cast or conversion happens here, so readers must check for null and for the
         * runtime type before use.
         */
        private Object logoType;
        private Object dealerCode;
        private Object dealerName;
        private Object dealerTel;
        private Object parValue;
        private Object hasAppeal;
        private Object requiredImageCount;
        private Object dealerUserCode;
        private Object score;
        private Object rewardPrice;
        private String productCategory;
        private String claimNo;
        /**
         * lossDate and lossPrice are Object here, though the doc comment shows a date string and
         * the number 3000, and WriteoffCreateParams holds both as String.
         */
        private Object lossDate;
        private Object lossPrice;
        private Object claimantName;
        private Object claimantMobile;
        private Object totalLossFlag;
        private String insurer;
        private Object vouchersCount;
        /**
         * A primitive int, so it reads 0 until set, and the doc comment shows -1 as its value.
         */
        private int claimAmount;
        private String licenseNo;
        /**
         * Kept as text in the doc comment's date-and-time form; nothing here parses or validates
         * it.
         */
        private String writeOffTime;
        private Object vouchersNo;
        private String vouchersName;
        /**
         * A wildcard list: elements come out only as Object, and nothing except null can be added
         * through this type.
         */
        private List<?> resources;
        private String vin;
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getSettlementId() {
            return settlementId;
        }

        public void setSettlementId(int settlementId) {
            this.settlementId = settlementId;
        }

        public String getWriteCode() {
            return writeCode;
        }

        public void setWriteCode(String writeCode) {
            this.writeCode = writeCode;
        }

        public String getVouchersName() {
            return vouchersName;
        }

        public void setVouchersName(String vouchersName) {
            this.vouchersName = vouchersName;
        }

        public Object getVouchersNo() {
            return vouchersNo;
        }

        public void setVouchersNo(Object vouchersNo) {
            this.vouchersNo = vouchersNo;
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

        public String getWriteOffTime() {
            return writeOffTime;
        }

        public void setWriteOffTime(String writeOffTime) {
            this.writeOffTime = writeOffTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public Object getLogoType() {
            return logoType;
        }

        public void setLogoType(Object logoType) {
            this.logoType = logoType;
        }

        public Object getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(Object dealerCode) {
            this.dealerCode = dealerCode;
        }

        public Object getDealerName() {
            return dealerName;
        }

        public void setDealerName(Object dealerName) {
            this.dealerName = dealerName;
        }

        public Object getDealerTel() {
            return dealerTel;
        }

        public void setDealerTel(Object dealerTel) {
            this.dealerTel = dealerTel;
        }

        public Object getParValue() {
            return parValue;
        }

        public void setParValue(Object parValue) {
            this.parValue = parValue;
        }

        public Object getHasAppeal() {
            return hasAppeal;
        }

        public void setHasAppeal(Object hasAppeal) {
            this.hasAppeal = hasAppeal;
        }

        public Object getRequiredImageCount() {
            return requiredImageCount;
        }

        public void setRequiredImageCount(Object requiredImageCount) {
            this.requiredImageCount = requiredImageCount;
        }

        public Object getDealerUserCode() {
            return dealerUserCode;
        }

        public void setDealerUserCode(Object dealerUserCode) {
            this.dealerUserCode = dealerUserCode;
        }

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getRewardPrice() {
            return rewardPrice;
        }

        public void setRewardPrice(Object rewardPrice) {
            this.rewardPrice = rewardPrice;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public String getClaimNo() {
            return claimNo;
        }

        public void setClaimNo(String claimNo) {
            this.claimNo = claimNo;
        }

        public Object getLossDate() {
            return lossDate;
        }

        public void setLossDate(Object lossDate) {
            this.lossDate = lossDate;
        }

        public Object getLossPrice() {
            return lossPrice;
        }

        public void setLossPrice(Object lossPrice) {
            this.lossPrice = lossPrice;
        }

        public Object getClaimantName() {
            return claimantName;
        }

        public void setClaimantName(Object claimantName) {
            this.claimantName = claimantName;
        }

        public Object getClaimantMobile() {
            return claimantMobile;
        }

        public void setClaimantMobile(Object claimantMobile) {
            this.claimantMobile = claimantMobile;
        }

        public Object getTotalLossFlag() {
            return totalLossFlag;
        }

        public void setTotalLossFlag(Object totalLossFlag) {
            this.totalLossFlag = totalLossFlag;
        }

        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public Object getVouchersCount() {
            return vouchersCount;
        }

        public void setVouchersCount(Object vouchersCount) {
            this.vouchersCount = vouchersCount;
        }

        public int getClaimAmount() {
            return claimAmount;
        }

        public void setClaimAmount(int claimAmount) {
            this.claimAmount = claimAmount;
        }

        /**
         * Returns the stored list itself, null until set, with no copy made.
         */
        public List<?> getResources() {
            return resources;
        }

        public void setResources(List<?> resources) {
            this.resources = resources;
        }
    }
}
