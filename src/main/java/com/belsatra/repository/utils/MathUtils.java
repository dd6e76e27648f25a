/*
 * Formats numbers as strings with two decimals, rounding half up.
 */
package com.belsatra.repository.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 数学工具
 *
 */
public class MathUtils {

    private MathUtils() {
    }

    public static String twoDecimal(String str) {
        // Null or empty input gives "0.00"; otherwise "2.345" becomes "2.35" and "1" becomes
        // "1.00".
        return TextUtils.isEmpty(str) ? "0.00" : formatDecimal(new BigDecimal(str)).toString();
    }

    public static String twoDec(double d) {
        return String.format(Locale.CHINA, "%.2f", d);
    }

    public static String twoDecimal(double d) {
        // valueOf goes through the double's shortest decimal string, so 2.345 rounds to 2.35.
        return formatDecimal(BigDecimal.valueOf(d)).toString();
    }

    private static BigDecimal formatDecimal(BigDecimal bigDecimal) {
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
