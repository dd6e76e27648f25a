/*
 * Configures a TbsBridgeWebView and starts loading a page, all in one static call.
 */
package com.drarara.kit.vcs.utils;

import com.hjhrq1991.library.tbs.TbsBridgeWebView;

/**
 * 网页容器设置
 */
public class WebViewUtils {

    /**
     * 开启脚本与本地存储并加载地址
     */
    public static void initWebView(TbsBridgeWebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(PublicConstant.userAgent);
        // Loaded last, so the first request already carries the custom user agent and runs with
        // scripts and DOM storage on.
        webView.loadUrl(url);
    }
}
