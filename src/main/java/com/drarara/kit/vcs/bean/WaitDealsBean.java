/*
 * One rejected to-do item from the server: its own id, the policy number, and the nested
 * TransactionDealsBean that was rejected. transaction is null if the JSON lacks it.
 */
package com.drarara.kit.vcs.bean;

/**
 * 驳回单（待办）：待办id、保险单号及被驳回的业务单
 */
public class WaitDealsBean {
    private String id;
    private String insuranceNo;
    private TransactionDealsBean transaction;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    public TransactionDealsBean getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionDealsBean transaction) {
        this.transaction = transaction;
    }
}
