/*
 * Client configuration that is serialized for caching. It holds the CMS location, an encryption
 * flag, the recording frame size, a photo count limit and a CMS token.
 */
package com.drarara.kit.common.bean;

import java.io.Serializable;

/**
 * 客户端配置（client/config），序列化后缓存
 */
public class ConfigBean implements Serializable {
    /**
     * This may be null when the configuration carries no CMS location.
     */
    private CmsLocationBean cmsLocation;
    /**
     * Because they are primitives, encrypt defaults to false and photoLimitCount to 0 when never
     * set.
     */
    private boolean encrypt;
    /** 录制分辨率，如 640x480 */
    private String frameSize;
    private int photoLimitCount;
    private String cmsToken;

    public CmsLocationBean getCmsLocation() {
        return cmsLocation;
    }

    public void setCmsLocation(CmsLocationBean cmsLocation) {
        this.cmsLocation = cmsLocation;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(String frameSize) {
        this.frameSize = frameSize;
    }

    public int getPhotoLimitCount() {
        return photoLimitCount;
    }

    public void setPhotoLimitCount(int photoLimitCount) {
        this.photoLimitCount = photoLimitCount;
    }

    public String getCmsToken() {
        return cmsToken;
    }

    public void setCmsToken(String cmsToken) {
        this.cmsToken = cmsToken;
    }
}
