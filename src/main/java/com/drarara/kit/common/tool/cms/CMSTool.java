/*
 * Queues file uploads and runs them one at a time, forwarding the uploader's per-file callbacks to
 * the caller's TransactionListener. addFile appends a task built from a FileBean, skipping empty
 * files and ids already queued, then starts the head of the queue if nothing is running. The
 * running task's callbacks come back through the UploadListener methods. A success removes that
 * task and starts the next, or reports completeSuccess once the queue is empty, while an error
 * clears the whole queue. The isUploadTask flag, the shared fileList and the current fileInfo tie
 * these steps together, and the listener from the latest addFile call receives every callback.
 */
package com.drarara.kit.common.tool.cms;

import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.listener.CmsListener;
import com.drarara.kit.common.listener.TaskListener;
import com.drarara.kit.common.listener.TransactionListener;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 概述： CMS 断点续传任务类
 */
public class CMSTool implements UploadListener {

    private static CMSTool instance = null;

    /**
     * The instance is created under the class lock, so concurrent first calls share one CMSTool
     * and every later call returns that same object.
     */
    public static CMSTool getInstance() {
        synchronized (CMSTool.class) {
            if (instance == null) {
                synchronized (CMSTool.class) {
                    instance = new CMSTool();
                }
            }
        }
        return instance;
    }

    private CMSTool() {
    }

    /**
     * True while a task is running; getNeedUploadTask starts nothing while it is set, and complete
     * or a success clears it.
     */
    private boolean isUploadTask = false;

    public void setCmsListener(CmsListener cmsListener) {
        this.cmsListener = cmsListener;
    }

    private CmsListener cmsListener;
    /**
     * FIFO queue of pending tasks; index 0 is the one being uploaded or the next to go.
     */
    private List<FileInfo> fileList = Collections.synchronizedList(new ArrayList<>());

    /**
     * 清除任务信息
     */
    private void clearInfo() {
        fileList.clear();
    }

    private void complete() {
        isUploadTask = false;
    }

    private void uploading() {
        isUploadTask = true;
    }

    /**
     * 每次添加后都会检查待上传任务，成功的任务会被删除，失败则清空队列，所以每次获取的那条是需要进行上传的
     *
     * @param fileBean
     * @param headParams
     * @param transactionListener
     */
    public void addFile(FileBean fileBean, Map<String, String> headParams, TransactionListener transactionListener, String token, String cmsToken) throws YcException {
        try {
            // Replaces the listener for every queued task, not just this file, since all callbacks
            // read this one field.
            this.transactionListener = transactionListener;
            String filePath = fileBean.getFilePath();
            File uploadFile = new File(filePath);
            // A zero length, which File.length also gives for a missing file, returns quietly
            // without queuing or notifying anything.
            if (uploadFile.length() == 0) {
                return;
            }

            String fileId = fileBean.getFileId();
            // A duplicate fileId is not queued twice, but the queue is still checked so an idle
            // tool starts work.
            if (!checkExists(fileId)) {
                fileList.add(createTask(fileBean, headParams, token, cmsToken));
            }
            getNeedUploadTask();
        } catch (YcException e) {
            // Resets the running flag so a later addFile can start a task again after a start
            // failure.
            complete();
            throw new YcException(e.getMessage(), e);
        }
    }

