/*
 * Takes measuring and drawing from FlowTagView unchanged.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Display-only tags (e.g. coupons of a list row): laid out like FlowTagView but not selectable,
 * so taps pass through to the row.
 */
public class CustomFlowTagView extends FlowTagView {

    public CustomFlowTagView(Context context) {
        super(context);
    }

    public CustomFlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlowTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super leaves ACTION_DOWN unconsumed, so the rest of the
        // gesture goes to the parent and the pressed and selected positions and the tag listener
        // are never used.
        return false;
    }
}
