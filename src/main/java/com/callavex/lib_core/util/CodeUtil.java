/*
 * Formats numbers for display with BigDecimal, so rounding follows the decimal digits rather than
 * binary doubles. Text input goes through parse, which maps empty or bad text to zero, and double
 * input goes through toBigDecimal. Both end in scale for a fixed number of decimals or in plain
 * for stripped ones. getUnitWan and delUnitWan convert between the yuan and 万 forms and reverse
 * each other for plain amounts: "15000" becomes "1.5万" and then "15000" again. The bitmap helpers
 * return null rather than throwing for empty or undecodable input.
 */
package com.callavex.lib_core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Conversions used when showing values: money formats, amounts in 万 (ten thousand), upper-case
 * codes and images sent as bytes or Base64 text.
 */
public class CodeUtil {

    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    private static final String UNIT_WAN = "万";
    private static final String UNIT_YUAN = "元";
    private static final String YUAN_SIGN = "¥";

    /**
     * Two decimals, rounded half up, no grouping: 1234.5 gives "1234.50", 0 gives "0.00".
     */
    public static String getDouble(double value) {
        // 1.005 becomes BigDecimal 1.005 and HALF_UP gives "1.01"; NaN or infinity give "0.00".
        return scale(toBigDecimal(value), 2);
    }

    /**
     * Same as getDouble(double) for a number given as text; empty or non-numeric text gives "0.00".
     */
    public static String getDouble(String value) {
        return scale(parse(value), 2);
    }

    /**
     * The amount with two decimals after the yuan sign: "120.5" gives "¥120.50".
     */
    public static String getPrice(String value) {
        return YUAN_SIGN + getDouble(value);
    }

    /**
     * One decimal, rounded half up: 1234.56 gives "1234.6".
     */
    public static String getOne(double value) {
        return scale(toBigDecimal(value), 1);
    }

    /**
     * Same as getOne for an amount given as text (the caller puts the yuan sign before it).
     */
    public static String getPriceOne(String value) {
        // "12.35" gives "12.4" and "abc" gives "0.0".
        return scale(parse(value), 1);
    }

    /**
     * A sum insured in yuan shown in 万 when it is at least 10000: "500000" gives "50万",
     * "15000" gives "1.5万"; smaller sums keep yuan: "2000" gives "2000元". Empty or
     * non-numeric text is returned as it is.
     */
    public static String getUnitWan(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        // abs lets negative sums use 万 too: -20000 gives "-2万".
        if (amount.abs().compareTo(TEN_THOUSAND) >= 0) {
            // Dividing by 10000 always gives a finite decimal, so no rounding mode is needed and
            // every digit is kept: 123456 gives "12.3456万".
            return plain(amount.divide(TEN_THOUSAND)) + UNIT_WAN;
        }
        return plain(amount) + UNIT_YUAN;
    }

    /**
     * Reverse of getUnitWan: "50万" gives "500000", "2000元" gives "2000". Text that is not an
     * amount gives "0".
     */
    public static String delUnitWan(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        String text = value.trim();
        BigDecimal multiple = BigDecimal.ONE;
        // Only one suffix is removed and 万 is tested first, so "5万元" is cut to "5万", fails to
        // parse and gives "0".
        if (text.endsWith(UNIT_WAN)) {
            text = text.substring(0, text.length() - UNIT_WAN.length());
            multiple = TEN_THOUSAND;
        } else if (text.endsWith(UNIT_YUAN)) {
            text = text.substring(0, text.length() - UNIT_YUAN.length());
        }
        try {
            // The second trim allows a space before the unit, as in "2 万".
            return plain(new BigDecimal(text.trim()).multiply(multiple));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * Upper-cases letters of a code (ID card "x", plates, VINs); null gives "".
     */
    public static String toBigLitter(String text) {
        // Locale.ROOT maps "i" to "I" even on a device set to Turkish.
        return text == null ? "" : text.toUpperCase(Locale.ROOT);
    }

    /**
     * The text of the view, trimmed and upper-cased.
     */
    public static String toBigLitter(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return toBigLitter(textView.getText().toString().trim());
    }

    /**
     * The field shows what is typed in upper case.
     */
    public static void setTransformationMethod(EditText editText) {
        editText.setTransformationMethod(new TransInformation());
    }

    /**
     * Decodes image bytes (e.g. a captcha response body); null when they are not an image.
     */
    public static Bitmap bytestoBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray returns null for data it cannot decode, which is where the null for
        // non-image bytes comes from.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes a Base64 image, with or without a "data:image/...;base64," prefix; null when the
     * text is empty or not an image.
     */
    public static Bitmap stringtoBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        String data = string;
        // Everything up to and including "base64," is dropped, so any media type before it is
        // accepted.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad characters or padding; the
            // catch turns that into null.
            return bytestoBitmap(Base64.decode(data, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static BigDecimal toBigDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return BigDecimal.ZERO;
        }
        // valueOf goes through the shortest decimal text, so 0.125 stays 0.125 and 1.005 stays
        // 1.005 instead of its binary neighbour.
        return BigDecimal.valueOf(value);
    }

    private static BigDecimal parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String scale(BigDecimal value, int decimals) {
        // HALF_UP rounds away from zero on a tie: 2.345 gives 2.35 and -2.345 gives -2.35.
        // toPlainString never uses exponent form.
        return value.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        // stripTrailingZeros turns 500000 into 5E+5 with scale -5. setScale(0) restores the digits
        // so the text reads "500000", while 2.50 simply becomes "2.5".
        if (stripped.scale() < 0) {
            stripped = stripped.setScale(0);
        }
        return stripped.toPlainString();
    }
}
