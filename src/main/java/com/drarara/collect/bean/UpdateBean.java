/*
 * Describes an available update: an integer version number, the signing-certificate digest, the
 * update details text and the package download address. Fields start null or 0 until set.
 */
package com.drarara.collect.bean;

/**
 * 版本更新信息
 */
public class UpdateBean {
    /**最新版本号*/
    private int checkVersion;
    /**签名证书MD5*/
    private String md5;
    /**更新内容*/
    private String updateDetails;
    /**安装包下载地址*/
    private String fullFile;

    public int getCheckVersion() {
        return checkVersion;
    }

    public void setCheckVersion(int checkVersion) {
        this.checkVersion = checkVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUpdateDetails() {
        return updateDetails;
    }

    public void setUpdateDetails(String updateDetails) {
        this.updateDetails = updateDetails;
    }

    public String getFullFile() {
        return fullFile;
    }

    public void setFullFile(String fullFile) {
        this.fullFile = fullFile;
    }
}
