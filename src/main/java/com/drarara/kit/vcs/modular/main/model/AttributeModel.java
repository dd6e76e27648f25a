/*
 * Persists a single TransactionBean to the local database through DBTool.insert and lets any
 * YcSqlException reach the caller; AttributePresenter.saveTransaction delegates straight to it.
 */
package com.drarara.kit.vcs.modular.main.model;

import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.vcs.modular.base.model.BaseModel;

/**
 * @Description 业务单档案录入model
 */
public class AttributeModel extends BaseModel {

    /**
     * 保存业务单
     *
     * @param transactionBean 本地业务单模型
     */
    public void saveTransaction(TransactionBean transactionBean) throws YcSqlException {
        DBTool.insert(transactionBean);
    }

}
