/*
 * Holds a password change request: the old and new password values and the user they belong to,
 * each a plain string with no checks here.
 */
package com.drarara.collect.bean;

/**
 * 修改密码信息 (密码均为MD5)
 */
public class PasswordBean {
    private String oldPassword;
    private String newPassword;
    private String userId;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
