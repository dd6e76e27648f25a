/*
 * Plain holder for an application log entry: version, company, message text, date and phone type.
 * All are stored as strings, with no validation or formatting here.
 */
package com.drarara.kit.common.bean;

/**
 * 应用日志信息
 */
public class AppLogBean {
    private String appVersion;
    private String company;
    private String messages;
    /**
     * The date is text, not a Date, so its format is whatever the code filling it uses.
     */
    private String date;
    private String phoneType;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
