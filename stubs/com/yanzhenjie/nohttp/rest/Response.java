/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

/** 请求结果：响应头、解析结果或异常 */
public class Response<T> {
    private final Headers mHeaders;
    private final T mResult;
    private final Exception mException;

    Response(Headers headers, T result, Exception exception) {
        mHeaders = headers;
        mResult = result;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public int responseCode() {
        return mHeaders.getResponseCode();
    }

    public Exception getException() {
        return mException;
    }
}
