/*
 * Carries one sub-item of a tip: a subtitle, its text, and three action fields for type, result
 * and time. SecondTipsConverter stores lists of these as a single JSON text column.
 */
package com.drarara.kit.common.bean;

/**
 * 提示信息的子项（以 json 存在 FileTipsBean 中）
 */
public class SecondTipsBean {
    private String subTitle;
    private String content;
    /**
     * The action fields are primitives with no range checks, so any that the JSON leaves out read
     * as 0 rather than null.
     */
    private int aiActionType;
    private int aiActionResult;
    private long aiActionTime;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAiActionType() {
        return aiActionType;
    }

    public void setAiActionType(int aiActionType) {
        this.aiActionType = aiActionType;
    }

    public int getAiActionResult() {
        return aiActionResult;
    }

    public void setAiActionResult(int aiActionResult) {
        this.aiActionResult = aiActionResult;
    }

    public long getAiActionTime() {
        return aiActionTime;
    }

    public void setAiActionTime(long aiActionTime) {
        this.aiActionTime = aiActionTime;
    }
}
