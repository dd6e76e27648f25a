/*
 * Lists the steps of the CMS upload flow. Each step has a string error code, an integer message
 * id, a description and an error text. In declaration order, codes run from 1000 to 1006 and ids
 * from 0x100 to 0x106. Every constant uses the five-argument constructor with an empty url. Every
 * field has a public setter, so a change made at runtime is seen by every user of that constant.
 */
package com.drarara.kit.common.tool.cms;

import java.io.Serializable;

/**
 * 概述： CMS 枚举
 */
public enum CmsType implements Serializable {
    CMS_TOKEN("", "1000", 0x100, "获取cmsToken", "获取token异常,请联系管理员"),
    UPLOADS("", "1001", 0x101, "获取上传任务uploadId", "获取uploadId异常,请联系管理员"),
    PROFILE("", "1002", 0x102, "获取断点上传状态profile", "获取profile异常,请联系管理员"),
    UPLOAD_FILE("", "1003", 0x103, "开始上传文件", "上传文件异常,请联系管理员"),
    MERGE("", "1004", 0x104, "合并文件请求", "合并文件异常,请联系管理员"),
    MERGE_RESULT("", "1005", 0x105, "合并结果", "合并结果异常,请联系管理员"),
    /**
     * STOP is the only step whose error text is empty.
     */
    STOP("", "1006", 0x106, "停止上传", "");

    CmsType(String url, String errorCode, int what, String desc, String exception) {
        this.url = url;
        this.errorCode = errorCode;
        this.what = what;
        this.desc = desc;
        this.exception = exception;
    }

    CmsType(String url, String errorCode, int what, String desc) {
        this.url = url;
        this.errorCode = errorCode;
        this.what = what;
        this.desc = desc;
    }

    private String exception;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    private int what;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
