package com.callavex.dimapp.busi_claim.view.inteface;

import android.view.View;

/**
 * Callback run after a pager page view is inflated, with its position.
 */
public interface OnViewPagerInitItemViewListener {

    public void onInstantiateItemComplete(int position, View view);
}
