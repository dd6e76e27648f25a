/*
 * Holds the endpoint URLs as static fields built from one server address. init must run before any
 * field or changePwd is used, because they stay null until then.
 */
package com.drarara.collect.utils;

/**
 * 应用接口地址, 由服务地址设置构建 (见 AppContext.initNetwork)
 */
public class ConstantsAPI {

    private static String api;
    /**账号密码登录*/
    public static String loginUrl;
    /**获取验证码*/
    public static String getPhoneCode;
    /**验证码登录*/
    public static String loginWithPhoneCode;
    /**版本检测*/
    public static String version;

    /**
     * 按服务地址构建接口地址
     *
     * @param baseUrl 服务地址
     */
    public static void init(String baseUrl) {
        api = (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + "vcs/api/";
        loginUrl = api + "user/login";
        getPhoneCode = api + "user/getCode";
        loginWithPhoneCode = api + "user/loginWithCode";
        version = api + "version";
    }

    /**修改密码*/
    public static String changePwd(String userId) {
        return api + "user/changePwd/" + userId;
    }
}
