// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer not served by any registry:
// only the members this app calls, keeping the data it is given and drawing a plain chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** A line chart with an x axis and left/right y axes. */
public class LineChart extends Chart<LineData> implements BarLineScatterCandleBubbleDataProvider {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        mHighlighter = new ChartHighlighter<>(this);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHighlighter = new ChartHighlighter<>(this);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHighlighter = new ChartHighlighter<>(this);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : Float.MAX_VALUE;
        float xMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : -Float.MAX_VALUE;
        // The y range always comes from the left axis and all data sets. MPAndroidChart scales
        // each set against the axis it depends on and also draws grid lines and y labels.
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Float.MAX_VALUE;
        float yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!mXAxis.isAxisMinCustom()) xMin = Math.min(xMin, e.getX());
                if (!mXAxis.isAxisMaxCustom()) xMax = Math.max(xMax, e.getX());
                if (!mAxisLeft.isAxisMinCustom()) yMin = Math.min(yMin, e.getY());
                if (!mAxisLeft.isAxisMaxCustom()) yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax || yMin > yMax) {
            canvas.drawText(getNoDataText(), getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float pad = mTextPaint.getTextSize() * 2;
        float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        float xSpan = xMax == xMin ? 1f : xMax - xMin, ySpan = yMax == yMin ? 1f : yMax - yMin;
        // Labels fall on every granularity step from xMin, at least 1 apart, and the label count
        // is ignored. MPAndroidChart spaces about label-count labels, never closer than the
        // granularity.
        for (float x = xMin; x <= xMax; x += Math.max(1f, mXAxis.getGranularity())) {
            canvas.drawText(mXAxis.getFormattedLabel(x), pad + (x - xMin) / xSpan * w, getHeight() - pad / 3, mTextPaint);
        }
        for (ILineDataSet set : mData.getDataSets()) {
            // The line and its circles both take the set's first colour. MPAndroidChart draws the
            // circles in the set's circle colours.
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pad + (e.getX() - xMin) / xSpan * w, y = pad + h - (e.getY() - yMin) / ySpan * h;
                if (i > 0) canvas.drawLine(px, py, x, y, mLinePaint);
                canvas.drawCircle(x, y, set.getCircleRadius() * getResources().getDisplayMetrics().density, mLinePaint);
                px = x;
                py = y;
            }
        }
        if (valuesToHighlight()) {
            Highlight high = mIndicesToHighlight[0];
            Entry e = getEntryForHighlight(high);
            if (e != null) {
                drawMarker(canvas, e, high, pad + (e.getX() - xMin) / xSpan * w, pad + h - (e.getY() - yMin) / ySpan * h);
            }
        }
    }
}
