package com.drarara.kit.common.tool.cms;

import java.io.File;
import java.util.Map;

public interface UploadListener {
    void onSuccess(FileInfo fileInfo);

    boolean beforeUploadFile(File filePath, FileInfo fileModel, int index);

    void onError(FileInfo fileModel, long blockState, String errorMessage);

    Map<String, Object> mergeFileParams(FileInfo fileInfo);

    Map<String, String> mergeResultHeader();

    void onProgress(FileInfo fileModel, long hasUpCount, long blockSize, long percent);

}
