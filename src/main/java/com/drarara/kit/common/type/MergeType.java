/*
 * Names the three states a merge can be in, each with display text and a numeric status.
 */
package com.drarara.kit.common.type;

public enum MergeType {

    WAITING("等待", 1), SUCCESS("成功", 2), FAILED("失败", 3);

    private String value;
    private int status;

    MergeType(String value, int status) {
        this.value = value;
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }


    /**
     * Matches on the constant name, such as "WAITING", not on the display text held in value. Null
     * or any unmatched string returns FAILED.
     */
    public static MergeType byValueToObj(String value) {
        for (MergeType mMergeType : MergeType.values()) {
            if (mMergeType.name().equals(value)) {
                return mMergeType;
            }
        }
        return FAILED;
    }

}
