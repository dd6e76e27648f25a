/*
 * Sorts TransactionBean items by creation time, newest first.
 */
package com.drarara.kit.vcs.bean;

import com.drarara.kit.common.bean.TransactionBean;

import java.util.Comparator;

public class TransactionDateCompare implements Comparator<TransactionBean> {
    @Override
    public int compare(TransactionBean o1, TransactionBean o2) {
        // Compares the millisecond values returned by getTime(). A creation time of 2000 sorts
        // before one of 1000, and equal times give 0.
        return (o1.getCreateTime().getTime() < o2.getCreateTime().getTime()) ? 1 : ((o1.getCreateTime().getTime() == o2.getCreateTime().getTime()) ? 0 : -1);
    }
}
