package com.drarara.kit.vcs.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 网页表单返回结果
 */
public class WebResultBean {
    private JSONObject result;

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
