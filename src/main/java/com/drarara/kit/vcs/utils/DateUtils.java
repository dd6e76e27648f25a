/*
 * Formats durations for display.
 */
package com.drarara.kit.vcs.utils;

import java.util.Locale;

/**
 * 时间显示工具
 */
public class DateUtils {

    /**
     * 毫秒转为 分:秒，超过一小时为 时:分:秒
     */
    public static String getTimes(long millis) {
        // Example: 3725000 ms gives 3725 s and 1 hour, so 01:02:05, while 125000 ms gives 02:05.
        // Fractions of a second are dropped.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
