package com.callavex.lib_core.widget;

import android.animation.TypeEvaluator;
import android.graphics.Color;

/**
 * 颜色渐变估值器: blends two colours channel by channel (alpha, red, green, blue). The values may
 * be ARGB ints or colour strings such as "#F5A623"; the result has the type of the start value.
 */
public class ColorEvaluator implements TypeEvaluator<Object> {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int start = toColor(startValue);
        int end = toColor(endValue);
        int a = blend(Color.alpha(start), Color.alpha(end), fraction);
        int r = blend(Color.red(start), Color.red(end), fraction);
        int g = blend(Color.green(start), Color.green(end), fraction);
        int b = blend(Color.blue(start), Color.blue(end), fraction);
        int color = Color.argb(a, r, g, b);
        if (startValue instanceof String) {
            return String.format("#%08X", color);
        }
        return color;
    }

    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    private static int toColor(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            return Color.parseColor((String) value);
        }
        throw new IllegalArgumentException("not a colour: " + value);
    }
}
