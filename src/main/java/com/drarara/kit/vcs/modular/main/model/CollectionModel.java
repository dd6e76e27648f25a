/*
 * Wraps local database access for FileBean records and FileTipsBean link records, keyed mostly by
 * transaction id, and builds the HTTP requests for this screen. The network methods each fill a
 * fresh RequestBean with headers, the URL and dialog message taken from the APIType, an HTTP
 * method, a loading flag, the activity and the callback, then hand it to HttpTool.request. Results
 * arrive later through the HttpListener rather than as return values. The database methods pass
 * YcSqlException on to the caller. The exception is getFileBeanByRemoteRecordName, which catches
 * it, shows a toast and returns null.
 */
package com.drarara.kit.vcs.modular.main.model;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.tool.db.base.FileBeanDao;
import com.drarara.kit.common.tool.db.base.FileTipsBeanDao;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.vcs.modular.base.model.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * @Description 影像资料采集model
 */
public class CollectionModel extends BaseModel {

    /**
     * 根据业务单号获取本地服务项相关联的档案
     *
     * @param transactionId 业务单号
     * @return 本地档案列表
     */
    public List<FileBean> queryFileBean(String transactionId) throws YcSqlException {
        // Matches on transaction id alone, so files of every FileType for that transaction are
        // returned, or an empty result if none match.
        return DBTool.query(FileBean.class,
                FileBeanDao.Properties.TransactionId.eq(transactionId));
    }

    /**
     * 保存档案
     *
     * @param fileBean 档案模型
     */
    public void saveFileBean(FileBean fileBean) throws YcSqlException {
        DBTool.insert(fileBean);
    }

    /**
     * 根据档案Id查询本地档案
     *
     * @param fileBean 本地档案模型
     * @return 本地档案信息
     */
    public List<FileBean> queryFileBean(FileBean fileBean) throws YcSqlException {
        // Only the argument's file id is used as the filter, and any other fields on the passed
        // bean are ignored. The result is a list, so callers must handle zero or several matches.
        return DBTool.query(FileBean.class,
                FileBeanDao.Properties.FileId.eq(fileBean.getFileId()));
    }

    /**
     * 删除视频档案
     *
     * @param transactionId 业务单号
     */
    public void deleteVideoFile(String transactionId) throws YcSqlException {
        // The type filter compares against FileType.VIDEO.name(), the string form of the enum, so
        // only rows stored with that exact name match.
        List<FileBean> fileBeanList = DBTool.query(FileBean.class,
                FileBeanDao.Properties.TransactionId.eq(transactionId),
                FileBeanDao.Properties.FileType.eq(FileType.VIDEO.name()));
        // Removes only the matched database rows; this method does nothing to the video files on
        // disk, unlike ListPageModel.deleteTransaction.
        DBTool.delete(fileBeanList);
    }

    /**
     * 根据业务单号删除视频档案
     *
     * @param transactionId 业务单号
     */
    public void deleteVideoFileByTransactionId(String transactionId) throws YcSqlException {
        // Runs the same query and delete as deleteVideoFile, so the two methods have identical
        // effects for a given transaction id.
        List<FileBean> fileBeanList = DBTool.query(FileBean.class,
                FileBeanDao.Properties.TransactionId.eq(transactionId),
                FileBeanDao.Properties.FileType.eq(FileType.VIDEO.name()));
        DBTool.delete(fileBeanList);
    }

    /**
     * 保存本地档案
     *
     * @param fileBeanList 档案模型
     */
    public void saveFileList(List<FileBean> fileBeanList) throws YcSqlException {
        // Batch form of saveFileBean, handing the whole list to DBTool.insert in one call.
        DBTool.insert(fileBeanList);
    }

    /**
     * 保存本地中间表
     *
     * @param fileTipsBeans 中间表模型
     */
    public void saveFileTips(List<FileTipsBean> fileTipsBeans) throws YcSqlException {
        // Stores the tips link rows for a transaction as one batch.
        DBTool.insert(fileTipsBeans);
    }

    /**
     * 根据业务单号删除中间表
     *
     * @param transactionId 业务单号
     */
    public void deleteByTips(String transactionId) throws YcSqlException {
        // Selects every tips link row for the transaction, with no type filter, before deleting
        // them all.
        List<FileTipsBean> fileTips = DBTool.query(FileTipsBean.class,
                FileTipsBeanDao.Properties.TransactionId.eq(transactionId));
        DBTool.delete(fileTips);
    }

