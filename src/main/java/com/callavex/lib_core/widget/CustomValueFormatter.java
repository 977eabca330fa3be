/*
 * Gives a pie chart its labels: getPieLabel prefers the data attached to each PieEntry, turned
 * into text by String.valueOf, and otherwise formats the value as a percentage.
 */
package com.callavex.lib_core.widget;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 饼图扇区旁的文字：扇区带的说明（PieEntry 的 data，如 "送修：3,到店：2"、"人保:5"、战败台次），
 * 没有说明时显示百分比。data 不一定是字符串。
 */
public class CustomValueFormatter extends ValueFormatter {

    /**
     * Shows at least one integer digit and exactly one decimal, grouped by threes: 1234.56 shows
     * as "1,234.6 %" and 0 as "0.0 %"; the separators follow the default locale.
     */
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        if (pieEntry != null && pieEntry.getData() != null) {
            return String.valueOf(pieEntry.getData());
        }
        return getFormattedValue(value);
    }
}
