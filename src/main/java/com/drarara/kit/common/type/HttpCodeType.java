/*
 * Maps numeric result codes to names and message text, and turns a raw code back into a constant.
 */
package com.drarara.kit.common.type;

public enum HttpCodeType {

    SUCCESS(0, "SUCCESS"),
    UNKNOWN_ERROR(1, "Unknown Error"),
    NOT_FOUND(404, "Not Found"),
    TOKEN_TIMEOUT(401, "cms token timeout"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
    FILE_TYPE_EXCEPTION(501, "File Type Not Supported"),
    MERGE_UPLOAD_ID_NOT_FOUND(902, "上传的文件uploadId丢失");

    private int code;
    private String value;

    HttpCodeType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }


    /**
     * Scans the constants in declaration order and returns the first one whose code equals the
     * argument. The codes are distinct, so at most one can match. Any unlisted code falls back to
     * UNKNOWN_ERROR; for example 403 matches nothing and gives UNKNOWN_ERROR, not NOT_FOUND.
     */
    public static HttpCodeType byCodeToObj(int code) {
        for (HttpCodeType mHttpCodeType : HttpCodeType.values()) {
            if (mHttpCodeType.getCode() == code) {
                return mHttpCodeType;
            }
        }
        return UNKNOWN_ERROR;
    }

}
