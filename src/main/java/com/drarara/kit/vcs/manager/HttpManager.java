/*
 * Shared validation for JSON responses, used here by ConfigManager's callback. baseCheck passes
 * only when four things hold: the HTTP code is 200, the body is present, the body parses to a
 * ResultBean, and that bean's code equals HttpCodeType.SUCCESS. Every other case reports through
 * the given BaseListener and returns false. A token-timeout code goes to tokenTimeOut, which first
 * notifies the HttpRequestListener held by VCSKitManager.
 */
package com.drarara.kit.vcs.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.type.HttpCodeType;
import com.drarara.kit.vcs.listener.HttpRequestListener;

public class HttpManager {

    /**
     * 请求结果基础判定
     *
     * @param response 返回结果参数
     * @param apiType  请求类型
     * @param listener 监听
     * @return true 成功
     */
    public static boolean baseCheck(Response<JSONObject> response, APIType apiType, BaseListener listener) {
        // With no listener, no failure could be reported, so the response is rejected without
        // being read.
        if (listener == null) {
            return false;
        }

        // The status comes from the response headers, not the body. The timeout code is tested
        // before the 200 check so that it gets its own handling.
        int code = response.getHeaders().getResponseCode();
        if (code == HttpCodeType.TOKEN_TIMEOUT.getCode()) {
            tokenTimeOut(response, apiType, listener);
            return false;
        } else if (code != 200) {
            listener.onRequestFailed(false, apiType.getError());
            return false;
        } else {
            // A 200 response with an empty body still counts as a failure.
            JSONObject jsonObject = response.get();
            if (jsonObject == null) {
                listener.onRequestFailed(false, apiType.getError());
                return false;
            }

            ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
            if (resultBean == null) {
                listener.onRequestFailed(false, apiType.getError());
                return false;
            } else {
                // For example, HTTP 200 with an envelope whose code is not SUCCESS and whose
                // message is "x" calls onRequestFailed(false, "x"). With an empty message, the API
                // type's error text is used instead.
                if (resultBean.getCode() != HttpCodeType.SUCCESS.getCode()) {
                    String message = resultBean.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        listener.onRequestFailed(false, message);
                    } else {
                        listener.onRequestFailed(false, apiType.getError());
                    }
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * 用户信息令牌过期
     *
     * @param response 返回结果参数
     * @param apiType  请求类型
     * @param listener 监听
     */
    private static void tokenTimeOut(Response<JSONObject> response, APIType apiType, BaseListener listener) {
        // The global listener is told first, before the caller's listener, and it may be absent.
        HttpRequestListener httpRequestListener = VCSKitManager.getInstance().getHttpRequestListener();

        if (httpRequestListener != null) {
            httpRequestListener.onTokenTimeOutListener();
        }

        JSONObject jsonObject = response.get();
        if (jsonObject == null) {
            // isTimeOut is true on every path here, which lets listeners tell this case apart from
            // the other failures.
            listener.onRequestFailed(true, apiType.getError());
        } else {
            ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
            if (resultBean == null) {
                listener.onRequestFailed(true, apiType.getError());
            } else {
                // Unlike baseCheck, an empty message is passed on as is, with no fallback to the
                // API error text.
                String message = resultBean.getMessage();
                listener.onRequestFailed(true, message);
            }
        }
    }

}
