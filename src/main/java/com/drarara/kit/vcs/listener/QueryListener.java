/*
 * Lookup that returns an image file path for a transaction and may throw YcSqlException.
 */
package com.drarara.kit.vcs.listener;

import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.exception.YcSqlException;

public interface QueryListener {

    String queryImageFilePath(TransactionBean transactionBean) throws YcSqlException;

}
