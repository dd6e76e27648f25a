/*
 * Queues transactions and uploads the files of one transaction at a time through CMSTool,
 * reporting state changes on EventBus and saving them to the database. addUploadTransaction puts a
 * transaction in the queue. getNeedUploadTransaction starts the head of the queue only while
 * isUploadTask is false: it loads that transaction's files, checks them, and hands each file that
 * is not yet uploaded to CMSTool with a header map built from the transaction. CMSTool reports
 * back through transactionListener, whose callbacks read the shared fields currentTransaction,
 * fileBeanList, fileBeanIds and fileCount for the transaction in progress. When the upload
 * succeeds, the transaction is either submitted to the server or marked uploaded; when it fails,
 * it is marked failed. On those paths the transaction leaves the queue and
 * getNeedUploadTransaction runs again to start the next one.
 */
package com.drarara.kit.vcs.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.MToast;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.CmsLocationBean;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.listener.CmsListener;
import com.drarara.kit.common.listener.TaskListener;
import com.drarara.kit.common.listener.TransactionListener;
import com.drarara.kit.common.tool.cms.CMSTool;
import com.drarara.kit.common.tool.cms.CmsParams;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.tool.db.base.FileBeanDao;
import com.drarara.kit.common.tool.db.base.FileTipsBeanDao;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.common.tool.http.LogInfo;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.tool.util.CommonUtils;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.HttpCodeType;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.bean.FileBeanCompare;
import com.drarara.kit.vcs.type.ResultType;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.AppUtils;
import com.drarara.kit.vcs.utils.HttpParams;
import com.drarara.kit.vcs.utils.MessageInfo;
import com.drarara.kit.vcs.utils.PublicConstant;
import com.drarara.kit.vcs.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds all upload state in instance fields of a single instance, so every caller and every
 * CMSTool callback sees the same queue and the same current transaction.
 */
public class TransactionManager {

    /**
     * Private so that getInstance is the only way to create the instance.
     */
    private TransactionManager() {
    }

    private static TransactionManager instance = null;

    /**
     * 获取实例
     */
    public static TransactionManager getInstance() {
        // Takes the class lock on every call and creates the instance on the first call only, so
        // all later calls return the same object.
        synchronized (TransactionManager.class) {
            if (instance == null)
                synchronized (TransactionManager.class) {
                    instance = new TransactionManager();
                }
        }
        return instance;
    }

    /**
     * The upload queue, wrapped as a synchronized list. Index 0 is the transaction being uploaded
     * or the next to start, and it stays in the list until removeUploadedSuccess removes it by
     * transaction id.
     */
    private List<TransactionBean> transactionBeanList = Collections.synchronizedList(new ArrayList<TransactionBean>());

    /**
     * True from the moment uploadTransactionFile starts a transaction until completeState clears
     * it. While it is true, getNeedUploadTransaction starts nothing.
     */
    private boolean isUploadTask = false;

    /**
     * Supplied by CMSTool through cmsListener.onStopTask and stays null until then. stopUploading
     * has no effect while it is null.
     */
    private TaskListener taskListener;

    /**
     * Replaced on each addUploadTransaction call and passed to every CMSTool.addFile call made
     * after that.
     */
    private String cmsToken;

    private String vcsToken;

    /**
     * Files of currentTransaction, sorted by FileBeanCompare. The listener callbacks read this
     * field, so it must describe the same transaction as currentTransaction.
     */
    private List<FileBean> fileBeanList;

    /**
     * Comma-joined file ids of the current transaction, for example "a,b,c" for three files.
     * transactionInfo sends it only for currentTransaction.
     */
    private String fileBeanIds;

    /**
     * Number of files of the current transaction as text, for example "3". transactionInfo sends
     * "0" for any other transaction.
     */
    private String fileCount;

    /**
     * Registered with CMSTool before any file is added, so CMSTool can hand over the listener that
     * stopUploading later uses.
     */
    private CmsListener cmsListener = new CmsListener() {
        @Override
        public void onStopTask(TaskListener listener) {
            taskListener = listener;
        }
    };

    /**
     * 是否是上传交易
     */
    public boolean isUploadTransaction() {
        // Also true while a transaction is uploading, because the head of the queue is removed
        // only after it finishes or fails.
        return transactionBeanList.size() > 0;
    }

