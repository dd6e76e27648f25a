/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.error;

/** 连接或读取超时 */
public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
