/*
 * Date formatting helpers that build a fresh SimpleDateFormat with the China locale on each call,
 * using the pattern constants declared here.
 */
package com.belsatra.repository.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    /**
     * 日期转字符串 (年月日)
     */
    public static String date2Str(Date date) {
        return date2Str(date, FORMAT_YMD);
    }

    /**
     * 日期按格式转字符串, 日期为空时为空串
     */
    public static String date2Str(Date date, String format) {
        // Creating a formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        // A null date gives an empty string, and an invalid pattern throws
        // IllegalArgumentException.
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 当前时间 (精确到分)
     */
    public static String getTimeHM() {
        return date2Str(new Date(), FORMAT_YMDHM);
    }
}