    /**
     * Set when a transaction starts and set to null when the queue is found empty. Header
     * building, error() and every listener callback act on this field.
     */
    private TransactionBean currentTransaction;

    /**
     * 添加一个上传交易
     */
    public void addUploadTransaction(TransactionBean transactionBean, String vcsToken, String cmsToken) throws YcSqlException {
        // The tokens are stored even when the transaction is a duplicate, so the latest tokens
        // apply to files added from then on.
        this.vcsToken = vcsToken;
        this.cmsToken = cmsToken;
        // A transaction whose id is already queued is not added again, but
        // getNeedUploadTransaction still runs.
        if (!checkExists(transactionBean))
            transactionBeanList.add(transactionBean);
        // Starts the head of the queue only when no upload is running; otherwise the new entry
        // waits until the current transaction finishes or fails.
        getNeedUploadTransaction();
    }

    /**
     * 全部完成状态
     */
    private void completeState() {
        isUploadTask = false;
    }

    /**
     * Compares transaction ids with equals, one by one, across the whole queue, so two different
     * bean objects with the same id count as the same transaction.
     */
    public boolean checkExists(TransactionBean transactionBean) {
        boolean isExists = false;
        for (int i = 0; i < transactionBeanList.size(); i++) {
            TransactionBean wait = transactionBeanList.get(i);
            if (wait.getTransactionId().equals(transactionBean.getTransactionId())) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    /**
     * 获取待上传的交易信息
     */
    private void getNeedUploadTransaction() throws YcSqlException {
        try {
            // 有上传任务则不工作,只等上传成功或者上传失败的时候执行
            if (!isUploadTask) {
                if (transactionBeanList.size() > 0) {
                    // The head is read but not removed; it leaves the queue only through
                    // removeUploadedSuccess.
                    TransactionBean transactionBean = transactionBeanList.get(0);
                    uploadTransactionFile(transactionBean);
                } else
                    currentTransaction = null;
            }
        } catch (Exception e) {
            // error() marks currentTransaction as failed. uploadTransactionFile may have just set
            // currentTransaction before the exception, and the exception is then rethrown to the
            // caller wrapped in a YcSqlException.
            error(e.getMessage());
            throw new YcSqlException(e.getMessage(), e);
        }
    }

    /**
     * Joins the ids of the fileBeanList field with commas and no trailing comma, so an empty list
     * gives "". It must run after that field has been assigned.
     */
    private String fileBeanId() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < fileBeanList.size(); i++) {
            FileBean fileBean = fileBeanList.get(i);
            String fileId = fileBean.getFileId();
            stringBuilder.append(fileId);
            if (i != fileBeanList.size() - 1)
                stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * 上传交易文件
     */
    private void uploadTransactionFile(final TransactionBean transactionBean) throws YcSqlException, YcException {
        // A true result means the transaction has already been marked failed and the queue has
        // moved on, so nothing below runs for it.
        if (!uploadTransactionBefore(transactionBean)) {
            // Set before any file is handed to CMSTool, so that re-entrant calls to
            // getNeedUploadTransaction cannot start a second transaction.
            isUploadTask = true;
            final List<FileBean> fileBeanList = queryFileBeanList(transactionBean);
            // The field must be assigned before fileBeanId runs, because fileBeanId reads the
            // field and not the local list.
            this.fileBeanList = fileBeanList;
            this.fileBeanIds = fileBeanId();
            this.fileCount = String.valueOf(fileBeanList.size());
            // Must be set before addFile, because onMergeFileHeader and the listener callbacks
            // read currentTransaction.
            currentTransaction = transactionBean;
            // No stored files for the transaction means error(), which marks it failed and
            // advances the queue.
            if (fileBeanList.size() == 0)
                error(MessageInfo.fileNoExists);
            else {
                // Fails unless at least one file of the kind this transaction needs has content;
                // see checkFileType.
                ResultType resultType = checkFileType(fileBeanList, transactionBean);
                if (!resultType.isExists())
                    error(resultType.getMessage());
                else {
                    CMSTool.getInstance().setCmsListener(cmsListener);
                    for (int i = 0; i < fileBeanList.size(); i++) {
                        FileBean fileBean = fileBeanList.get(i);
                        FileType fileType = fileBean.getFileType();
                        // The bucket is stored on the FileType constant itself, so all files of
                        // one type share it; transactionInfo later reads the bucket stored on
                        // FileType.PHOTO.
                        String bucketName = getBucketName(fileType);
                        fileType.setBucket(bucketName);
                        UploadType uploadType = fileBean.getUploadType();
                        // Files already marked UPLOADED are skipped, so a transaction that is
                        // resumed sends only the files it still lacks.
                        if (uploadType != UploadType.UPLOADED)
                            CMSTool.getInstance().addFile(fileBean, onMergeFileHeader(fileBean),
                                    transactionListener, vcsToken, cmsToken);
                    }
                    // For reject-photo transactions whose files were all uploaded before, no
                    // addFile call is made, so the transaction is submitted here directly. In the
                    // other cases shown, finishing waits for the completeSuccess callback from
                    // CMSTool.
                    boolean rejectPhoto = VCSKitManager.getInstance().isRejectPhoto(transactionBean);
                    if (rejectPhoto) {
                        if (isAllFileUploaded(fileBeanList))
                            submitTransaction(transactionBean);
                    }
                }
            }
        }
    }

    /**
     * 文件是否全部上传成功
     */
    private boolean isAllFileUploaded(List<FileBean> fileBeanList) {
        // Returns true for an empty list. It stops at the first file that is not UPLOADED.
        boolean allUploaded = true;
        for (int i = 0; i < fileBeanList.size(); i++) {
            FileBean bean = fileBeanList.get(i);
            if (bean.getUploadType() != UploadType.UPLOADED) {
                allUploaded = false;
                break;
            }
        }
        return allUploaded;
    }

    /**
     * Types other than PHOTO and VIDEO get "". The bucket names come from the CMS location of the
     * current config.
     */
    private String getBucketName(FileType fileType) {
        String bucketName = "";
        CmsLocationBean cmsLocationBean = VCSKitManager.getInstance().getConfigBean().getCmsLocation();
        switch (fileType) {
            case PHOTO:
                bucketName = cmsLocationBean.getPhotoBucket();
                break;
            case VIDEO:
                bucketName = cmsLocationBean.getVideoBucket();
                break;
        }
        return bucketName;
    }

    /**
     * 上传前检查，返回true表示交易已标记失败，不再上传
     */
    private boolean uploadTransactionBefore(TransactionBean transactionBean) throws YcException {
        try {
            // Starts as true, meaning the transaction should not be uploaded. It becomes false
            // only when the upload type is not NOT_UPLOADED and AppUtils.isNetworkToOnlyWifi()
            // returns false; otherwise errorTransaction marks the transaction failed and advances
            // the queue.
            boolean result = true;
            if (transactionBean.getUploadType() == UploadType.NOT_UPLOADED)
                errorTransaction(transactionBean);
            else if (AppUtils.isNetworkToOnlyWifi())
                errorTransaction(transactionBean);
            else
                result = false;
            return result;
        } catch (Exception e) {
            // Any exception, including a database error from errorTransaction, is logged and
            // replaced by a YcException with a fixed message and no cause attached.
            LogTool.error(e.getMessage(), e);
            throw new YcException("检测异常");
        }
    }

    /**
     * 停止上传
     */
    public void stopUploading() {
        // Only asks the CMSTool task to stop; the queue and isUploadTask are left unchanged here.
        if (transactionBeanList.size() != 0) {
            if (taskListener != null)
                taskListener.stopTask();
        }
    }

    private String getSubmitTransactionUrl() {
        return VCSKitManager.getInstance().getConfigBean().getCmsLocation().getVcsCommitUrl();
    }

    private String getUserId() {
        return VCSKitManager.getInstance().getUserBean().getId();
    }

    private String getCmsLocation() {
        CmsLocationBean cmsLocationBean = VCSKitManager.getInstance().getConfigBean().getCmsLocation();
        return JSON.toJSONString(cmsLocationBean);
    }

    /**
     * Supplies CMSTool with the encrypt flag from the current config as the only merge parameter.
     */
    private Map<String, Object> onMergeFileParams(FileBean fileBean) {
        ConfigBean configBean = VCSKitManager.getInstance().getConfigBean();
        Map<String, Object> params = new HashMap<>();
        params.put(CmsParams.ENCRYPT_KEY, configBean.isEncrypt());
        return params;
    }

    /**
     * Gives CMSTool the commit URL from the CMS location config as the callback header used when
     * merging a result.
     */
    private Map<String, String> onMergeResultHeader() {
        Map<String, String> header = new HashMap<>();
        header.put(CmsParams.HTTP_X_CMS_CALLBACK, getSubmitTransactionUrl());
        return header;
    }

    /**
     * Builds the metadata shared by the file headers and the submit request. The file list and
     * total are filled in only when the bean is the same object as currentTransaction. The upload
     * time is taken when the map is built, and the wait-task id and reject type are added only
     * when they are present.
     */
    public Map<String, String> transactionInfo(TransactionBean transactionBean) {
        Map<String, String> params = new HashMap<>();
        String transaction = transactionBean.getTransactionMeta();
        boolean current = transactionBean == currentTransaction;
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_FILE_LIST, current ? fileBeanIds : "");
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_TOTAL, current ? fileCount : "0");
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_INSURANCE_NO, transactionBean.getBusinessKey());
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_TRANSACTION_ID, transactionBean.getTransactionId());
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_TRANSACTION, transaction);
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_UPLOAD_USER_ID, getUserId());
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_UPLOAD_USER_TIME, String.valueOf(System.currentTimeMillis()));
        String waitTaskId = transactionBean.getWaitTaskId();
        if (!TextUtils.isEmpty(waitTaskId))
            params.put(HttpParams.X_CMS_OBJECT_META_WAIT_TASK_ID, waitTaskId);
        RejectType rejectType = transactionBean.getRejectType();
        if (rejectType != null)
            params.put(HttpParams.X_XMS_OBJECT_META_REJECT_TYPE, rejectType.name());
        params.put("x-cms-object-meta-client-info", LogInfo.logInfo(null, "", null));
        // Holds the bucket last set on FileType.PHOTO by uploadTransactionFile. onMergeFileHeader
        // overwrites this key with the enum name of each file's own type.
        params.put(HttpParams.HTTP_X_CMS_OBJECT_META_FILE_TYPE, FileType.PHOTO.getBucket());
        params.put(HttpParams.HTTP_X_XMS_OBJECT_META_REMOTE_RECORD_ID, transactionBean.getRemoteRecordId());
        params.put(HttpParams.HTTP_X_XMS_OBJECT_META_REMOTE_FILE_NAME, transactionBean.getRemoteFileName());
        params.put(HttpParams.HTTP_X_XMS_OBJECT_META_REMOTE_RECORD_URL, transactionBean.getRemoteRecordUrl());
        return params;
    }

    /**
     * Built once per file when the file is handed to CMSTool. The order matters: the
     * transactionInfo entries are added after the video entries, and the file type is put last, so
     * a video's header ends with "VIDEO" under the file-type key.
     */
    private Map<String, String> onMergeFileHeader(FileBean fileBean) {
        Map<String, String> header = new HashMap<>();
        // Tips are read from the database for every file, but only video headers include them.
        String tips = getTransactionTips(currentTransaction);
        header.put(HttpParams.HTTP_X_CMS_OBJECT_META_FILE_ID, fileBean.getFileId());
        if (fileBean.getFileType() == FileType.VIDEO) {
            header.put(HttpParams.HTTP_X_CMS_OBJECT_META_VIDEO_START_TIME, String.valueOf(fileBean.getVideoStartTime()));
            header.put(HttpParams.HTTP_X_CMS_OBJECT_META_VIDEO_LENGTH, VideoUtils.parseToLong(fileBean.getVideoDuration()));
            header.put(HttpParams.HTTP_X_CMS_OBJECT_META_VIDEO_SIZE, String.valueOf(fileBean.getFileSize()));
            header.put(HttpParams.HTTP_X_CMS_OBJECT_META_TIPS, tips);
            if (fileBean.getTipVoicePlayed() != null)
                header.put(HttpParams.HTTP_X_CMS_OBJECT_META_ENABLE_TIPS_VOICE, fileBean.getTipVoicePlayed().toString());
        }
        header.put(HttpParams.HTTP_X_CMS_OBJECT_META_CMS_LOCATION, getCmsLocation());
        header.putAll(transactionInfo(currentTransaction));
        header.put(HttpParams.HTTP_X_CMS_OBJECT_META_FILE_TYPE, fileBean.getFileType().name());
        return header;
    }

    /**
     * Called by CMSTool before each block is sent. Returns false when
     * AppUtils.isNetworkToOnlyWifi() is true. For block 0 of a video that has a stored header, it
     * returns the result of writing that header into the block file. In every other case it
     * returns true.
     */
    private boolean beforeUploadFileListener(FileBean fileBean, File fileBlock, int blockIndex) {
        boolean result = false;
        if (AppUtils.isNetworkToOnlyWifi())
            result = false;
        else {
            FileType fileType = fileBean.getFileType();
            if (fileType == FileType.VIDEO) {
                if (blockIndex == 0) {
                    if (fileBean.getFileHeader() != null)
                        result = CommonUtils.replaceFileHeader(fileBlock.getAbsolutePath(), fileBean.getFileHeader());
                    else
                        result = true;
                } else
                    result = true;
            } else
                result = true;
        }
        return result;
    }

    /**
     * Saves the failed file together with the byte count reached so far, then fails the whole
     * transaction, which advances the queue. Exceptions are only logged because this runs inside a
     * CMSTool callback.
     */
    private void onErrorListener(TransactionBean transactionBean, FileBean fileBean, long hasUpCount, String message) {
        try {
            MToast.showToast(message);
            completeState();
            fileBean.setUploadType(UploadType.UPLOAD_FAILED);
            fileBean.setUploadSize(hasUpCount);
            updateFile(fileBean);
            errorTransaction(transactionBean);
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * 标记失败的交易
     */
    private void errorTransaction(TransactionBean transactionBean) throws YcSqlException {
        // The order of steps is: save the failed state, remove the transaction from the queue,
        // which may start the next one, then post UPDATE_ALL with the failed bean.
        transactionBean.setUploadType(UploadType.UPLOAD_FAILED);
        updateTransaction(transactionBean);
        removeUploadedSuccess(transactionBean);
        sendProgress(transactionBean, EventBusType.UPDATE_ALL);
    }

    /**
     * Reject-photo transactions must be confirmed by a server submit before they count as done;
     * other transactions are marked done as soon as CMSTool reports completion.
     */
    private void completeSuccessListener(TransactionBean transactionBean) {
        if (VCSKitManager.getInstance().isRejectPhoto(transactionBean))
            submitTransaction(transactionBean);
        else
            submitTransactionSuccessListener(transactionBean);
    }

    /**
     * completeState runs before removeUploadedSuccess, so the getNeedUploadTransaction call at the
     * end of the removal is able to start the next transaction.
     */
    private void submitTransactionSuccessListener(TransactionBean transactionBean) {
        try {
            MToast.showToast(MessageInfo.uploadSuccess);
            completeState();
            completeUpload(transactionBean);
            removeUploadedSuccess(transactionBean);
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * 提交完成
     */
    private void submitTransaction(final TransactionBean transactionBean) {
        // The overload below writes the submit URL into this shared APIType constant before
        // sending.
        final APIType apiType = APIType.SUBMIT_TRANSACTION;
        submitTransaction(apiType, null, transactionBean,new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // When HttpManager.baseCheck fails the response, the raw JSON is logged and the
                // submit is treated as failed; baseListener handles request failures in the same
                // way.
                if (!HttpManager.baseCheck(response, apiType, baseListener)) {
                    submitFailed();
                    LogTool.error(response.get().toString());
                } else {
                    ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                    // Only a body code equal to HttpCodeType.SUCCESS counts as submitted; any
                    // other code fails the transaction.
                    if (resultBean.getCode() == HttpCodeType.SUCCESS.getCode()) {
                        submitTransactionSuccessListener(transactionBean);
                    } else
                        submitFailed();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                submitFailed();
            }
        });
    }

    /**
     * A failed submit fails currentTransaction through error(); a database error raised there is
     * only logged.
     */
    private void submitFailed() {
        try {
            error(APIType.SUBMIT_TRANSACTION.getError());
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * 上传完成交易信息
     */
    private void completeUpload(TransactionBean transactionBean) throws YcSqlException {
        // Saves the UPLOADED state first, then posts UPDATE_PROGRESS so observers receive the
        // final state.
        transactionBean.setUploadType(UploadType.UPLOADED);
        updateTransaction(transactionBean);
        sendProgress(transactionBean, EventBusType.UPDATE_PROGRESS);
    }

    /**
     * Marks each file whose id matches as uploaded and saves it. A database error stops the loop
     * and is only logged.
     */
    private void onSuccessListener(List<FileBean> fileBeanList, String fileId) {
        try {
            for (int i = 0; i < fileBeanList.size(); i++) {
                FileBean fileBean = fileBeanList.get(i);
                if (fileBean.getFileId().equals(fileId)) {
                    fileBean.setUploadType(UploadType.UPLOADED);
                    updateFile(fileBean);
                }
            }
        } catch (YcSqlException e) {
            LogTool.error(e.getMessage(), e);
        }
    }

    private void onProgressListener(List<FileBean> fileBeanList,
                                    TransactionBean transactionBean, String fileId, long hasUpCount, long totalLength, long speed) {
        try {
            // The transaction progress comes from AppUtils.calcTransaction, using the file list
            // and the bytes sent for the file currently uploading. Progress, speed and the UPLOAD
            // state are only posted to observers, not saved.
            double progress = AppUtils.calcTransaction(fileBeanList, fileId, hasUpCount);
            transactionBean.setUploadType(UploadType.UPLOAD);
            transactionBean.setProgress(progress);
            transactionBean.setSpeed(speed);
            sendProgress(transactionBean, EventBusType.UPDATE_PROGRESS);
        } catch (Exception e) {
            // On failure this only clears isUploadTask and logs; the transaction stays at the head
            // of the queue and is not marked failed.
            completeState();
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * Bridges CMSTool callbacks to this instance. Each callback reads fileBeanList and
     * currentTransaction when it fires, not when the listener is passed to CMSTool.
     */
    private TransactionListener transactionListener = new TransactionListener() {
        @Override
        public void onProgress(String fileId, long hasUpCount, long totalLength, long speed) {
            onProgressListener(fileBeanList, currentTransaction, fileId, hasUpCount, totalLength, speed);
        }

        @Override
        public boolean beforeUploadFile(FileBean fileBean, File fileBlock, int blockIndex) {
            return beforeUploadFileListener(fileBean, fileBlock, blockIndex);
        }

        @Override
        public Map<String, Object> mergeFileParams(FileBean fileBean) {
            return onMergeFileParams(fileBean);
        }

        @Override
        public Map<String, String> mergeResultHeader() {
            return onMergeResultHeader();
        }

        @Override
        public void onSuccess(String fileId) {
            onSuccessListener(fileBeanList, fileId);
        }

        @Override
        public void completeSuccess() {
            completeSuccessListener(currentTransaction);
        }

        @Override
        public void onError(FileBean fileBean, long hasUpCount, String message) {
            onErrorListener(currentTransaction, fileBean, hasUpCount, message);
        }
    };

    /**
     * Posts the bean itself on the default EventBus, so subscribers see the same object this class
     * keeps changing.
     */
    private void sendProgress(TransactionBean transactionBean, EventBusType eventBusType) {
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setEventBusType(eventBusType);
        eventBusBean.setObject(transactionBean);
        EventBus.getDefault().post(eventBusBean);
    }

    /**
     * 移除已经成功的交易
     */
    private void removeUploadedSuccess(TransactionBean transactionBean) throws YcSqlException {
        // Removes every entry that has the given transaction id; checkExists keeps ids unique, so
        // normally one entry is removed.
        Iterator<TransactionBean> iterator = transactionBeanList.iterator();
        while (iterator.hasNext()) {
            TransactionBean bean = iterator.next();
            if (bean.getTransactionId().equals(transactionBean.getTransactionId()))
                iterator.remove();
        }
        // Starts the next queued transaction if isUploadTask has been cleared; if the queue is
        // empty, currentTransaction becomes null.
        getNeedUploadTransaction();
    }

    /**
     * 检查文件是否存在
     */
    private ResultType checkFileType(List<FileBean> fileBeanList, TransactionBean transactionBean) {
        // Changes and returns the shared ResultType.Result constant. It reports success as soon as
        // one file fits the transaction: a non-empty photo for reject-photo transactions, or a
        // video larger than FILE_MIN_SIZE for the others. For example, a reject-photo transaction
        // with a video and an empty photo gives exists false and the photo message.
        ResultType resultType = ResultType.Result;
        resultType.setExists(true);
        if (fileBeanList == null) {
            resultType.setExists(false);
            resultType.setMessage(MessageInfo.fileNoExists);
        } else {
            for (int i = 0; i < fileBeanList.size(); i++) {
                FileBean fileBean = fileBeanList.get(i);
                String filePath = fileBean.getFilePath();
                // File.length returns 0 for a file that does not exist, so a missing file counts
                // as empty.
                File uploadFile = new File(filePath);
                FileType fileType = fileBean.getFileType();
                boolean rejectPhoto = VCSKitManager.getInstance().isRejectPhoto(transactionBean);
                if (rejectPhoto) {
                    resultType.setMessage(MessageInfo.filePhotoNoExists);
                    if (fileType == FileType.PHOTO && uploadFile.length() > 0)
                        return resultType;
                } else {
                    resultType.setMessage(MessageInfo.fileVideoNoExists);
                    if (fileType == FileType.VIDEO && uploadFile.length() > PublicConstant.FILE_MIN_SIZE)
                        return resultType;
                }
            }
            resultType.setExists(false);
        }
        return resultType;
    }

    /**
     * Clears isUploadTask, shows the message and fails currentTransaction, which advances the
     * queue. Database errors reach the caller.
     */
    private void error(String error) throws YcSqlException {
        completeState();
        MToast.showToast(error);
        errorTransaction(currentTransaction);
    }

    /**
     * A failed submit request is handled like any other failed submit.
     */
    private BaseListener baseListener = new BaseListener() {
        @Override
        public void onRequestFailed(boolean isTimeOut, String result) {
            submitFailed();
        }
    };

    /**
     * Returns the tips stored for the transaction as a JSON array; when the database query fails
     * it returns "".
     */
    private String getTransactionTips(TransactionBean transactionBean) {
        List<FileTipsBean> fileTipsBeanList = new ArrayList<>();
        String tipsJson = "";
        try {
            fileTipsBeanList = DBTool.query(FileTipsBean.class, FileTipsBeanDao.Properties.TransactionId.eq(transactionBean.getTransactionId()));
            tipsJson = JSON.toJSONString(fileTipsBeanList);
        } catch (YcSqlException e) {
            LogTool.error(e.getMessage(), e);
        }
        return tipsJson;
    }

    /**
     * 更新交易
     */
    private void updateTransaction(TransactionBean transactionBean) throws YcSqlException {
        // Writes the bean through DBTool.insert; the callers use it to save a new upload state.
        DBTool.insert(transactionBean);
    }

    /**
     * 更新文件信息
     */
    private void updateFile(FileBean fileBean) throws YcSqlException {
        DBTool.insert(fileBean);
    }

    /**
     * The FileBeanCompare order set here decides the order of the addFile calls and of the ids in
     * fileBeanIds.
     */
    private List<FileBean> queryFileBeanList(TransactionBean transactionBean) throws YcSqlException {
        List<FileBean> fileBeanList = DBTool.query(FileBean.class, FileBeanDao.Properties.TransactionId.eq(transactionBean.getTransactionId()));
        Collections.sort(fileBeanList, new FileBeanCompare());
        return fileBeanList;
    }

    /**
     * Sends the transactionInfo map as a JSON POST body with loading shown. The internal caller
     * passes a null activity, and the APIType's URL is replaced before it is read back.
     */
    public void submitTransaction(final APIType apiType, Activity activity, TransactionBean transactionBean, HttpListener<JSONObject> callBack) {
        apiType.setUrl(API.getInstance().submitTransactionUrl());
        Map<String, String> transactionInfo = TransactionManager.getInstance().transactionInfo(transactionBean);
        String transaction = JSON.toJSONString(transactionInfo);
        RequestBean requestBean = new RequestBean();
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.POST);
        requestBean.setCallBack(callBack);
        requestBean.setJsonBody(transaction);
        requestBean.setLoading(true);
        requestBean.setActivity(activity);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

}
