/*
 * Paged response for write-off monthly bills. BaseListResponse supplies the paging wrapper, and
 * BillBean is the type of each element in its list. Each BillBean carries one monthly bill's
 * fields exactly as the server sends them, with no conversion here.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * 核销账单分页列表
 */
public class BillListResonse extends BaseListResponse<BillListResonse.BillBean> {


    /**
     * Declared static so it can be created without an enclosing BillListResonse instance, which a
     * JSON deserializer needs.
     */
    public static class BillBean {

        private int monthlyBillId;
        /**
         * A double, so display code must handle binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double totalAmount;
        /**
         * Year and month arrive as separate strings, so sorting or labelling by period means
         * combining them, either as numbers or as zero-padded text.
         */
        private String billYear;
        private String billMonth;
        private String vouchersName;
        private String createTime;
        /**
         * The count is text rather than a number, so any arithmetic on it needs parsing and null
         * handling.
         */
        private String totalNum;
        private String status;

        public int getMonthlyBillId() {
            return monthlyBillId;
        }

        public void setMonthlyBillId(int monthlyBillId) {
            this.monthlyBillId = monthlyBillId;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getBillYear() {
            return billYear;
        }

        public void setBillYear(String billYear) {
            this.billYear = billYear;
        }

        public String getBillMonth() {
            return billMonth;
        }

        public void setBillMonth(String billMonth) {
            this.billMonth = billMonth;
        }

        public String getVouchersName() {
            return vouchersName;
        }

        public void setVouchersName(String vouchersName) {
            this.vouchersName = vouchersName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
