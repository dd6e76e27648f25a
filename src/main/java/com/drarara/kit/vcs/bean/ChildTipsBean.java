/*
 * Holds one tip as plain fields with a getter and a setter for each, with no checks on the values.
 * Its content, aiActionType, aiActionResult and aiActionDesc fields match those in
 * ReviewResultBean. Here, though, subtitle is text, not a flag.
 */
package com.drarara.kit.vcs.bean;

import com.belsatra.repository.bean.Domain;

public class ChildTipsBean extends Domain {
    /**
     * An int, not a boolean, so callers compare it against agreed numbers. It is 0 until it is
     * set.
     */
    private int canPlayVoice;
    private String subtitle;
    private String content;

    /**
     * These action fields stay 0 or null until a setter fills them. Nothing links or validates
     * them against each other.
     */
    private int aiActionType;
    private String aiActionParam;
    private int aiActionResult;
    private String aiActionDesc;
    /**
     * A long, so the value keeps its full range. It is 0 when unset.
     */
    private long aiActionTime;

    public int getCanPlayVoice() {
        return canPlayVoice;
    }

    public void setCanPlayVoice(int canPlayVoice) {
        this.canPlayVoice = canPlayVoice;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getAiActionParam() {
        return aiActionParam;
    }

    public void setAiActionParam(String aiActionParam) {
        this.aiActionParam = aiActionParam;
    }

    public int getAiActionResult() {
        return aiActionResult;
    }

    public void setAiActionResult(int aiActionResult) {
        this.aiActionResult = aiActionResult;
    }

    public String getAiActionDesc() {
        return aiActionDesc;
    }

    public void setAiActionDesc(String aiActionDesc) {
        this.aiActionDesc = aiActionDesc;
    }

    public long getAiActionTime() {
        return aiActionTime;
    }

    public void setAiActionTime(long aiActionTime) {
        this.aiActionTime = aiActionTime;
    }
}
