package com.callavex.lib_core.dropmenu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * 筛选列表的条目: a checkable text row; the checked row shows in the accent colour on a light
 * blue background.
 */
public class FilterCheckedTextView extends AppCompatCheckedTextView {
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_CHECKED = Color.parseColor("#2A9DFF");
    private static final int BG_CHECKED = Color.parseColor("#EAF5FF");

    public FilterCheckedTextView(Context context) {
        this(context, null);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{COLOR_CHECKED, COLOR_NORMAL}));
        int h = dp(16);
        int v = dp(12);
        setPadding(h, v, h, v);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setBackgroundColor(checked ? BG_CHECKED : Color.WHITE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
