/*
 * Parameters for one file download: source URL, target folder and file name, resume and overwrite
 * flags, a request number, and the NoHttp listener that receives progress.
 */
package com.drarara.kit.common.bean;

import com.yanzhenjie.nohttp.download.DownloadListener;

/**
 * 文件下载参数
 */
public class DownloadBean {
    /**
     * All fields start unset: url, folder and name are null, both flags false and what 0. Callers
     * fill them before use.
     */
    private String url;
    private String fileFolder;
    private String filename;
    /** 是否断点续传 */
    private boolean range;
    /** 文件已存在时是否删除重新下载 */
    private boolean deleteOld;
    /**
     * NoHttp passes this number to each DownloadListener callback, so one listener can tell
     * several downloads apart.
     */
    private int what;
    private DownloadListener downloadListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileFolder() {
        return fileFolder;
    }

    public void setFileFolder(String fileFolder) {
        this.fileFolder = fileFolder;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isRange() {
        return range;
    }

    public void setRange(boolean range) {
        this.range = range;
    }

    public boolean isDeleteOld() {
        return deleteOld;
    }

    public void setDeleteOld(boolean deleteOld) {
        this.deleteOld = deleteOld;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
