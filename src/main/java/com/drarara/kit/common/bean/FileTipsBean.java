/*
 * One prompt shown during video recording, stored in table yc_t_file_tips. It holds the tip text,
 * its start and end times, the transaction and file it belongs to, and a list of secondary tips.
 * It is built either through the full constructor or through the empty one plus setters.
 */
package com.drarara.kit.common.bean;

import java.util.List;

/**
 * 视频录制的提示信息（表 yc_t_file_tips）
 */
public class FileTipsBean {
    /**
     * tipsid is a boxed Long and may be null, while startTime and endTime are primitives that
     * default to 0.
     */
    private Long tipsid;
    private String transactionId;
    private String fileId;
    private String tip;
    private long startTime;
    private long endTime;
    /**
     * The list is stored and returned as given, without copying, so callers share it with this
     * bean.
     */
    private List<SecondTipsBean> secondTipsBeans;

    /**
     * Arguments follow field order. startTime and endTime are adjacent longs, so swapping them
     * still compiles.
     */
    public FileTipsBean(Long tipsid, String transactionId, String fileId, String tip, long startTime,
                        long endTime, List<SecondTipsBean> secondTipsBeans) {
        this.tipsid = tipsid;
        this.transactionId = transactionId;
        this.fileId = fileId;
        this.tip = tip;
        this.startTime = startTime;
        this.endTime = endTime;
        this.secondTipsBeans = secondTipsBeans;
    }

    public FileTipsBean() {
    }

    public Long getTipsid() {
        return tipsid;
    }

    public void setTipsid(Long tipsid) {
        this.tipsid = tipsid;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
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

    public List<SecondTipsBean> getSecondTipsBeans() {
        return secondTipsBeans;
    }

    public void setSecondTipsBeans(List<SecondTipsBean> secondTipsBeans) {
        this.secondTipsBeans = secondTipsBeans;
    }
}
