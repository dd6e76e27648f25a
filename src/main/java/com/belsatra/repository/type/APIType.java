/*
 * Enumerates each backend request with its URL, the message for its progress dialog, success and
 * error texts, a numeric code, a network error text and a short description. Callers read these
 * values through getters. Only the URL is mutable, through setUrl; every other field is fixed by
 * the constant's constructor arguments.
 */
package com.belsatra.repository.type;

public enum APIType {

    /**
     * 登录
     */
    LOGIN("url", "登录中", "", "登录失败,请重试", 5, "网络异常", "登录失败"),
    /**
     * 获取手机验证码
     */
    GET_PHONE_CODE("url", "获取验证码中", "", "获取失败,请重试", 21, "网络异常", "获取验证码失败"),
    /**
     * 验证码登录
     */
    CODE_LOGIN("url", "验证码登录中", "", "登录失败,请重试", 22, "网络异常", "登录失败"),
    /**
     * 配置
     */
    CONFIG("url", "获取配置中", "", "配置获取失败，联系管理员 ", 6, "网络异常", "获取配置"),
    /**
     * 升级
     */
    UPDATE("url", "", "", "", 7, "网络异常", "检测更新"),

    /**
     * 下载
     */
    DOWNLOAD("url", "", "", "", 8, "网络异常", "下载更新包"),

    /**
     * 获取话术
     */
    TIPS("url", "获取话术中", "", "话术获取失败，可继续录制", 9, "网络异常", "获取话术"),

    /**
     * 获取驳回单数据
     */
    WAIT_NUMBER("url", "", "", "", 16, "网络异常", "获取驳回单数据"),

    /**
     * 获取已上传业务单
     */
    TRANSACTION("url", "", "", "", 17, "网络异常", "获取已上传业务单"),

    /**
     * 修改登录密码
     */
    CHANGE_PASSWORD("url", "确认中", "", "修改密码失败，请重试", 18, "网络异常", "修改登录密码"),

    /**
     * 提交业务单
     */
    SUBMIT_TRANSACTION("url", "正在提交业务单,请等待", "", "提交失败，请重试", 19, "网络异常", "提交业务单"),

    /**
     * 日志上传
     */
    LOG_INFO("url", "", "", "", Integer.MAX_VALUE, "", ""),

    /**
     * 更新微投状态
     */
    UPDATE_WECHAT_TRANSACTION("url", "正在更新微投状态，请等待", "", "提交失败，请重试", 20, "网络异常", "更新微投状态"),

    /**
     * 同步通讯录到系统
     */
    POST_CONTACTS("url", "正在同步通讯录到系统，请等待", "", "同步失败，请重试", 20, "网络异常", "同步通讯录"),

    /**
     * 获取远程双录相关配置
     */
    GET_TENCENT_SIG("url", "初始化远程双录，请等待", "", "初始化失败，请重试", 23, "网络异常", "初始化远程双录"),

    /**
     * 查询远程视频路径
     */
    GET_REMOTE_RECORD_URL("url", "获取远程双录视频下载链接", "", "获取失败，请重试", 24, "网络异常", "获取远程双录视频下载链接");

    /**
     * This field is not final. setUrl replaces it on the shared enum constant, so every caller in
     * the process sees the new URL.
     */
    private String url;

    /**
     * 对话框提示信息
     */
    private String dialogMessage;

    /**
     * Every constant passes an empty success text, and several, such as UPDATE, DOWNLOAD and
     * LOG_INFO, also pass an empty dialog message and error text.
     */
    private String success;
    private String error;
    /**
     * Codes are not unique: UPDATE_WECHAT_TRANSACTION and POST_CONTACTS both use 20, and LOG_INFO
     * uses Integer.MAX_VALUE, so a code alone cannot identify a constant.
     */
    private int code;
    private String networkError;
    private String desc;

    APIType(
        String url,
        String dialogMessage,
        String success,
        String error,
        int code,
        String networkError,
        String desc) {
        this.url = url;
        this.dialogMessage = dialogMessage;
        this.success = success;
        this.error = error;
        this.code = code;
        this.networkError = networkError;
        this.desc = desc;
    }

    /**
     * The new value lasts for the life of the loaded enum class, because each constant is created
     * only once.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getNetworkError() {
        return networkError;
    }
}