    /**
     * 判断是否添加了相同任务
     *
     * @param fileId
     * @return
     */
    private boolean checkExists(String fileId) {
        boolean exist = false;
        for (int i = 0; i < fileList.size(); i++) {
            FileInfo fileInfo = fileList.get(i);
            if (fileInfo.getFileId().equals(fileId)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * The task most recently started; removeUploadSuccess matches on its id, and onSuccessListener
     * reports errors against its FileBean.
     */
    private FileInfo fileInfo;

    /**
     * 获取将要传输的任务，因为是按照队列进行添加的
     * 所以将要传输的任务总是下标为0
     *
     * @throws YcException
     */
    private void getNeedUploadTask() throws YcException {
        // Starts only when idle and the queue is non-empty; otherwise the new task waits until the
        // running one succeeds.
        if (!isUploadTask && fileList.size() > 0) {
            fileInfo = fileList.get(0);
            // Set before starting so an addFile arriving while this task runs does not launch a
            // second one.
            uploading();

            UploadTask uploadTask = new UploadTask();
            uploadTask.startUploading(fileInfo);

            // Hands a cancel hook for this task to the CmsListener, if one is set.
            stopTask(uploadTask);
        }
    }

    /**
     * 停止指定任务
     *
     * @param uploadTask
     */
    private void stopTask(UploadTask uploadTask) {
        // The hook captures this specific UploadTask, so it cancels that task even after a later
        // one has started.
        TaskListener taskListener = new TaskListener() {
            @Override
            public void stopTask() {
                uploadTask.cancelUploading();
            }
        };

        if (cmsListener != null) {
            cmsListener.onStopTask(taskListener);
        }
    }

    /**
     * 上传成功后根据最后获取的结果进行删除
     *
     * @param transactionListener
     * @throws YcException
     */
    private void removeUploadSuccess(TransactionListener transactionListener) throws YcException {
        // Cleared first so that the getNeedUploadTask call below can start the next task.
        isUploadTask = false;

        Iterator<FileInfo> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            FileInfo task = iterator.next();
            // Removes every entry with the running task's fileId; addFile's duplicate check
            // normally keeps this to one.
            if (task.getFileId().equals(fileInfo.getFileId())) {
                iterator.remove();
            }
        }

        // Example: with two tasks queued, the first success leaves one and starts it; the second
        // leaves zero and fires completeSuccess. With a null listener the else branch runs but
        // finds nothing to start.
        if (fileList.size() == 0 && transactionListener != null) {
            transactionListener.completeSuccess();
        } else {
            getNeedUploadTask();
        }
    }

    /**
     * 根据文件信息设置上传的监听、参数等
     *
     * @param fileBean
     * @param headParams
     * @return
     */
    private FileInfo createTask(FileBean fileBean, Map<String, String> headParams, String token, String cmsToken) throws YcException {
        try {
            FileType fileType = fileBean.getFileType();
            String fileId = fileBean.getFileId();
            String filePath = fileBean.getFilePath();
            String fileMd5 = fileBean.getFileMd5();
            String bucket = fileType.getBucket();

            // Passes this tool as the UploadListener, so the task's callbacks come back to the
            // overrides below.
            FileInfo fileInfo = new FileInfo(this, fileId, filePath, fileMd5, token, cmsToken, bucket);
            fileInfo.setObject(fileBean);
            fileInfo.setMergeHeader(headParams);
            return fileInfo;
        } catch (Exception e) {
            complete();
            throw new YcException(CmsMessage.createUploadTaskError);
        }
    }

    private TransactionListener transactionListener;

    /**
     * Unchecked cast; relies on createTask having stored a FileBean as the task's object.
     */
    private FileBean getFileBean(FileInfo fileInfo) {
        return (FileBean) fileInfo.getObject();
    }

    /**
     * These overrides adapt task-level callbacks, which carry FileInfo, to the caller's callbacks,
     * which take a FileBean or file id.
     */
    @Override
    public void onProgress(FileInfo fileInfo, long hasUpCount, long totalLength, long speed) {
        onProgressListener(transactionListener, fileInfo.getFileId(), hasUpCount, totalLength, speed);
    }

    @Override
    public Map<String, Object> mergeFileParams(FileInfo fileInfo) {
        FileBean fileBean = getFileBean(fileInfo);
        return transactionListener.mergeFileParams(fileBean);
    }

    @Override
    public Map<String, String> mergeResultHeader() {
        return transactionListener.mergeResultHeader();
    }

    @Override
    public void onSuccess(FileInfo fileInfo) {
        onSuccessListener(transactionListener, fileInfo.getFileId());
    }

    @Override
    public boolean beforeUploadFile(File fileBlock, FileInfo fileInfo, int blockIndex) {
        // Argument order changes here: the caller's method takes the FileBean first and the block
        // file second.
        return beforeUploadFileListener(transactionListener, fileBlock, getFileBean(fileInfo), blockIndex);
    }

    @Override
    public void onError(FileInfo fileInfo, long hasUpCount, String message) {
        onErrorListener(transactionListener, getFileBean(fileInfo), hasUpCount, message);
    }


    /**
     * One failed file drops every queued task and frees the tool before the caller hears of the
     * error, so waiting tasks must be added again.
     */
    private void onErrorListener(TransactionListener transactionListener, FileBean fileBean, long hasUpCount, String errorMessage) {
        clearInfo();
        complete();
        if (transactionListener != null) {
            transactionListener.onError(fileBean, hasUpCount, errorMessage);
        }
    }

    private boolean beforeUploadFileListener(TransactionListener transactionListener, File fileBlock, FileBean fileBean, int blockIndex) {
        if (transactionListener != null) {
            return transactionListener.beforeUploadFile(fileBean, fileBlock, blockIndex);
        } else {
            // Without a listener the result is false; what the uploader does with false is decided
            // in UploadTask.
            return false;
        }
    }

    /**
     * 通知上传成功并从队列中删除该任务
     *
     * @param fileId
     */
    private void onSuccessListener(TransactionListener transactionListener, String fileId) {
        try {
            // The caller hears of this file's success before the queue advances, so onSuccess
            // comes before completeSuccess or the next task's callbacks.
            if (transactionListener != null) {
                transactionListener.onSuccess(fileId);
            }
            removeUploadSuccess(transactionListener);
        } catch (YcException e) {
            complete();
            LogTool.error(e.getMessage(), e);
            onErrorListener(transactionListener, getFileBean(fileInfo), 0, e.getMessage());
        }
    }

    private void onProgressListener(TransactionListener transactionListener, String fileId, long hasUpCount, long totalLength, long speed) {
        if (transactionListener != null) {
            transactionListener.onProgress(fileId, hasUpCount, totalLength, speed);
        }
    }

}
