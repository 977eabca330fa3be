/*
 * Finds only the tip view of the loading page, so bind has no image to set there.
 */
package com.callavex.lib_core.statelayout.holder;

import android.view.View;

import com.callavex.lib_core.R;

/**
 * 加载页面: only the tip text under the spinner.
 */
public class LoadingViewHolder extends BaseHolder {

    public LoadingViewHolder(View view) {
        tvTip = view.findViewById(R.id.lib_core_state_tip);
    }
}
