package com.drarara.kit.common.tool.http;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 名称：HttpListener
 * <p/>
 * 说明：网络请求回调接口
 */
public interface HttpListener<T> {

    /**
     * 成功的回调
     * @param what
     * @param response
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 失败的回调
     * @param what
     * @param response
     */
    void onFailed(int what, Response<T> response);
}
