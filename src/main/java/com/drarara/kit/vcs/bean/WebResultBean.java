/*
 * Holder for a form result as a fastjson array, read and replaced through a getter and setter.
 */
package com.drarara.kit.vcs.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 网页表单返回结果（result 为属性数组 [{key, value}]）
 */
public class WebResultBean {
    private JSONArray result;

    public JSONArray getResult() {
        return result;
    }

    public void setResult(JSONArray result) {
        this.result = result;
    }
}
