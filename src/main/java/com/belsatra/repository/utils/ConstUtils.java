/*
 * Holder for constants. MemoryUnit maps a unit to its size in bytes, with MB equal to 1,048,576.
 */
package com.belsatra.repository.utils;

/**
 * 常量
 */
public class ConstUtils {

    private ConstUtils() {
    }

    /**
     * 内存单位
     */
    public enum MemoryUnit {
        MB(1024L * 1024);

        private final long bytes;

        MemoryUnit(long bytes) {
            this.bytes = bytes;
        }

        /** 该单位的字节数 */
        public long getBytes() {
            return bytes;
        }
    }
}
