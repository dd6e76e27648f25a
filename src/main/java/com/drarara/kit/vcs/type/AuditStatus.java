/*
 * Lists the spot-check states, pairing each string state key with a Chinese description, and maps
 * a state string back to its constant.
 */
package com.drarara.kit.vcs.type;

import java.io.Serializable;

/**
 * 抽检的状态类型
 */
public enum AuditStatus implements Serializable {

    WAITING("waiting", "等待抽检"),
    AUDITING("auditing", "待质检"),
    GRABBED("grabbed", "被抓取"),
    REJECT("reject", "驳回"),
    PASS("pass", "通过"),
    EXEMPTION("exemption", "免检"),
    WECHAT_WAITING("wechatWaiting", "微投待质检");

    private String state;     // 抽检的状态属性
    private String description;   // 描述

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    AuditStatus(String state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Linear, case-sensitive scan over values(); for example "wechatWaiting" gives WECHAT_WAITING,
     * while "WAITING" matches nothing and gives null. A null argument throws NullPointerException
     * at state.equals.
     */
    public static AuditStatus getStateDescription(String state) {
        AuditStatus reState = null;
        for (AuditStatus r : AuditStatus.values()) {
            if (state.equals(r.getState())) {
                reState = r;
                break;
            }
        }
        return reState;
    }
}
