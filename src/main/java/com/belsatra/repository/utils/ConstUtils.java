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
        BYTE(1L), KB(1024L), MB(1024L * 1024), GB(1024L * 1024 * 1024);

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
