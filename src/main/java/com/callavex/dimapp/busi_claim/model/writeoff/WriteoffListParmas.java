/*
 * Query parameters for the write-off order and claim lists. It adds a dealer code and a status
 * filter to the inherited paging fields, and both stay null until set.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

import com.callavex.dimapp.main.base.model.BaseListParams;

/**
 * 核销订单、索赔列表查询参数
 */
public class WriteoffListParmas extends BaseListParams {

    private String dealerCode;
    private String status;

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
