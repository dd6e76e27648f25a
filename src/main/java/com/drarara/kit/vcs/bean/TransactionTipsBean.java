/*
 * One script section: a main title and its child tips, plus the section's reading state and its
 * start and end times in seconds during recording.
 */
package com.drarara.kit.vcs.bean;

import com.drarara.kit.vcs.type.TipsType;

import java.util.List;

/**
 * 话术（一级标题及其子项），录制时记录阅读状态与起止时间（秒）
 */
public class TransactionTipsBean {
    private String mainTitle;
    private List<ChildTipsBean> tipsList;
    /**
     * Starts as UNREAD, so a section that is built or parsed without a state counts as unread.
     */
    private TipsType tipsType = TipsType.UNREAD;
    /**
     * Both times default to 0, so a section that was never timed reads 0 for start and end.
     */
    private long startTime;
    private long endTime;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public List<ChildTipsBean> getTipsList() {
        return tipsList;
    }

    public void setTipsList(List<ChildTipsBean> tipsList) {
        this.tipsList = tipsList;
    }

    public TipsType getTipsType() {
        return tipsType;
    }

    public void setTipsType(TipsType tipsType) {
        this.tipsType = tipsType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
