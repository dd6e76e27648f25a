/*
 * A NoHttp request that asks for JSON, decodes the body as UTF-8 and parses it with fastjson into
 * a JSONObject.
 */
package com.drarara.kit.common.tool.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * 名称：FastJsonRequest
 * <p/>
 * 说明：返回结果解析为 fastjson 的 JSONObject，无法解析时为 null
 */
public class FastJsonRequest extends Request<JSONObject> {

    public FastJsonRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
        addHeader("Accept", "application/json");
    }

    @Override
    public JSONObject parseResponse(Headers responseHeaders, byte[] responseBody) {
        try {
            return JSON.parseObject(new String(responseBody, "UTF-8"));
        } catch (Exception e) {
            // Any failure, such as a null body or text that is not a JSON object, yields null, so
            // callers must check the result for null.
            return null;
        }
    }
}
