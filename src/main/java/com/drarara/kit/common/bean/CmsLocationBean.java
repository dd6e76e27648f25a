/*
 * Holds the CMS address, the photo and video bucket names and a commit URL, each as a plain
 * string.
 */
package com.drarara.kit.common.bean;

import java.io.Serializable;

/**
 * CMS 地址与存储桶
 */
public class CmsLocationBean implements Serializable {
    /**
     * The class is Serializable because ConfigBean, which is serialized for caching, holds one. A
     * non-serializable field there would make Java serialization of the whole config fail.
     */
    private String ipAddr;
    private String photoBucket;
    private String videoBucket;
    private String vcsCommitUrl;

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getPhotoBucket() {
        return photoBucket;
    }

    public void setPhotoBucket(String photoBucket) {
        this.photoBucket = photoBucket;
    }

    public String getVideoBucket() {
        return videoBucket;
    }

    public void setVideoBucket(String videoBucket) {
        this.videoBucket = videoBucket;
    }

    public String getVcsCommitUrl() {
        return vcsCommitUrl;
    }

    public void setVcsCommitUrl(String vcsCommitUrl) {
        this.vcsCommitUrl = vcsCommitUrl;
    }
}
