// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served by any registry): a loading
// indicator drawn as three pulsing dots, usable from XML layouts, with show() and hide().
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final long PERIOD_MS = 900;
    private static final int DOTS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(readColor(context, attrs));
    }

    /** Takes "indicatorColor" from the layout when given (a colour or a colour resource). */
    private static int readColor(Context context, AttributeSet attrs) {
        int color = Color.WHITE;
        if (attrs == null) {
            return color;
        }
        // Every attribute except indicatorColor is ignored, so an indicatorName set in a layout
        // has no effect in this stub, unlike the library, which draws the indicator it names.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("indicatorColor".equals(attrs.getAttributeName(i))) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                color = resId != 0 ? context.getResources().getColor(resId, context.getTheme())
                        : attrs.getAttributeIntValue(i, color);
            }
        }
        return color;
    }

    public void show() {
        setVisibility(VISIBLE);
        postInvalidateOnAnimation();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / DOTS;
        float maxRadius = Math.min(slot, height) / 2f * 0.8f;
        float phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        for (int i = 0; i < DOTS; i++) {
            // Each dot grows and shrinks in turn, a third of a period after the one before.
            float t = (phase + 1f - i / (float) DOTS) % 1f;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.cos(Math.PI * t));
            float cx = getPaddingLeft() + slot * (i + 0.5f);
            float cy = getPaddingTop() + height / 2f;
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
