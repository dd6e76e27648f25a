/*
 * Runs the app's version check: a GET to ConstantsAPI.version with type=ANDROID and no loading
 * dialog. A transport failure shows the API type's error text as a toast. A successful response is
 * first checked by HttpManager.baseCheck, which is given baseListener so a failed check also ends
 * in a toast. A response that passes is parsed into a ResultBean, then its content into an
 * UpdateBean, which goes to the caller's listener.
 */
package com.drarara.collect.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.MToast;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.collect.bean.UpdateBean;
import com.drarara.collect.listener.UpdateListener;
import com.drarara.collect.utils.ConstantsAPI;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.vcs.manager.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class UpdateManager {

    public void checkUpdate(UpdateListener listener) {
        // setUrl writes into the shared static APIType.UPDATE value, so any later reader of it
        // sees this URL.
        final APIType apiType = APIType.UPDATE;
        apiType.setUrl(ConstantsAPI.version);
        Map<String, Object> params = new HashMap<>();
        /**必要参数*/
        params.put("type", "ANDROID");

        RequestBean requestBean = new RequestBean();
        requestBean.setParams(params);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.GET);
        requestBean.setCallBack(checkUpdateCallBack(apiType, listener));
        /**无Loading*/
        requestBean.setLoading(false);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * The returned callback holds on to apiType and listener, so success handling runs with the
     * same values that checkUpdate used.
     */
    private HttpListener<JSONObject> checkUpdateCallBack(final APIType apiType, final UpdateListener listener) {
        return new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                checkUpdateCallBackSuccess(response, apiType, listener);
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // On transport failure the listener is never called; only the toast appears.
                onError(apiType.getError());
            }
        };
    }

    private void checkUpdateCallBackSuccess(Response<JSONObject> response, final APIType apiType, UpdateListener listener) {
        try {
            if (HttpManager.baseCheck(response, apiType, baseListener)) {
                // Parsing happens in two steps: the response is re-serialized and read as a
                // ResultBean, then its content's string form is read as an UpdateBean.
                ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                UpdateBean updateBean = JSON.parseObject(resultBean.getContent().toString(), UpdateBean.class);
                // The check runs after parsing, and the exception it throws is caught just below,
                // so a null listener means the result is dropped and only a stack trace is
                // printed.
                if (listener == null) {
                    throw new NullPointerException("listener  is  null");
                }
                listener.onRequestSuccess(updateBean);
            }
        } catch (Exception e) {
            // Parse errors end here without a toast or a callback.
            e.printStackTrace();
        }
    }

    private BaseListener baseListener = new BaseListener() {
        @Override
        public void onRequestFailed(boolean isTimeOut, String msg) {
            onError(msg);
        }
    };

    /**
     * Both transport failures and baseCheck failures arrive here and show their message as a
     * toast.
     */
    private void onError(String message) {
        MToast.showToast(message);
    }
}
