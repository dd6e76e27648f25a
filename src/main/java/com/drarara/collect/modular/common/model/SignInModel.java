/*
 * Builds three sign-in requests: password login, asking for a verification code by account and
 * phone, and logging in with that code. Each packs LoginBean data into a JSON body and fills a
 * RequestBean with the activity, the APIType's URL and dialog message, and the listener. It then
 * hands the RequestBean to HttpTool as a POST with a loading dialog. Only the password login
 * attaches a header.
 */
package com.drarara.collect.modular.common.model;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.DateUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.drarara.collect.bean.LoginBean;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.vcs.modular.base.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Description （描述） : 登录模型层
 */
public class SignInModel extends BaseModel {
    /**
     * 用户登录 POST
     *
     * @param activity 对像
     * @param apiType  接口地址类型
     * @param listener 监听器
     */
    public void login(Activity activity, LoginBean loginBean, APIType apiType, HttpListener<JSONObject> listener) {
        Map<String, String> header = new HashMap<>();
        // The Dates header carries a time string from DateUtil.getTimeHM(), taken when the request
        // is built.
        header.put("Dates", DateUtil.getTimeHM());
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.POST);
        // Unlike the two code requests, the whole LoginBean is serialized here, so the bean's own
        // property names become the JSON keys.
        requestBean.setJsonBody(JSON.toJSONString(loginBean));
        requestBean.setHeader(header);
        requestBean.setCallBack(listener);
        requestBean.setLoading(true);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * 根据账号和手机号获取验证码 POST
     *
     * @param activity 对像
     * @param apiType  接口地址类型
     * @param listener 监听器
     */
    public void getCodeWithAccountAndPhone(Activity activity, LoginBean loginBean, APIType apiType, HttpListener<JSONObject> listener) {
        // Only the account and phone are copied into a map, so the server sees the keys userName
        // and mobile whatever the bean calls them; no header is attached to this request.
        Map<String, String> jsonBody = new HashMap<>();
        jsonBody.put("userName", loginBean.getAccount());
        jsonBody.put("mobile", loginBean.getPhone());
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.POST);
        requestBean.setJsonBody(JSON.toJSONString(jsonBody));
        requestBean.setCallBack(listener);
        requestBean.setLoading(true);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }

    /**
     * 验证码登录 POST
     *
     * @param activity 对像
     * @param apiType  接口地址类型
     * @param listener 监听器
     */
    public void loginWithPhoneCode(Activity activity, LoginBean loginBean, APIType apiType, HttpListener<JSONObject> listener) {
        // Same two keys as the code request, plus the code the user received and the
        // reset-password flag.
        Map<String, String> jsonBody = new HashMap<>();
        jsonBody.put("userName", loginBean.getAccount());
        jsonBody.put("mobile", loginBean.getPhone());
        jsonBody.put("code", loginBean.getCode());
        // The flag goes through String.valueOf because the map holds only strings, so the server
        // receives it as text such as "true".
        jsonBody.put("isResetPassWord", String.valueOf(loginBean.getResetPassword()));
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(activity);
        requestBean.setUrl(apiType.getUrl());
        requestBean.setRequestMethod(RequestMethod.POST);
        requestBean.setJsonBody(JSON.toJSONString(jsonBody));
        requestBean.setCallBack(listener);
        requestBean.setLoading(true);
        requestBean.setMessage(apiType.getDialogMessage());
        HttpTool.request(requestBean);
    }
}
