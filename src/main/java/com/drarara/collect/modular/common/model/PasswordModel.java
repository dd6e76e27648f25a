/*
 * Sends a password change as an authenticated POST: the caller's token goes in a request header,
 * the whole PasswordBean becomes the JSON body, and HttpTool carries out the request with a
 * loading dialog and reports to the listener.
 */
package com.drarara.collect.modular.common.model;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.yanzhenjie.nohttp.RequestMethod;
import com.drarara.collect.bean.PasswordBean;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.vcs.modular.base.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Description (描述):　修改密码
 */
public class PasswordModel extends BaseModel {
    /**
     * 修改密码 POST
     *
     * @param activity 对像
     * @param apiType  接口类型对像
     * @param listener 监听器
     */
    public void changePassword(Activity activity, PasswordBean bean, String vcsToken, APIType apiType, HttpListener<JSONObject> listener) {
        Map<String, String> header = new HashMap<>();
        // The token travels in the x-ycore-auth-user-token header, the same header SignInPresenter
        // reads the token from after a login.
        header.put("x-ycore-auth-user-token", vcsToken);
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.POST);
        // Any field added to PasswordBean is serialized into the body too, because the bean itself
        // is sent rather than a hand-built map.
        requestBean.setJsonBody(JSON.toJSONString(bean));
        requestBean.setHeader(header);
        requestBean.setCallBack(listener);
        requestBean.setLoading(true);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }
}
