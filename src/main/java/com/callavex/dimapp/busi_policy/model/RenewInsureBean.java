/*
 * Holds renewal-quote options for a task: its end date, whether a quote can be made, its status,
 * and one RenewInsurerMOListBean per insurer offer. Each offer carries the insurer, an order
 * number, whether it was the previous insurer, a premium and a list of AgreementBean entries. The
 * offer's two agreement-code getters fall back to the first AgreementBean's code whenever their
 * own value is empty, so the order of that list decides the default until a code is set.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class RenewInsureBean {
    /**
     * taskId
     */
    @Expose
    private int taskId;

    @Expose
    private String endDate;


    /**
     * Primitive boolean, so an absent value reads false; it is read through isCanQuote.
     */
    @Expose
    private boolean canQuote;

    @Expose
    private String taskStatus;

    @Expose
    private List<RenewInsurerMOListBean> insurerAgreements;



    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setCanQuote(boolean canQuote) {
        this.canQuote = canQuote;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isCanQuote() {
        return canQuote;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public List<RenewInsurerMOListBean> getInsurerAgreements() {
        return insurerAgreements;
    }

    public void setInsurerAgreements(List<RenewInsurerMOListBean> insurerAgreements) {
        this.insurerAgreements = insurerAgreements;
    }

    public static class RenewInsurerMOListBean {
        private String agreementCode;


        @Expose
        private String insurer;
        @Expose
        private String orderNo;
        /**是否保上年保险公司*/
        @Expose
        private boolean lastInsurer;
        /**保费*/
        @Expose
        private String premium;
        /**下级 代理人列表*/
        private List<AgreementBean> agreements;

        /**选择的协议代码*/
        private String selectAgreementCode ;

        /**
         * When agreements is null or empty, the stored value comes back as is, possibly null or
         * empty. The fallback is worked out on each call and never saved: with selectAgreementCode
         * unset and agreement codes ["A1", "B2"] it returns "A1", and it returns "B2" once the
         * list is reordered.
         */
        public String getSelectAgreementCode() {
            // Falls back to the first agreement's code when nothing is selected
            if (StringUtil.isEmpty(selectAgreementCode) && (null !=agreements && agreements.size() > 0)){
                return agreements.get(0).getAgreementCode();
            }
            return selectAgreementCode;
        }

        public void setSelectAgreementCode(String selectAgreementCode) {
            this.selectAgreementCode = selectAgreementCode;
        }

        /**
         * Same fallback as getSelectAgreementCode but on a separate field, so
         * setSelectAgreementCode("B2") does not change what this returns; it keeps following the
         * first agreement until setAgreementCode is called.
         */
        public String getAgreementCode() {
            if (StringUtil.isEmpty(agreementCode) && (null !=agreements && agreements.size() > 0)){
                return agreements.get(0).getAgreementCode();
            }
            return agreementCode;
        }

        public void setAgreementCode(String agreementCode) {
            this.agreementCode = agreementCode;
        }

        public List<AgreementBean> getAgreements() {
            return agreements;
        }

        public void setAgreements(List<AgreementBean> agreements) {
            this.agreements = agreements;
        }

        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public boolean isLastInsurer() {
            return lastInsurer;
        }

        public void setLastInsurer(boolean lastInsurer) {
            this.lastInsurer = lastInsurer;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPremium() {
            return premium;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

    }


    /**
     * An inner class, not static, so each instance is tied to an enclosing RenewInsureBean and is
     * created in code as outer.new AgreementBean().
     */
    public class AgreementBean {
        private String insurerAgentName;
        /**显示的代理人名称*/
        private String agreementName;
        /**渠道处理人员编码*/
        private String dealerCode;
        /**下级公司编码*/
        private String insurer;
        /**协议编码*/
        private String agreementCode;

        public String getInsurerAgentName() {
            return insurerAgentName;
        }

        public void setInsurerAgentName(String insurerAgentName) {
            this.insurerAgentName = insurerAgentName;
        }

        public String getAgreementName() {
            return agreementName;
        }

        public void setAgreementName(String agreementName) {
            this.agreementName = agreementName;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public String getAgreementCode() {
            return agreementCode;
        }

        public void setAgreementCode(String agreementCode) {
            this.agreementCode = agreementCode;
        }
    }

}
