/*
 * Lists the kinds of rejection, each with a lowercase key, a short description and a message to
 * show the user.
 */
package com.drarara.kit.common.type;

import java.io.Serializable;

public enum RejectType implements Serializable {
    NORMAL("normal", "正常驳回", "当前未录制视频，请录制视频后再完成"),
    PARAMETER("parameter", "参数驳回", "当前不需要录制视频图片"),
    PHOTO("photo", "图片驳回", "当前未拍摄照片，请拍照后再完成");
    private String value;
    private String desc;
    private String message;

    RejectType(String value, String desc, String message) {
        this.value = value;
        this.desc = desc;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches on the lowercase value field, such as "photo". RejectTypeConverter stores name()
     * instead, such as "PHOTO", so the two strings are not interchangeable. Null or an unknown key
     * returns NORMAL.
     */
    public static RejectType byValueToEnum(String value) {
        for (RejectType mRejectType : RejectType.values()) {
            if (mRejectType.getValue().equals(value)) {
                return mRejectType;
            }
        }
        return NORMAL;
    }

}
