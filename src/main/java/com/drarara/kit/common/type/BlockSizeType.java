/*
 * Pairs each upload chunking tier with a chunk size in bytes, a size value and a description text.
 * DEFAULT gives (long) (0.5 * 1024 * 1024) = 524288 bytes.
 */
package com.drarara.kit.common.type;

public enum BlockSizeType {
    DEFAULT(400, (long) (0.5 * 1024 * 1024), "小于400M分块512kb"),
    _1024(1024, (long) (1 * 1024 * 1024), "大于400M分块1M"),
    _2048(2048, (long) (2 * 1024 * 1024), "大于1024M分块2M");


    /**
     * Holds 400, 1024 or 2048, the number each description text sets against its chunk size.
     */
    private int size;
    private long blockSize;

    private String desc;

    BlockSizeType(int size, long blockSize, String desc) {
        this.size = size;
        this.blockSize = blockSize;
        this.desc = desc;
    }

    public int getSize() {
        return size;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public String getDesc() {
        return desc;
    }


}
