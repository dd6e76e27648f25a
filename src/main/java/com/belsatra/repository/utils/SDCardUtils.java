/*
 * Reports free external storage in the given MemoryUnit by reading the available bytes from StatFs
 * and converting them with FileUtils.byte2Size. Any exception returns -1.
 */
package com.belsatra.repository.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD卡工具
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * SD卡剩余空间, 不可用时为-1
     */
    public static double getFreeSpace(ConstUtils.MemoryUnit unit) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return FileUtils.byte2Size(stat.getAvailableBytes(), unit);
        } catch (Exception e) {
            return -1;
        }
    }
}
