// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer not served by any registry:
// only the members this app calls, keeping the data it is given and drawing a plain chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/** A pie (or ring) chart: slices in the data set's colours, a hole and a centre text. */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mRotateEnabled = true;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    /**
     * The texts drawn beside the slices, in slice order: each slice's value (its percentage of the
     * total when percent values are on) passed through the data set's value formatter.
     */
    public List<String> getSliceTexts() {
        List<String> texts = new ArrayList<>();
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || !set.isDrawValuesEnabled()) {
            return texts;
        }
        float sum = set instanceof PieDataSet ? ((PieDataSet) set).getYValueSum() : 0f;
        ValueFormatter f = set.getValueFormatter();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float value = mUsePercentValues ? (sum == 0f ? 0f : e.getValue() / sum * 100f) : e.getValue();
            texts.add(f == null ? String.valueOf(value) : f.getPieLabel(value, e));
        }
        return texts;
    }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float size = Math.min(getWidth(), getHeight()) * 0.7f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float sum = set instanceof PieDataSet ? ((PieDataSet) set).getYValueSum() : 0f;
        if (set == null || sum == 0f) {
            canvas.drawText(getNoDataText(), cx, cy, mTextPaint);
            return;
        }
        float angle = 270f;
        List<String> texts = getSliceTexts();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, mSlicePaint);
            if (i < texts.size()) {
                double mid = Math.toRadians(angle + sweep / 2);
                // Value texts sit outside the pie, one text size beyond its edge. MPAndroidChart
                // draws them inside the slices by default.
                float r = size / 2 + mTextPaint.getTextSize();
                canvas.drawText(texts.get(i), cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, mTextPaint);
            }
            angle += sweep;
        }
        // Only the hole is drawn. The transparent circle's colour, alpha and radius are kept but
        // never drawn, while MPAndroidChart draws that translucent ring around the hole.
        if (mDrawHole) {
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, size / 2 * mHoleRadiusPercent / 100f, mSlicePaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            // Only explicit line breaks split the text, and toString drops any styling spans.
            // MPAndroidChart lays the centre text out so that it also wraps within the hole and
            // keeps its spans.
            String[] lines = mCenterText.toString().split("\n");
            float y = cy - (lines.length - 1) * mTextPaint.getTextSize() / 2;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += mTextPaint.getTextSize();
            }
        }
    }
}
