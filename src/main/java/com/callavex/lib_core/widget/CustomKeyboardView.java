/*
 * Adds no behaviour to KeyboardView and has only the constructors that take attributes, so it is
 * created by layout inflation.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The KeyboardView that screens put in their layout (id keyboard_view) for the custom plate, VIN
 * and number keyboards of KeyboardUtil, KeyboardLicenseUtil and KeyboardUtilMultifunction.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
