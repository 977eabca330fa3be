/*
 * Data holder with accessors for an entrance list, a held coupon count and a repair count. The
 * counts are 0 and the list is null until their setters run.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

public class AftermarketHomeBean {

    private AftermarketListBean entrances;
    private int holdCouponCount;
    private int repairCount;

    public AftermarketListBean getEntrances() {
        return entrances;
    }

    public void setEntrances(AftermarketListBean entrances) {
        this.entrances = entrances;
    }

    public int getHoldCouponCount() {
        return holdCouponCount;
    }

    public void setHoldCouponCount(int holdCouponCount) {
        this.holdCouponCount = holdCouponCount;
    }

    public int getRepairCount() {
        return repairCount;
    }

    public void setRepairCount(int repairCount) {
        this.repairCount = repairCount;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing AftermarketHomeBean instance; it
     * only fixes the list element type to AftermarketBean.
     */
    public class AftermarketListBean extends BaseListResponse<AftermarketBean>{}
}
