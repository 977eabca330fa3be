/*
 * Finds the tip and image of an error page once, by the ids shared with the other tip pages, and
 * keeps them for bind.
 */
package com.callavex.lib_core.statelayout.holder;

import android.view.View;
import android.widget.ImageView;

import com.callavex.lib_core.R;

/**
 * 错误页面: the tip text and the image of the page.
 */
public class ErrorViewHolder extends BaseHolder {

    public ImageView ivImg;

    public ErrorViewHolder(View view) {
        tvTip = view.findViewById(R.id.lib_core_state_tip);
        ivImg = view.findViewById(R.id.lib_core_state_img);
    }
}
