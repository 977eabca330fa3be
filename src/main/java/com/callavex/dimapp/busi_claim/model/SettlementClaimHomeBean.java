/*
 * Groups three integer counters with one SettlementClaimListBean result as a plain mutable holder.
 * The counters read 0 and caseTaskResult reads null until set, and the getter returns the stored
 * SettlementClaimListBean object itself, so changes made through it show in this bean.
 */
package com.callavex.dimapp.busi_claim.model;

public class SettlementClaimHomeBean {
    private int countDoding;
    private int countNewTask;
    private int countSubmit;
    /**
     * Written with its fully qualified name even though it is in the same package, so no import is
     * needed.
     */
    private com.callavex.dimapp.busi_claim.model.SettlementClaimListBean caseTaskResult;

    public com.callavex.dimapp.busi_claim.model.SettlementClaimListBean getCaseTaskResult() {
        return caseTaskResult;
    }

    public void setCaseTaskResult(com.callavex.dimapp.busi_claim.model.SettlementClaimListBean caseTaskResult) {
        this.caseTaskResult = caseTaskResult;
    }

    public int getCountDoding() {
        return countDoding;
    }

    public void setCountDoding(int countDoding) {
        this.countDoding = countDoding;
    }

    public int getCountNewTask() {
        return countNewTask;
    }

    public void setCountNewTask(int countNewTask) {
        this.countNewTask = countNewTask;
    }

    public int getCountSubmit() {
        return countSubmit;
    }

    public void setCountSubmit(int countSubmit) {
        this.countSubmit = countSubmit;
    }



}
