/*
 * Plain holder for a repair amount kept as text and a remark. It applies no fallbacks, so unset
 * getters return null.
 */
package com.callavex.dimapp.busi_claim.model;

public class RepirtValueBean {

    private String repairValue;
    private String remark;

    public String getRepairValue() {
        return repairValue;
    }

    public void setRepairValue(String repairValue) {
        this.repairValue = repairValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
