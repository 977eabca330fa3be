/*
 * Draws a rounded button with a horizontal orange gradient whose two end colors trade places back
 * and forth, with fixed white text centered on top. One ValueAnimator is started on construction,
 * and on attach again if a detach cancelled it. It writes the two colors into fields and
 * invalidates, and onDraw reads them to build a new shader each frame.
 */
package com.callavex.dimapp.main.view.custom;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

public class AnimatedGradientButton extends Button {
    private int colorStart;
    private int colorEnd;
    private int animatedValue;

    private ValueAnimator colorAnimator;

    private Paint textPaint; // 画文字的画笔

    private Paint cornerPaint;//圆角矩形画笔


    public AnimatedGradientButton(Context context) {
        super(context);
        init();
    }

    public AnimatedGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AnimatedGradientButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init(){
        initPaint();
        // 创建渐变色往复动画
        colorAnimator = ValueAnimator.ofInt(0, 255);
        colorAnimator.setDuration(1000);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE repeats runs 0→255 and then 255→0, so each one-second half-cycle
        // swaps the colors and the next swaps them back.
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (int) animation.getAnimatedValue();
                // Maps the 0–255 value to a green shift of 0–78. For example, 128 gives
                // (int)(128/255.0*78) = 39, so both colors have green 127 and the gradient is flat
                // mid-cycle. The value 0 gives greens 88 and 166, and 255 gives 166 and 88.
                int change = (int) (animatedValue / 255.0 * 78.0);
                colorStart = Color.rgb(245, 88 + change, 35);
                colorEnd = Color.rgb(245, 166 - change, 35);
                invalidate(); // 刷新视图
            }
        });
        colorAnimator.start();


    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (colorAnimator != null && !colorAnimator.isStarted()) {
            colorAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the listener from invalidating a view that is off screen;
        // onAttachedToWindow starts it again.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** 初始化画笔 */
    private void initPaint(){
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); // 画控件的背景

        int width = getWidth(); // 控件当前宽
        int height = getHeight(); // 控件当前高
        Paint paint = new Paint();
        // The gradient runs from colorStart at the right edge to colorEnd at the left edge, and
        // CLAMP only affects points outside that span.
        LinearGradient gradient = new LinearGradient(width, 0, 0, 0, new int[]{colorStart, colorEnd}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawRoundRect(0,0,width,height,40f,40f,paint);
        // Centers horizontally by half the measured width. Because ascent is negative, subtracting
        // half of descent+ascent moves the baseline below the midpoint, which centers the glyphs
        // vertically.
        canvas.drawText("New 留修分析",(int) (canvas.getWidth() / 2 - textPaint.measureText("New 留修分析") / 2.0f),
                (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2.0f),textPaint);
    }
}
