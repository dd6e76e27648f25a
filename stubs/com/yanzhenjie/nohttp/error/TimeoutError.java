/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
package com.yanzhenjie.nohttp.error;

/** 连接或读取超时 */
public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
