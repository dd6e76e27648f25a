/*
 * Kinds of user-center page, each carrying its title text as value.
 */
package com.drarara.collect.type;

/**
 * 用户中心页面类型, value 为标题
 */
public enum UserCenterType {

    LOGIN("登录"),
    SETTING("设置");

    private String value;

    UserCenterType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
