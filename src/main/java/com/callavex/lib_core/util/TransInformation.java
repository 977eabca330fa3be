/*
 * Supplies the two alphabets to ReplacementTransformationMethod, which shows each character found
 * in getOriginal as the character at the same index of getReplacement.
 */
package com.callavex.lib_core.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as upper case (plates, VINs). Only the display changes; the text
 * itself keeps what was typed, so readers upper-case it again.
 */
public class TransInformation extends ReplacementTransformationMethod {

    /**
     * Both arrays must keep the same length and order, because characters are matched by position:
     * 'c' at index 2 shows as 'C'.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
