/*
 * Builds the request URLs for a chunked upload: the token request goes to the VCS base address,
 * and the upload-id, profile, per-block upload, merge and merge-result requests go to the CMS base
 * address under "rbu/bucket/object". Both base addresses are read from CommonManager each time a
 * URL is built, so a configuration change applies to the next URL. Each base address gets a
 * trailing slash if it lacks one. One shared instance comes from getInstance.
 */
package com.drarara.kit.common.tool.cms;

import com.drarara.kit.common.tool.util.CommonManager;

/**
 * 概述： CMS configurate
 */
public class CmsConfig {
    private static CmsConfig instance = null;

    /**
     * Both the null check and the creation run inside the class lock, so only the first caller
     * creates the instance and later callers get that same object.
     */
    public static CmsConfig getInstance() {
        synchronized (CmsConfig.class) {
            if (instance == null) {
                synchronized (CmsConfig.class) {
                    instance = new CmsConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 私有方法 获取vcs 地址
     *
     * @return
     */
    private String getVcsBaseUrl() {
        String vcsUrl = CommonManager.getInstance().getVcsUrl();
        if (!vcsUrl.endsWith("/")) {
            vcsUrl += "/";
        }
        return vcsUrl;
    }

    /**
     * 获取CMS 地址
     *
     * @return
     */
    private String getCmsBaseUrl() {
        String host = "";
        // Any exception while reading the CMS location gives an empty host, so the URLs become
        // relative paths that start with "rbu/".
        try {
            host = CommonManager.getInstance().getConfigBean().getCmsLocation().getIpAddr();
            if (!host.endsWith("/")) {
                host += "/";
            }
        } catch (Exception e) {
            host = "";
        }
        return host;
    }

    String getCmsToken() {
        return getVcsBaseUrl() + "vcs/api/client/cmsToken";
    }

    String getUploadIdUrl(String bucketName, String objectName) {
        return getCmsBaseUrl() + "rbu/" + bucketName + "/" + objectName + "/uploads";
    }

    String getProfile(String bucketName, String objectName) {
        return getCmsBaseUrl() + "rbu/" + bucketName + "/" + objectName + "/profile";
    }

    /**
     * For example, index 2, blockCount 5 and uploadId "u1" give
     * ".../rbu/b/o?uploadId=u1&blockCount=5&index=2". Values are joined without URL encoding.
     */
    String startUploadFile(String bucketName, String objectName, int index, long blockCount, String uploadId) {
        return getCmsBaseUrl() + "rbu/" + bucketName + "/" + objectName + "?uploadId=" + uploadId + "&blockCount=" + blockCount + "&index=" + index;
    }

    String uploadFileStatus(String bucketName, String objectName, String uploadId, boolean isEncrypt) {
        return getCmsBaseUrl() + "rbu/" + bucketName + "/" + objectName + "/merge?uploadId=" + uploadId + "&isEncrypt=" + isEncrypt;
    }

    String mergeResult(String bucketName, String objectName, String uploadId) {
        return getCmsBaseUrl() + "rbu/" + bucketName + "/" + objectName + "/merge/" + uploadId;
    }

}
