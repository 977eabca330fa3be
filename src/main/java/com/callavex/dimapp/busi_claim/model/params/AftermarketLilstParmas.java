/*
 * Request parameters for the after-sales store-visit reminder home page, adding a visit time range
 * to the paging fields inherited from BaseListParams.
 */
package com.callavex.dimapp.busi_claim.model.params;

import com.callavex.dimapp.main.base.model.BaseListParams;

/**
 * 售后进店提醒首页参数：进店时间范围（毫秒）
 */
public class AftermarketLilstParmas extends BaseListParams {

    /**
     * Epoch milliseconds. These are primitives, so an unset bound is 0 rather than null.
     */
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
