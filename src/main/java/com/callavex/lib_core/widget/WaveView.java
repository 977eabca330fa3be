/*
 * Paints a dim background, a filled wave whose level rises with progress, and the percent text,
 * all in onDraw. The wave is a chain of quadratic curves, each one view width long, shifted by
 * mOffset. onDraw itself advances the offset and posts the next frame, so the animation runs only
 * as long as frames keep being drawn.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪进度: fills the view from the bottom up to the progress (0-100) with a moving wave, and
 * writes the percentage in the middle. The wave moves by translateX px each frame while the view
 * is shown and the progress is below 100.
 */
public class WaveView extends View {
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private int mProgress;
    /**
     * Both defaults are 15 px and are not scaled by density.
     */
    private int mWaveHeight = 15;
    private int mTranslateX = 15;
    /**
     * Grows by mTranslateX on every animated frame; only its remainder modulo the wave length
     * affects the drawing.
     */
    private float mOffset;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackPaint.setColor(Color.parseColor("#66000000"));
        mWavePaint.setColor(Color.parseColor("#992A9DFF"));
        mWavePaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Height of the wave crests, in px. */
    public void setWaveHeight(int waveHeight) {
        mWaveHeight = Math.max(0, waveHeight);
        invalidate();
    }

    /** How far the wave moves each frame, in px. */
    public void setTranslateX(int translateX) {
        // Not clamped; a negative value moves the wave the other way.
        mTranslateX = translateX;
        invalidate();
    }

    /** Progress from 0 to 100. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        canvas.drawRect(0, 0, w, h, mBackPaint);

        // Waterline in px from the top: with height 200 and progress 30 it is 200 - 60 = 140.
        float level = h - h * mProgress / 100f;
        // One full wave spans the view width; the max keeps the length from being zero.
        float waveLength = Math.max(w, 1);
        // Crests are capped at a quarter of the height, and the wave is flattened at 100% so a
        // full view shows a straight top.
        float amplitude = mProgress >= 100 ? 0 : Math.min(mWaveHeight, h / 4f);
        mPath.reset();
        // Starts up to one wave length left of the view, so shifting by the offset never leaves a
        // gap at the left edge; for example, width 100 and offset 130 give a start of -70.
        float start = -waveLength + (mOffset % waveLength);
        mPath.moveTo(start, level);
        for (float x = start; x < w + waveLength; x += waveLength) {
            // Each pass adds a crest and then a trough, each half a wave long, and ends back on
            // the waterline.
            mPath.rQuadTo(waveLength / 4, -amplitude, waveLength / 2, 0);
            mPath.rQuadTo(waveLength / 4, amplitude, waveLength / 2, 0);
        }
        // Closes the shape down to the bottom edge, so everything below the wave is filled.
        mPath.lineTo(w + waveLength, h);
        mPath.lineTo(start, h);
        mPath.close();
        canvas.drawPath(mPath, mWavePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline by half of ascent plus descent so the text sits vertically centred.
        canvas.drawText(mProgress + "%", w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);

        // The next frame is posted only from here, while the wave is unfinished, visible and
        // attached, so the loop stops at 100% or when the view is hidden or detached.
        if (mProgress < 100 && getVisibility() == VISIBLE && isAttachedToWindow()) {
            mOffset += mTranslateX;
            postInvalidateOnAnimation();
        }
    }
}
