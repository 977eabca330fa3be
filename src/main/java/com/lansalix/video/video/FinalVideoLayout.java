/*
 * Sizes a video container to a 4:3 box by default, or to the full height it is offered in
 * full-screen mode. onMeasure takes its width from the parent's spec, derives the height, and
 * remeasures the children with both values fixed as EXACTLY. setFullScreen flips the mode and also
 * swaps the layout height between MATCH_PARENT and WRAP_CONTENT.
 */
package com.lansalix.video.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FinalVideoLayout extends RelativeLayout {
    private boolean mFullScreen = false;

    public FinalVideoLayout(Context context) {
        super(context);
    }

    public FinalVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinalVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec size for AT_MOST and EXACTLY, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width = getMeasuredWidth();
        int height;
        if(mFullScreen) {
            height = this.getMeasuredHeight();
        } else {
            // Integer math truncates: a width of 1080 gives 810, and a width of 1001 gives 750.
            height = width * 3 / 4;
        }
        width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setFullScreen(boolean mFullScreen) {
        this.mFullScreen = mFullScreen;

        // Requires existing layout params, so call it only once the view has a parent;
        // requestLayout runs only when the height actually changes.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if(this.mFullScreen) {
            if(layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.setLayoutParams(layoutParams);
                requestLayout();
            }
        } else {
            if(layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.setLayoutParams(layoutParams);
                requestLayout();
            }
        }
    }
}
