/*
 * Close bar for the image viewer: attach inflates it into the parent, and its button calls dismiss
 * on the Transferee stored by onShow. onShow needs attach to have run first, while onHide and
 * onRemove do nothing before attach.
 */
package com.image.tilibrary.style;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.image.tilibrary.transfer.Transferee;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.R;

/**
 * 备注：该控件的目的，是为了提供返回操作的标题栏
 */

public class BackIndexIndicator implements IBackIndicator {
    private View view;
    private Transferee transferee;

    @Override
    public void attach(FrameLayout parent) {
        view = View.inflate(parent.getContext(), R.layout.images_title_bar_layout, null);
        ImageView squareView = (ImageView) view.findViewById(R.id.close_btn);
        squareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // transferee is set only in onShow, so this tap relies on onShow having run.
                transferee.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Added with the parent's default layout params, unlike the action bar, which is pinned
        // bottom-centre.
        parent.addView(view);
    }

    @Override
    public void onShow(ViewPager mPager, Transferee transferee) {
        view.setVisibility(View.VISIBLE);
        this.transferee = transferee;
    }

    @Override
    public void onHide() {
        if (view == null) return;
        view.setVisibility(View.GONE);
    }

    @Override
    public void onRemove() {
        if (view == null) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
