/*
 * Reading state of a script section. Each constant carries its Chinese display label.
 */
package com.drarara.kit.vcs.type;

/**
 * 话术阅读状态
 */
public enum TipsType {
    UNREAD("未读"),
    READ("已读");

    private String value;

    TipsType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
