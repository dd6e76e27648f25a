/*
 * Serves the transaction list page with one server search and local transaction queries, updates
 * and a cascading delete. uploadedTransaction posts a SearchBean as JSON and answers
 * asynchronously through the HttpListener. loadTransactionData limits local transactions to one
 * user name and a set of upload types. deleteTransaction removes a transaction together with its
 * file rows, the video files on disk and its tips rows, deleting the transaction row last.
 */
package com.drarara.kit.vcs.modular.main.model;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.FileUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.tool.db.base.FileBeanDao;
import com.drarara.kit.common.tool.db.base.FileTipsBeanDao;
import com.drarara.kit.common.tool.db.base.TransactionBeanDao;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.bean.SearchBean;
import com.drarara.kit.vcs.modular.base.model.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * @Description ListPageModel
 */
public class ListPageModel extends BaseModel {

    /**
     * 根据业务号 去服务器请求该笔数据
     *
     * @param activity 容器
     * @param search   搜索条件
     * @param apiType  接口
     * @param header   头信息
     * @param callBack 返回
     */
    public void uploadedTransaction(Activity activity, SearchBean search, APIType apiType, Map<String, String> header, HttpListener<JSONObject> callBack) {
        // The whole SearchBean is serialised by fastjson into the POST body. The loading flag is
        // set, with the API's dialog message.
        RequestBean requestBean = new RequestBean();
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.POST);
        requestBean.setCallBack(callBack);
        requestBean.setHeader(header);
        requestBean.setLoading(true);
        requestBean.setActivity(activity);
        requestBean.setJsonBody(JSON.toJSONString(search));
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * 根据账号从本地查找业务单
     *
     * @param userName    本地登录账号
     * @param uploadTypes 搜索类型列表
     * @return 本地业务单列表
     */
    public List<TransactionBean> loadTransactionData(String userName, List<UploadType> uploadTypes) throws YcSqlException {
        // Both conditions are passed to DBTool.query. The upload types are turned into their name
        // strings by UploadType.getTypeNames to match how the column is compared.
        return DBTool.query(TransactionBean.class,
                TransactionBeanDao.Properties.UserName.eq(userName),
                TransactionBeanDao.Properties.UploadType.in(UploadType.getTypeNames(uploadTypes)));
    }

    /**
     * 根据业务单Id查找本地档案
     *
     * @param transaction 业务单对象
     * @return 本地档案列表
     */
    public List<FileBean> queryFile(TransactionBean transaction) throws YcSqlException {
        // Uses only the transaction's id, so all its files of any type are returned.
        return DBTool.query(FileBean.class,
                FileBeanDao.Properties.TransactionId.eq(transaction.getTransactionId()));
    }

    /**
     * 保存本地档案文件
     *
     * @param fileBean 档案对象
     */
    public void updateFile(FileBean fileBean) throws YcSqlException {
        // Writes the bean through DBTool.insert, the same call the save methods use.
        DBTool.insert(fileBean);
    }

    /**
     * 根据业务单对象更新本地业务单
     *
     * @param transactionBean 业务单对象
     */
    public void updateTransaction(TransactionBean transactionBean) throws YcSqlException {
        // Goes through DBTool.insert, as AttributeModel.saveTransaction does.
        DBTool.insert(transactionBean);
    }

    /**
     * 根据业务单对象删除本地业务单
     *
     * @param transactionBean 业务单对象
     * @return 是否成功
     */
    public boolean deleteTransaction(TransactionBean transactionBean) throws YcSqlException {
        // Loads the file rows first, because each row's type and path are needed to remove video
        // files from disk before the rows themselves are deleted.
        List<FileBean> fileBeanList = DBTool.query(FileBean.class,
                FileBeanDao.Properties.TransactionId.eq(transactionBean.getTransactionId()));
        for (int i = 0; i < fileBeanList.size(); i++) {

            FileBean fileBean = fileBeanList.get(i);
            // Only VIDEO files are removed from storage. Photo rows are deleted from the database
            // below, but their files are not touched by this method.
            if (fileBean.getFileType() == FileType.VIDEO) {
                //删除视频
                String filepath = fileBean.getFilePath();
                FileUtils.deleteFile(filepath);

            }
        }
        // Deletes file rows, then tips rows, then the transaction row.
        DBTool.delete(fileBeanList);
        // Unlike the file rows, tips rows are deleted by class and condition, without loading them
        // first.
        DBTool.delete(FileTipsBean.class, FileTipsBeanDao.Properties.TransactionId.eq(transactionBean.getTransactionId()));
        // The returned boolean reflects only the deletion of the transaction row itself; the
        // earlier deletions report nothing back.
        return DBTool.delete(transactionBean);
    }

}
