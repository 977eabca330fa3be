/*
 * Formats chart axis values as whole percentages by truncating toward zero: 29.9 becomes "29%",
 * and -0.5 becomes "0%".
 */
package com.callavex.lib_core.widget;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 续保率折线图纵轴刻度：整数百分比，如 "30%"
 */
public class LineCharValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return (int) value + "%";
    }
}
