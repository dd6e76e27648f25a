/*
 * Holds a review outcome for display. It does not extend Domain, unlike the other beans here.
 */
package com.drarara.kit.vcs.bean;

import com.drarara.kit.vcs.type.TipsType;

public class ReviewResultBean {
    private boolean subTitle;
    private int aiActionType;
    private int aiActionResult;
    private String aiActionDesc;
    /**
     * The field name starts with a capital letter, so getContent and setContent read and write
     * Content, not a lowercase field.
     */
    private String Content;
    /**
     * Starts as UNREAD for every new instance, so it is never null unless setTipsType(null) is
     * called.
     */
    private TipsType tipsType = TipsType.UNREAD;

    public TipsType getTipsType() {
        return tipsType;
    }

    public void setTipsType(TipsType tipsType) {
        this.tipsType = tipsType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isSubTitle() {
        return subTitle;
    }

    public void setSubTitle(boolean subTitle) {
        this.subTitle = subTitle;
    }

    public String getAiActionDesc() {
        return aiActionDesc;
    }

    public void setAiActionDesc(String aiActionDesc) {
        this.aiActionDesc = aiActionDesc;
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
}
