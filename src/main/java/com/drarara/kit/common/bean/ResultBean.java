/*
 * Holds one server reply shaped as code, message and content. Setters fill it, and content stays
 * an untyped Object that a reader must cast or parse again before use.
 */
package com.drarara.kit.common.bean;

/**
 * 服务器返回结果 {"code":0,"message":"","content":...}
 */
public class ResultBean {
    public int code;
    private String message;
    private Object content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
