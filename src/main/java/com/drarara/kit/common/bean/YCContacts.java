/*
 * Plain contact record with id, name and mobile fields, read and written through getters and
 * setters.
 */
package com.drarara.kit.common.bean;

/**
 * 联系人（表 yc_t_contacts）
 */
public class YCContacts {
    /**
     * A boxed Long, so it may be null.
     */
    private Long id;
    private String name;
    private String mobile;

    public YCContacts() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
