/*
 * Kinds of uploaded file, each with a fixed numeric status. The bucket is mutable and shared
 * app-wide, because enum constants are singletons.
 */
package com.drarara.kit.common.type;

/**
 * 文件类型，bucket 在上传前按配置设置
 */
public enum FileType {
    PHOTO(1), VIDEO(2);

    private int status;
    private String bucket;

    FileType(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
