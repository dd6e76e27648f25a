/*
 * Declares the callbacks a list page view adds to BaseView, each handing the view transaction data
 * or the outcome of an action on one transaction.
 */
package com.drarara.kit.vcs.modular.main.view;

import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.vcs.bean.PageBean;
import com.drarara.kit.vcs.modular.base.view.BaseView;
import com.drarara.kit.vcs.type.OperationType;
import com.drarara.kit.vcs.type.ResultType;

import java.util.List;

public interface ListPageView extends BaseView {
    void localTransaction(List<TransactionBean> transactionBeans);

    /**
     * Takes a PageBean and an OperationType along with the list, so one callback can serve more
     * than one operation.
     */
    void uploadedTransaction(PageBean pageBean, List<TransactionBean> transactionBeans, OperationType operationType);

    void checkTransactionFile(ResultType resultType, TransactionBean transactionBean);

    void deleteTransactionSuccess(TransactionBean transactionBean, OperationType operationType);
}
