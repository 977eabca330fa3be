// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer not served by any registry:
// only the members this app calls, keeping the data it is given and drawing a plain chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** A pie chart's data: one data set. */
public class PieData extends ChartData<IPieDataSet> {

    public PieData() {
        super();
    }

    public PieData(IPieDataSet dataSet) {
        super();
        mDataSets.add(dataSet);
    }

    public IPieDataSet getDataSet() {
        // Gives null with no data set, where MPAndroidChart's get(0) throws.
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
