/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

/** 请求结果：响应头、解析结果或异常 */
public class Response<T> {
    private final Headers mHeaders;
    private final T mResult;
    private final Exception mException;

    /**
     * This stub is a concrete class with a package-private constructor, whereas in NoHttp Response
     * is an interface.
     */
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
