/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
package com.yanzhenjie.nohttp.error;

/** 网络不可用 */
public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
