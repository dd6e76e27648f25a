/*
 * Points a NoHttp request at the JVM's default SSL socket factory and hostname verifier, so HTTPS
 * uses the platform's certificate and host checks.
 */
package com.drarara.kit.common.tool.http;

import com.drarara.kit.common.tool.log.LogTool;
import com.yanzhenjie.nohttp.BasicRequest;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 名称：SSLContextUtil
 * <p/>
 * 说明：https 请求使用系统的证书校验与域名校验
 */
public class SSLContextUtil {

    public static void httpsVerifier(BasicRequest request) {
        try {
            request.setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
            request.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
        }
    }
}
