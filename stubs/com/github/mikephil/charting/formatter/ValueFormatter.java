// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer not served by any registry:
// only the members this app calls, keeping the data it is given and drawing a plain chart.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

/** Turns chart values into the text drawn for them; subclasses override what they need. */
public abstract class ValueFormatter {

    /** The text for a plain value; every other method falls back to it. */
    public String getFormattedValue(float value) {
        // Formats with grouping and one decimal, so 1234.56f gives "1,234.6", unlike
        // MPAndroidChart's base class, which returns String.valueOf(value).
        return new DecimalFormat("###,###,##0.0").format(value);
    }

    /** An axis label for the value at that axis position. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** The text drawn for a line chart point. */
    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }

    /** The text drawn for a pie slice (value is a percentage when the chart uses percent values). */
    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
