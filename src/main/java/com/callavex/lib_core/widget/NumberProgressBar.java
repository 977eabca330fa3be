/*
 * Draws a percentage bar as three pieces laid end to end on one centre line: a thick reached bar,
 * the percent text and a thin unreached bar. setProgress clamps the value, stores it and asks for
 * a redraw only when it changed. onDraw then derives every position from the view width and
 * padding. onMeasure asks for the height of the text and for four times the width of "100%".
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.callavex.lib_core.R;

/**
 * A horizontal progress bar with the percentage written at the end of the reached part:
 * ━━━━━━ 40% ─────────
 */
public class NumberProgressBar extends View {

    /**
     * Progress is a percent, so MAX is also the divisor that turns progress into a fraction of the
     * bar width.
     */
    private static final int MAX = 100;

    private int mProgress = 0;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mReachedHeight;
    private final float mUnreachedHeight;
    private final float mTextOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The reached colour is used for both the bar and the text, so the label reads as part of
        // the reached part.
        int reachedColor = ContextCompat.getColor(context, R.color.lib_core_progress_reached);
        int unreachedColor = ContextCompat.getColor(context, R.color.lib_core_progress_unreached);
        mReachedHeight = dp2px(2f);
        mUnreachedHeight = dp2px(1f);
        mTextOffset = dp2px(4f);

        mReachedPaint.setColor(reachedColor);
        mUnreachedPaint.setColor(unreachedColor);
        mTextPaint.setColor(reachedColor);
        // The size is given in sp, so the label follows the user's font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets the progress in percent; values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(MAX, progress));
        // Skips invalidate when the clamped value has not changed, for example setProgress(150)
        // twice while the bar is already at 100.
        if (value != mProgress) {
            mProgress = value;
            invalidate();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height of one line of text from ascent to descent, rounded up; it is usually taller than
        // both bars and so sets the height.
        int textHeight = (int) Math.ceil(mTextPaint.descent() - mTextPaint.ascent());
        int contentHeight = (int) Math.max(textHeight, Math.max(mReachedHeight, mUnreachedHeight));
        int desiredHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        // Room for four "100%" labels gives the bar a usable length when the parent leaves the
        // width open; resolveSize still lets the spec win.
        int desiredWidth = (int) mTextPaint.measureText("100%") * 4 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Vertical centre of the area between the top and bottom padding; both bars and the text
        // are centred on it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barWidth = right - left;

        // The text sits where the reached part ends, but never runs past the right edge.
        float reachedEnd = left + barWidth * mProgress / MAX;
        // At 0% there is no reached bar, so the text starts right at the left padding with no gap.
        float textStart = reachedEnd + (mProgress > 0 ? mTextOffset : 0);
        // Example: width 300, no padding, progress 100, text 30 wide, offset 4. reachedEnd is 300
        // and the text would span 304 to 334, so it moves to 270 and the bar stops at 266.
        if (textStart + textWidth > right) {
            textStart = right - textWidth;
            reachedEnd = Math.max(left, textStart - mTextOffset);
        }
        // The reached bar is skipped at 0%, and also when the text, pulled back from the right
        // edge, leaves no room for it.
        if (mProgress > 0 && reachedEnd > left) {
            canvas.drawRect(left, centerY - mReachedHeight / 2f, reachedEnd, centerY + mReachedHeight / 2f, mReachedPaint);
        }

        // Shifts the baseline so that the text's ascent-to-descent box is centred on centerY.
        float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, textBaseline, mTextPaint);

        // The unreached line starts one offset after the text; near 100% it would start past the
        // right edge and is not drawn.
        float unreachedStart = textStart + textWidth + mTextOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mUnreachedHeight / 2f, right, centerY + mUnreachedHeight / 2f, mUnreachedPaint);
        }
    }

    /**
     * Converts dp to px with the screen density; for example, 2dp is 6px on a density-3 screen.
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
