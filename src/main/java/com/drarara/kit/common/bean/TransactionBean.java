/*
 * Holds one upload transaction: thirteen persisted columns, all set by the full constructor, plus
 * five display-only fields (progress, speed, countSize, posterPath, auditState) that neither
 * constructor touches. A bean built by the thirteen-argument constructor therefore starts with
 * progress and speed at 0 and the other three at null. Callers that show upload state must set the
 * display fields through their setters after loading or creating the bean.
 */
package com.drarara.kit.common.bean;

import com.drarara.kit.common.type.DataState;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.common.type.UploadType;

import java.util.Date;

/**
 * 交易信息（表 yc_t_transaction），progress、speed、countSize、posterPath、auditState 只用于显示，不入库
 */
public class TransactionBean {
    private String transactionId;
    /**
     * The Date fields are held by reference: the setter keeps the caller's instance, and the
     * getter returns that same object, so changing it outside also changes this bean.
     */
    private Date createTime;
    private Date updateTime;
    /**
     * DataState declares the single constant VISIBLE. The field is null when the bean comes from
     * the no-argument constructor until a setter fills it.
     */
    private DataState dataState;
    private String userName;
    private String businessKey;
    private String transactionMeta;
    private UploadType uploadType;
    private String waitTaskId;
    private RejectType rejectType;
    private String remoteRecordId;
    private String remoteFileName;
    private String remoteRecordUrl;

    /** 上传进度 */
    private double progress;
    /** 上传速度 kb/s */
    private long speed;
    /** 文件总大小 */
    private Long countSize;
    /** 封面图 */
    private String posterPath;
    /** 审核状态（服务器返回） */
    private String auditState;

    /**
     * Assigns each persisted field in the same order as its parameter. The display-only fields
     * keep their Java defaults, so adding a persisted column means adding it both here and as a
     * field.
     */
    public TransactionBean(String transactionId, Date createTime, Date updateTime, DataState dataState,
                           String userName, String businessKey, String transactionMeta, UploadType uploadType,
                           String waitTaskId, RejectType rejectType, String remoteRecordId,
                           String remoteFileName, String remoteRecordUrl) {
        this.transactionId = transactionId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.dataState = dataState;
        this.userName = userName;
        this.businessKey = businessKey;
        this.transactionMeta = transactionMeta;
        this.uploadType = uploadType;
        this.waitTaskId = waitTaskId;
        this.rejectType = rejectType;
        this.remoteRecordId = remoteRecordId;
        this.remoteFileName = remoteFileName;
        this.remoteRecordUrl = remoteRecordUrl;
    }

    /**
     * Builds an empty bean to be filled through setters. All object fields start null, and
     * progress and speed start at 0.
     */
    public TransactionBean() {
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public DataState getDataState() {
        return dataState;
    }

    public void setDataState(DataState dataState) {
        this.dataState = dataState;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getTransactionMeta() {
        return transactionMeta;
    }

    public void setTransactionMeta(String transactionMeta) {
        this.transactionMeta = transactionMeta;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public String getWaitTaskId() {
        return waitTaskId;
    }

    public void setWaitTaskId(String waitTaskId) {
        this.waitTaskId = waitTaskId;
    }

    public RejectType getRejectType() {
        return rejectType;
    }

    public void setRejectType(RejectType rejectType) {
        this.rejectType = rejectType;
    }

    public String getRemoteRecordId() {
        return remoteRecordId;
    }

    public void setRemoteRecordId(String remoteRecordId) {
        this.remoteRecordId = remoteRecordId;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public String getRemoteRecordUrl() {
        return remoteRecordUrl;
    }

    public void setRemoteRecordUrl(String remoteRecordUrl) {
        this.remoteRecordUrl = remoteRecordUrl;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Takes any double without clamping, so the caller decides the scale and keeps the value in
     * range.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * Returns a boxed Long that is null until set. Unboxing it into a long without a null check
     * throws NullPointerException.
     */
    public Long getCountSize() {
        return countSize;
    }

    public void setCountSize(Long countSize) {
        this.countSize = countSize;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }
}
