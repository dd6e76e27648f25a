/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp;

/** 网络执行器的选择；本替身总是用 HttpURLConnection 执行 */
public class OkHttpNetworkExecutor {
}
