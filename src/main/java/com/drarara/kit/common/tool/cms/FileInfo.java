/*
 * Holds the state of one file upload. The constructor sets the listener to notify, the file id and
 * path, the file's MD5, the VCS and CMS tokens, and the target bucket. The object, the merge
 * headers and the upload size start unset (null, null and 0) and can only be filled in later
 * through setters. Every field has a plain getter and setter, with no checks.
 */
package com.drarara.kit.common.tool.cms;

import java.util.Map;

public class FileInfo {
    private UploadListener listener;
    private String fileId;
    private String filePath;
    private String fileMd5;
    private String vcsToken;
    private String cmsToken;
    private String bucket;
    /**
     * Untyped; toString prints it through its own toString, or as "null" when unset.
     */
    private Object object;
    /**
     * Stored by reference; the getter returns the same map, so callers' edits to it are seen here.
     */
    private Map<String, String> mergeHeader;
    private long uploadSize;

    /**
     * Stores each argument as given, without checks, so null values are accepted.
     */
    public FileInfo(UploadListener listener, String fileId, String filePath, String fileMd5, String vcsToken, String cmsToken, String bucket) {
        this.listener = listener;
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileMd5 = fileMd5;
        this.vcsToken = vcsToken;
        this.cmsToken = cmsToken;
        this.bucket = bucket;
    }

    public Map<String, String> getMergeHeader() {
        return mergeHeader;
    }

    public void setMergeHeader(Map<String, String> mergeHeader) {
        this.mergeHeader = mergeHeader;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getVcsToken() {
        return vcsToken;
    }

    public void setVcsToken(String vcsToken) {
        this.vcsToken = vcsToken;
    }

    public String getCmsToken() {
        return cmsToken;
    }

    public void setCmsToken(String cmsToken) {
        this.cmsToken = cmsToken;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public String toString() {
        // Leaves out the listener, both tokens, the merge headers and the upload size, so tokens
        // never appear when this object is logged.
        return "FileInfo{" +
                "fileId='" + fileId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", bucket='" + bucket + '\'' +
                ", object=" + object +
                '}';
    }
}
