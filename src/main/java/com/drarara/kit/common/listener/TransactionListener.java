/*
 * Callbacks the caller implements to follow uploads: per-block approval, progress, per-file
 * success or error, the extra parameters and headers to send, and a final signal once the queue
 * empties.
 */
package com.drarara.kit.common.listener;

import com.drarara.kit.common.bean.FileBean;

import java.io.File;
import java.util.Map;

/**
 * 概述： 主要服务操作监听类
 */
public interface TransactionListener {
    void onSuccess(String fileId);

    boolean beforeUploadFile(FileBean fileBean, File fileBlock, int blockIndex);

    void onError(FileBean fileBean, long hasUpCount, String message);

    Map<String, Object> mergeFileParams(FileBean fileBean);

    Map<String, String> mergeResultHeader();

    void onProgress(String fileId, long hasUpCount, long totalLength, long speed);

    void completeSuccess();

}
