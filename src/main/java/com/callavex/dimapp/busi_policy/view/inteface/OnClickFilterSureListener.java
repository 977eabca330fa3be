/*
 * Callback that hands the chosen car-brand filter parameters to the listener when a filter is
 * confirmed.
 */
package com.callavex.dimapp.busi_policy.view.inteface;

import com.callavex.dimapp.busi_policy.model.params.QueryCarBrandParams;

public interface OnClickFilterSureListener {

    void onClickFilterSure(QueryCarBrandParams filterBoskaCar);
}
