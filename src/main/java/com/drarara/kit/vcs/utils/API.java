/*
 * Builds the server and page URLs the client calls. Most are rebuilt on each call from the base
 * URL in the VCSKitManager params, normalized to end in "/"; API calls add the "vcs/api/" prefix.
 * The two resource-service URLs use RTC_BASE_URL instead, read from a system property with a
 * default. The tips and transaction fields are computed once, when the singleton is built, so the
 * manager params must be set before the first getInstance call, and later base URL changes do not
 * reach those two fields.
 */
package com.drarara.kit.vcs.utils;

import com.drarara.kit.vcs.manager.VCSKitManager;

public class API {
    /**
     * 服务地址
     */
    public static final String RTC_BASE_URL = System.getProperty("collect.rtcBaseUrl", "https://rtc.example/");

    private static final String base = "vcs/api/";
    public String tips = getBaseUrl() + "tips";
    public String transaction = getBaseUrl() + "transaction/_search/client";

    public String getTransactionUrl() {
        return getWebBaseUrl() + "vcs/resources/client/index.html#/busiPage";
    }

    public String getTransactionNewUrl() {
        return getWebBaseUrl() + "vcs/resources/client/index.html#/busiPage";
    }

    public String getUpdateContentUrl() {
        return getWebBaseUrl() + "vcs/resources/client/index.html#/updateDetails";
    }

    public String getWaitingTaskUrl() {
        return getWebBaseUrl() + "vcs/resources/client/index.html#/waitDeals";
    }

    private static API instance = null;

    /**
     * Each call takes the class lock, so only one instance is ever built; the first call runs the
     * field initializers above.
     */
    public static API getInstance() {
        synchronized (API.class) {
            if (instance == null) {
                synchronized (API.class) {
                    instance = new API();
                }
            }
        }
        return instance;
    }

    private String getWebBaseUrl() {
        String baseUrl = VCSKitManager.getInstance().getVcsParams().getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    public String getBaseUrl() {
        return getWebBaseUrl() + API.base;
    }

    public String config() {
        return getBaseUrl() + "client/config";
    }

    public String submitTransactionUrl() {
        return getBaseUrl() + "transaction/commit/app";
    }

    public String updateWechatTransactionStateUrl() {
        return getBaseUrl() + "wechatTransaction/submit";
    }

    /**
     * 资源服务获取签名服务地址
     **/
    public String getTencentRemoteRecordSig() {
        // RTC_BASE_URL gets no slash normalization, so a property value must itself end in "/".
        return RTC_BASE_URL + "secret/livePush";
    }

    /**
     * 资源服务获取下载地址
     **/
    public String getRemoteRecordDownloadUrl() {
        return RTC_BASE_URL + "secret/liveUrl";
    }


}
