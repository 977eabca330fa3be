/*
 * Null-tolerant string helpers: TextView readers, a four-decimal price formatter, a
 * reflection-based object-to-map conversion, two-colour span building and substring counting. Most
 * helpers treat null and "" alike through isEmpty.
 */
package com.callavex.lib_core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class StringUtil {
    /**
     * 判空
     * true：为空
     * false：不为空
     *
     * @param cs
     * @return
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static String getTextStr(String str) {
        return (isEmpty(str)) ? "" : str;
    }

    /**
     * Null and "" compare equal here, since both become "" first.
     */
    public static boolean isEquals(String a, String b) {
        return getTextStr(a).equals(getTextStr(b));
    }

    public static String getTextStr(double _d) {
        return _d + "";
    }

    public static String getTextStr(int _i) {
        return _i + "";
    }

    /**
     * 获取TextView内容
     *
     * @param v
     * @return
     */
    public static String getEditTextStr(TextView v) {
        return v.getText().toString();
    }

    /**
     * 检查EditText是否为空
     *
     * @param v
     * @return
     */
    public static boolean isEmptyByTextView(TextView v) {
        return isEmpty(v.getText().toString());
    }

    public static String getTxtString(String str) {
        if (isEmpty(str)) return "";
        else return str;
    }

    /**
     * Both branches give the same text as i + "", so 0 yields "0".
     */
    public static String getTxtString(int i) {
        if (i == 0) return "0";
        else return i + "";
    }

    public static String getTxtStringDefault(String str) {
        if (isEmpty(str)) return "0";
        else return str;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();

    }

    public static String getDecimalProce(String money) {
        DecimalFormat df = new DecimalFormat("#0.0000");
        // Always four decimal places: "3.5" gives "3.5000". parseDouble throws for null or
        // non-numeric input, and the decimal separator follows the default locale.
        return df.format(Double.parseDouble(money));
    }

    /**
     * 去除字符串前后空格
     *
     * @param str
     * @return
     */
    public static String getTrimStr(String str) {
        if (isEmpty(str)) return "";
        str = str.trim();
        if (str.startsWith("　")) {
            str = str.substring(1);
        }
        if (str.endsWith("　")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static HashMap<String, Object> entityToMap(Object entity) {
        try {
            Class<?> clazz = entity.getClass();// 1. 反射的方式创建一个反射类
            // getDeclaredFields covers only fields declared by the runtime class itself, not
            // inherited ones, and it includes static fields.
            Field[] declaredFields = clazz.getDeclaredFields();// 2. 通过反射的方式拿到对象的所有变量
            // 3.循环拿到map中，同时取名
            HashMap<String, Object> map = new HashMap<>();
            for (Field field : declaredFields) {
                try {
                    boolean flag = field.isAccessible(); // 获取原来的访问控制权限
                    field.setAccessible(true); // 修改访问控制权限
                    Object obj = field.get(entity);
                    map.put(field.getName(), obj);
                    field.setAccessible(flag); // 恢复访问控制权限
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return map;
        } catch (Exception ex) {
            // A failure outside the loop, such as a null entity, returns null rather than an empty
            // map.
            return null;
        }
    }

    /**
     * @param text        整个文字
     * @param centerIndex 分割的位置
     * @return SpannableString
     */
    public static SpannableString generateCenterSpannableText(String text, int centerIndex) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new RelativeSizeSpan(1.0f), 0, text.length(), centerIndex);
        // centerIndex must lie within 0..text.length(). Text before it is grey at normal size;
        // text from it on is dark and 1.5 times larger. E.g. "12/30" with 3 styles "12/" grey and
        // "30" large.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), 0, centerIndex, 0);
        s.setSpan(new RelativeSizeSpan(1.5f), centerIndex, text.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), centerIndex, text.length(), 0);
        return s;
    }

    /**
     * 获取一个子符串在另一个字符串中出现的次数
     *
     * @param str  父字符创串
     * @param flag 规则
     * @return count
     */
    public static int getStringCount(String str, String flag) {
        int count = 0;
        int index = 0;
        while ((index = str.indexOf(flag, index)) != -1){
            // Jumping past the whole match counts non-overlapping occurrences: "aaaa" with "aa"
            // gives 2, not 3.
            index = index + flag.length();
            count++;
        }
        return count;
    }

}
