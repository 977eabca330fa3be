package com.callavex.dimapp.busi_claim.view.inteface;

import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;

/**
 * Callback that receives the settlement claim filter parameters once the user confirms a filter.
 */
public interface OnClickSettlementClaimFilterSureListener {

    //确定筛选
    public void onClickFilterSure(SettlementClaimParams params);
}
