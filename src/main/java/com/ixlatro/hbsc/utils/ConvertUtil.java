package com.ixlatro.hbsc.utils;

import android.text.TextUtils;

/**
 * Conversions of server text values.
 */
public class ConvertUtil {

    /** The text as a float, or fallback when it is empty or not a number. */
    public static float convertToFloat(String value, float fallback) {
        if (TextUtils.isEmpty(value))
            return fallback;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** "0" for a missing value (null, empty or "null"), else the value itself. */
    public static String adjustNullValueToZero(String value) {
        return TextUtils.isEmpty(getRealValue(value)) ? "0" : value;
    }

    /** "" for null or the text "null", else the value itself. */
    public static String getRealValue(String value) {
        if (value == null || "null".equals(value))
            return "";
        return value;
    }
}
