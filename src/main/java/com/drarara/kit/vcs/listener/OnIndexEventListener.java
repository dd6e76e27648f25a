/*
 * Callback contract for actions on a single TransactionBean, with one handler per action, all
 * returning nothing.
 */
package com.drarara.kit.vcs.listener;

import com.drarara.kit.common.bean.TransactionBean;

public interface OnIndexEventListener {

    void fullBackTransaction(TransactionBean detailBean);

    void exportTransaction(TransactionBean detailBean);

    void uploadTransaction(TransactionBean detailBean);

    void deleteTransaction(TransactionBean detailBean);

}
