/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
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
