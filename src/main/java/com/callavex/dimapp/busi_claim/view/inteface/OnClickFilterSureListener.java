package com.callavex.dimapp.busi_claim.view.inteface;

import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;

/**
 * Callback that receives the claim filter parameters once the user confirms a filter.
 */
public interface OnClickFilterSureListener {

    //确定筛选
    public void onClickFilterSure(CliamHomeParams params);
}
