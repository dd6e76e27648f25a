/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.error;

/** 网络不可用 */
public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
