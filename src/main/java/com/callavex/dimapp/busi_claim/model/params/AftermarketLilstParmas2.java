/*
 * Request parameters for the after-sales reminder list. It adds only a list-category string to the
 * inherited paging fields, and that string stays null until set.
 */
package com.callavex.dimapp.busi_claim.model.params;

import com.callavex.dimapp.main.base.model.BaseListParams;

/**
 * 售后进店提醒列表参数：queryType 为列表类别（如 COUPON）
 */
public class AftermarketLilstParmas2 extends BaseListParams {

    private String queryType;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
