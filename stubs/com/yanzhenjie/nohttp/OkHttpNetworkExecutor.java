/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
package com.yanzhenjie.nohttp;

/** 网络执行器的选择；本替身总是用 HttpURLConnection 执行 */
public class OkHttpNetworkExecutor {
}
