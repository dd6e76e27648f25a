/*
 * Holds the logged-in user's id, account, display name and token. It is Serializable so it can be
 * cached as a byte stream.
 */
package com.drarara.kit.vcs.bean;

import java.io.Serializable;

/**
 * 登录用户信息（序列化后缓存）
 */
public class UserBean implements Serializable {
    /**
     * Fixed at 1 so cached copies still deserialize after compatible field changes. Changing this
     * value makes earlier cached copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String account;
    private String userName;
    private String vcsToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVcsToken() {
        return vcsToken;
    }

    public void setVcsToken(String vcsToken) {
        this.vcsToken = vcsToken;
    }
}
