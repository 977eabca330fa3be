/*
 * Paged request parameters for today's renewal details. Paging fields come from BaseListParams,
 * and this class only adds the dealer and user codes that narrow the list.
 */
package com.callavex.dimapp.busi_report.model;

import com.callavex.dimapp.main.base.model.BaseListParams;

/**
 * 今日续保明细请求参数（分页），按经销商和专员筛选
 */
public class PolicyReprotTodayParams extends BaseListParams {

    private String dealerCode;
    private String userCode;

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
