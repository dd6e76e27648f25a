/*
 * Formats a byte count with the largest unit that fits among B, KB, MB and GB, using two decimals
 * for units above bytes. For example, 1536 gives 1.50KB and 1023 gives 1023B.
 */
package com.belsatra.repository.utils;

import java.util.Locale;

/**
 * 文本格式化
 */
public class TextFormater {

    private TextFormater() {
    }

    /**
     * 字节数格式化为 B/KB/MB/GB
     */
    public static String getDataSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
