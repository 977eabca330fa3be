// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer not served by any registry:
// only the members this app calls, keeping the data it is given and drawing a plain chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

/** A chart with x/y axes whose data can be looked up by x value. */
public interface BarLineScatterCandleBubbleDataProvider {
    ChartData<?> getData();
}
