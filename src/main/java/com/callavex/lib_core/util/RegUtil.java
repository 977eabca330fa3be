/*
 * Small string checks for digits-only content and for exact or minimum length; each returns false
 * for null.
 */
package com.callavex.lib_core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegUtil {

    /**
     * java正则表达式判断是否数字
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;
        // The * quantifier also matches an empty string, so "" returns true while "12a" returns
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * @param str
     * @param length  判断str长度是否大于length
     */
    public static boolean isLengthGreater(String str, int length) {
        if (str == null)
            return false;
        if (str.length() > length) {
            return true;
        }
        return false;
    }

    /**
     * @param str
     * @param length 判断str长度是否等于length
     */
    public static boolean isLengthEqual(String str, int length) {
        // Null is rejected before the length test, so null never counts as length 0.
        if (str == null)
            return false;
        if (str.length() == length) {
            return true;
        }
        return false;
    }


}
