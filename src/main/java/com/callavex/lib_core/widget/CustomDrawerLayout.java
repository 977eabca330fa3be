/*
 * Rewrites both measure specs as EXACTLY before passing them to DrawerLayout. A bounded size is
 * kept as it is, while an unspecified mode or a size of 0 is replaced by the display's width or
 * height in pixels.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout that can be measured with wrap_content or unspecified sizes (DrawerLayout itself
 * requires exact sizes and throws otherwise): it then takes the size it is offered, or the
 * screen size.
 */
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example: inside a vertical ScrollView the height spec is UNSPECIFIED, so the layout is
        // measured at the display height; an AT_MOST spec of 900 becomes EXACTLY 900, which fills
        // the bound instead of wrapping the content.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || height == 0) {
            height = getResources().getDisplayMetrics().heightPixels;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
