/*
 * Describes the two steps of creating or editing a business order, attributes as step 1 of 2 and
 * recording as step 2 of 2, each with a label, a create title, an edit title and a step number.
 */
package com.drarara.kit.vcs.type;

import com.drarara.kit.common.bean.TransactionBean;

import java.io.Serializable;

public enum BusinessType implements Serializable {

    ATTRIBUTE("属性", "新建业务单(1/2)", 1, "编辑业务单(1/2)"),  // 属性
    COLLECTION("录制", "新建业务单(2/2)", 2, "编辑业务单(2/2)");  // 录制

    private String value;
    private String title;
    private int status;

    public TransactionBean getTransactionBean() {
        return transactionBean;
    }

    /**
     * Each enum constant is a single shared instance, so a bean set here is seen by every caller
     * of that constant until it is replaced.
     */
    public void setTransactionBean(TransactionBean transactionBean) {
        this.transactionBean = transactionBean;
    }

    /**
     * 业务单实体数据
     */
    private TransactionBean transactionBean;

    private String editTitle; // 编辑的 title

    public String getEditTitle() {
        return editTitle;
    }

    /**
     * status holds the step number, 1 or 2, matching the "(n/2)" in both titles.
     */
    BusinessType(String value, String title, int status, String editTitle) {
        this.value = value;
        this.title = title;
        this.status = status;
        this.editTitle = editTitle;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }
}
