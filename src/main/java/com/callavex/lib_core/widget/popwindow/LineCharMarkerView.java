/*
 * Chart marker for MPAndroidChart line charts that shows the highlighted point's month, its
 * attached data and a renewal rate, placed centred above the point.
 */
package com.callavex.lib_core.widget.popwindow;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.callavex.lib_core.R;

public class LineCharMarkerView extends MarkerView {
    private TextView tvContent;

    public LineCharMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        tvContent = findViewById(R.id.tvContent);

    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // Adds 1 to x, so an entry at x 0 shows as month 1; the y value is printed unformatted.
        tvContent.setText((int) (entry.getX() + 1) + "月\n"+entry.getData()+"续保率:"  + entry.getY());
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
