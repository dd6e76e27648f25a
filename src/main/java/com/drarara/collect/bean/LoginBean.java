/*
 * Carries login input for both password login and code login. As SignInFragment fills it, account
 * is set in both flows, password only for password login, and phone and code only for the code
 * flow.
 */
package com.drarara.collect.bean;

/**
 * 登录信息: 账号密码登录与验证码登录共用
 */
public class LoginBean {
    /**账号*/
    private String account;
    /**密码 (加盐后的密文)*/
    private String password;
    /**手机号*/
    private String phone;
    /**验证码*/
    private String code;
    /**是否重置密码*/
    private boolean resetPassword;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getResetPassword() {
        return resetPassword;
    }
}
