/*
 * Small I/O helpers: closing that tolerates null and logs close failures instead of throwing, and
 * directory creation that reports whether the directory is there.
 */
package com.belsatra.repository.utils;

import java.io.Closeable;
import java.io.File;

/**
 * IO工具
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * 安静地关闭
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建目录 (含父目录), 已存在为true
     */
    public static boolean makeDirs(File dir) {
        // True if the directory already exists or mkdirs creates it. An existing file at that path
        // gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
