/*
 * Lists the attribute kinds, each pairing a Chinese display label with an integer status code from
 * 1 to 7, and converts a stored constant name back to its constant.
 */
package com.drarara.kit.common.type;

import android.text.TextUtils;

public enum AttributeType {

    DEFAULT("默认", 1), STRING("字符串", 2) ,
    OCR("身份证扫描", 3), DATE("时间", 4) ,
    ENUM("枚举", 5), QR("二维码扫描", 6),LABEL("文本",7);


    private String value;
    private int status;

    AttributeType(String value, int status) {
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
     * Matches the exact, case-sensitive constant name, not the label; null, empty or unknown input
     * gives DEFAULT, so "QR" yields QR but "qr" yields DEFAULT.
     */
    public static AttributeType byNameToObj(String name) {
        if (!TextUtils.isEmpty(name)){
            for (AttributeType attributeType : AttributeType.values()) {
                if (attributeType.name().equals(name)) {
                    return attributeType;
                }
            }
        }
        return DEFAULT;
    }

}
