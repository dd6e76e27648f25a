/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
package com.yanzhenjie.nohttp.error;

/** 地址错误 */
public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
