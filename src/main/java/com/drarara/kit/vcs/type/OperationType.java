/*
 * Actions on business orders, each with a Chinese label and the success text shown after it;
 * UPLOADED carries an empty success text.
 */
package com.drarara.kit.vcs.type;

import java.io.Serializable;

public enum OperationType implements Serializable {

    DELETE("删除", "删除成功"),
    EXPORT("导出", "导出成功"),
    UPDATE("上传", "上传成功"),
    FULLBACK("回退", "回退成功"),
    ONREFRESH("刷新", "刷新成功"),
    ONLOADERMORE("加载更多", "加载成功"),
    UPLOADED("上传成功后删除业务单", "");

    private String value;
    private String success;

    public String getSuccess() {
        return success;
    }

    public String getValue() {
        return value;
    }

    OperationType(String value, String success) {
        this.value = value;
        this.success = success;
    }
}