    /**
     * 根据业务单号删除照片档案
     *
     * @param transactionId 业务单号
     */
    public void deleteByPhotoToFile(String transactionId) throws YcSqlException {
        // Same pattern as the video deletion, but filtered on FileType.PHOTO.name(), so video rows
        // for the transaction are left in place.
        List<FileBean> fileBeanList = DBTool.query(FileBean.class,
                FileBeanDao.Properties.TransactionId.eq(transactionId),
                FileBeanDao.Properties.FileType.eq(FileType.PHOTO.name()));
        DBTool.delete(fileBeanList);
    }

    /**
     * 获取要件信息
     *
     * @param activity 上下文容器
     * @param header   请求头
     * @param params   请求参数
     * @param apiType  网络服务接口事件
     * @param callBack 请求结果接收类
     */
    public void getTips(Activity activity, Map<String, String> header, Map<String, Object> params
            , APIType apiType, HttpListener<JSONObject> callBack) {
        // GET request whose params map goes through setParams, unlike updateWechatTransaction,
        // which serialises it into a JSON body.
        RequestBean requestBean = new RequestBean();
        requestBean.setHeader(header);
        requestBean.setParams(params);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.GET);
        requestBean.setCallBack(callBack);
        // A loading indicator is requested here, with its text taken from
        // apiType.getDialogMessage().
        requestBean.setLoading(true);
        requestBean.setActivity(activity);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * 完善资料（影像-上传）
     *
     * @param activity 上下文容器
     * @param header   请求头
     * @param params   请求参数
     * @param apiType  网络服务接口事件
     * @param callBack 请求结果接收类
     */
    public void updateWechatTransaction(Activity activity, Map<String, String> header, Map<String, Object> params,
                                        APIType apiType, HttpListener<JSONObject> callBack) {
        RequestBean requestBean = new RequestBean();
        requestBean.setHeader(header);
        // fastjson serialises the params map into the JSON body string of this POST.
        requestBean.setJsonBody(JSON.toJSONString(params));
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.POST);
        requestBean.setCallBack(callBack);
        requestBean.setLoading(true);
        requestBean.setActivity(activity);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * 获取腾讯云远程录像签名
     *
     * @param activity 上下文容器
     * @param header   请求头
     * @param apiType  网络服务接口事件
     * @param callBack 请求结果接收类
     */
    public void getTencentRemoteRecordSig(Activity activity, Map<String, String> header, APIType apiType, HttpListener<JSONObject> callBack) {
        // Sends headers only; no params or body are set.
        RequestBean requestBean = new RequestBean();
        requestBean.setHeader(header);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.GET);
        requestBean.setCallBack(callBack);
        requestBean.setLoading(true);
        requestBean.setActivity(activity);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * 获取远程录像下载地址
     *
     * @param activity 上下文容器
     * @param header   请求头
     * @param apiType  网络服务接口事件
     * @param callBack 请求结果接收类
     */
    public void getRemoteRecordDownloadUrl(Activity activity, Map<String, String> header, APIType apiType, HttpListener<JSONObject> callBack) {
        RequestBean requestBean = new RequestBean();
        requestBean.setHeader(header);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.GET);
        requestBean.setCallBack(callBack);
        // Only this request turns the loading flag off, although a dialog message is still set on
        // the bean.
        requestBean.setLoading(false);
        requestBean.setActivity(activity);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * Returns the first FileBean whose RemoteRecordName equals the given name. It returns null
     * when nothing matches or the query fails, so callers must check for null.
     */
    public FileBean getFileBeanByRemoteRecordName(Context context, String remoteRecordFileName) {
        List<FileBean> fileBeans = null;
        try {
            fileBeans = DBTool.query(FileBean.class, FileBeanDao.Properties.RemoteRecordName.eq(remoteRecordFileName));
        } catch (YcSqlException e) {
            // The failure is swallowed here and reported by toast. fileBeans stays null, which the
            // check below turns into a null return.
            e.printStackTrace();
            ToastUtils.showToast(context, "业务单更新失败");
        }
        // Covers both the failed query, where the list is null, and a query with no matches, where
        // the list is empty.
        if (fileBeans == null || fileBeans.size() == 0) {
            return null;
        }
        return fileBeans.get(0);
    }

}
