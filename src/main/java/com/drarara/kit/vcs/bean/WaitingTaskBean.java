/*
 * One row of the rejected-task list: business number, creation date, state text and a description
 * held in the field named decs.
 */
package com.drarara.kit.vcs.bean;

import java.util.Date;

/**
 * 驳回单列表项
 */
public class WaitingTaskBean {
    private String businessNo;
    /**
     * The Date is kept by reference, so a caller that changes the returned Date also changes this
     * bean.
     */
    private Date createTime;
    private String businessState;
    private String decs;

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getBusinessState() {
        return businessState;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }

    public String getDecs() {
        return decs;
    }

    public void setDecs(String decs) {
        this.decs = decs;
    }
}
