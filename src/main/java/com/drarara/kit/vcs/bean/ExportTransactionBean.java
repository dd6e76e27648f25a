/*
 * Collects a transaction id, a waiting task id, the uploader, a business metadata string and its
 * list of records into one Domain object.
 */
package com.drarara.kit.vcs.bean;

import com.belsatra.repository.bean.Domain;

import java.util.List;

public class ExportTransactionBean extends Domain {

    private String transactionId;
    private String waitTaskId;
    private String uploader;
    private String businessMeta;
    /**
     * The setter keeps the caller's list and the getter hands back that same list. Changes made
     * through either side show up in the other. It is null until set.
     */
    private List<RecordBean> records;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getWaitTaskId() {
        return waitTaskId;
    }

    public void setWaitTaskId(String waitTaskId) {
        this.waitTaskId = waitTaskId;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getBusinessMeta() {
        return businessMeta;
    }

    public void setBusinessMeta(String businessMeta) {
        this.businessMeta = businessMeta;
    }

    public List<RecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordBean> records) {
        this.records = records;
    }

}
