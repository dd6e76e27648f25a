/*
 * One business record from the server, either listed among uploaded items or nested in a
 * WaitDealsBean. uploadTime is a primitive long, so it reads 0 when the JSON omits it, and param
 * is kept as an opaque string.
 */
package com.drarara.kit.vcs.bean;

import com.drarara.kit.common.type.RejectType;

/**
 * 服务端业务单记录（已上传列表、驳回单中的业务单）
 */
public class TransactionDealsBean {
    private String insuranceNo;
    private String auditState;
    private long uploadTime;
    private String param;
    /**
     * This enum field is null when the server sends no reject type.
     */
    private RejectType rejectType;

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public RejectType getRejectType() {
        return rejectType;
    }

    public void setRejectType(RejectType rejectType) {
        this.rejectType = rejectType;
    }
}
