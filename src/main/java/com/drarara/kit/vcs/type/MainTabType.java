/*
 * Main screen tabs, each with a Chinese label, a number from 1 to 4 and a target key; TAB_DEFAULT
 * carries the loading label.
 */
package com.drarara.kit.vcs.type;

import java.io.Serializable;

public enum MainTabType implements Serializable {

    TAB_DEFAULT("数据加载中", 1, "default"),
    TAB_MINE("我的业务单", 2, "mine"),
    TAB_BUSINESS("新建业务单", 3, "business"),
    TAB_WAITING("驳回单", 4, "waiting");

    private String value;
    private int status;
    private String target;

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Changes the target on the shared constant, so every later reader of that tab sees the new
     * value.
     */
    public void setTarget(String target) {
        this.target = target;
    }

    MainTabType(String value, int status, String target) {
        this.value = value;
        this.status = status;
        this.target = target;
    }
}
