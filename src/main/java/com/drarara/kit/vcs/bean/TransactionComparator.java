/*
 * Sorts TransactionBean items by the status of their upload type, lowest first.
 */
package com.drarara.kit.vcs.bean;

import com.drarara.kit.common.bean.TransactionBean;

import java.util.Comparator;

public class TransactionComparator implements Comparator<TransactionBean> {
    @Override
    public int compare(TransactionBean o1, TransactionBean o2) {
        // Returns 1 when o1's status is higher, so a status of 1 sorts before a status of 5. Equal
        // statuses give 0.
        return (o1.getUploadType().getStatus()> o2.getUploadType().getStatus()) ? 1 : ((o1.getUploadType().getStatus() == o2.getUploadType().getStatus()) ? 0 : -1);
    }
}
