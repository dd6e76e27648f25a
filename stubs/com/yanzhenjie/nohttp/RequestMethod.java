/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp;

/** 请求方式 */
public enum RequestMethod {
    GET(false), POST(true);

    private final boolean allowBody;

    RequestMethod(boolean allowBody) {
        this.allowBody = allowBody;
    }

    /** 是否带请求体 */
    public boolean allowRequestBody() {
        return allowBody;
    }
}
