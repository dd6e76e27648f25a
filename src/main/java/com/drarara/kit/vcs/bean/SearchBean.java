/*
 * Wraps one search response: the matching TransactionDealsBean records and the PageBean that goes
 * with them.
 */
package com.drarara.kit.vcs.bean;

import com.belsatra.repository.bean.Domain;

import java.util.List;

public class SearchBean extends Domain {

    /**
     * Null until set. The setter keeps the caller's list rather than copying it.
     */
    private List<TransactionDealsBean> recordData;
    private PageBean page;

    public List<TransactionDealsBean> getRecordData() {
        return recordData;
    }

    public void setRecordData(List<TransactionDealsBean> recordData) {
        this.recordData = recordData;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
