/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.error;

/** 地址错误 */
public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
