/*
 * Callbacks an upload task makes about its FileInfo: per-block approval, progress, success, error,
 * and the extra parameters and headers to send.
 */
package com.drarara.kit.common.tool.cms;

import java.io.File;
import java.util.Map;

public interface UploadListener {
    void onSuccess(FileInfo fileInfo);

    boolean beforeUploadFile(File fileBlock, FileInfo fileInfo, int blockIndex);

    void onError(FileInfo fileInfo, long hasUpCount, String errorMessage);

    Map<String, Object> mergeFileParams(FileInfo fileInfo);

    Map<String, String> mergeResultHeader();

    void onProgress(FileInfo fileInfo, long hasUpCount, long totalLength, long speed);

}
