/*
 * Setup parameters for the component, holding only the service base URL.
 */
package com.drarara.kit.vcs.bean;

/**
 * 组件初始化参数：VCS服务地址
 */
public class VcsParams {
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
