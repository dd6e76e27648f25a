/*
 * Fetches configuration over HTTP and stores it on the VCSKitManager singleton. requestConfig
 * builds a GET request that carries the caller's token in a header. The callback sends a success
 * through HttpManager.baseCheck and JSON parsing, then stores the bean and notifies the listener.
 * A failed request, a failed base check or a null parse falls back to the cached bean from
 * AppUtils, which is stored instead. The listener is called only on the network success path.
 */
package com.drarara.kit.vcs.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.MToast;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.vcs.listener.ConfigListener;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    /**
     * 默认基础结果回调监听
     */
    private BaseListener baseListener = new BaseListener() {

        // Failure handler passed to HttpManager.baseCheck. It only shows the error text as a
        // toast, whether or not the failure was a token timeout.
        @Override
        public void onRequestFailed(boolean isTimeOut, String result) {
            MToast.showToast(result);
        }
    };

    /**
     * 获取配置
     *
     * @param listener 成功回调监听
     * @param activity 上下文
     */
    public void requestConfig(ConfigListener listener, Activity activity, String vcsToken) {
        // The URL from API is stored on the static APIType.CONFIG value and then read back for the
        // request.
        APIType apiType = APIType.CONFIG;
        apiType.setUrl(API.getInstance().config());

        Map<String, String> header = new HashMap<>();
        // The caller's token is sent in this header; a token-timeout response is handled inside
        // HttpManager.baseCheck.
        header.put("x-ycore-auth-user-token", vcsToken);

        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setHeader(header);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.GET);
        requestBean.setCallBack(configCallBack(apiType, listener));
        requestBean.setLoading(true);
        requestBean.setMessage(apiType.getDialogMessage());

        HttpTool.request(requestBean);
    }

    /**
     * 配置结果回调
     *
     * @param apiType  请求类型
     * @param listener 成功回调监听
     */
    private HttpListener<JSONObject> configCallBack(final APIType apiType, final ConfigListener listener) {
        return new HttpListener<JSONObject>() {

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                configCallBackSucceed(response, apiType, listener);
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // A failed request never reaches the listener; the cached config is stored in its
                // place.
                getCacheConfigBean();
            }
        };
    }

    /**
     * 配置请求成功
     *
     * @param response 返回结果参数
     * @param apiType  请求类型
     * @param listener 成功回调监听
     */
    private void configCallBackSucceed(Response<JSONObject> response, APIType apiType, ConfigListener listener) {
        // baseCheck has already reported the failure through baseListener, so only the cache
        // fallback is left to do here.
        if (!HttpManager.baseCheck(response, apiType, baseListener)) {
            getCacheConfigBean();
            return;
        }

        // The body is parsed twice: first into the ResultBean envelope, then the envelope's
        // content into ConfigBean.
        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
        ConfigBean configBean = JSON.parseObject(resultBean.getContent().toString(), ConfigBean.class);

        if (configBean == null) {
            MToast.showToast(apiType.getError());
            getCacheConfigBean();
        } else {
            // The fresh config replaces any earlier one on the singleton before the listener runs,
            // so the listener can also read it from there.
            VCSKitManager.getInstance().setConfigBean(configBean);

            if (listener != null) {
                listener.onRequestSuccess(configBean);
            }
        }
    }

    /**
     * 获取配置缓存
     */
    private void getCacheConfigBean() {
        // Whatever AppUtils returns is stored without a check, including null.
        ConfigBean configBean = AppUtils.getConfigBean();
        VCSKitManager.getInstance().setConfigBean(configBean);
    }
}
