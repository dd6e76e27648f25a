/*
 * Describes one network request. It holds the URL, the method, a request number, headers,
 * parameters or a JSON body, an optional file key and path, a callback typed to fastjson
 * JSONObject, the calling activity, and a loading flag and message.
 */
package com.drarara.kit.common.bean;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.drarara.kit.common.tool.http.HttpListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求参数，header 不会为空（HttpTool 会往里加 client-info）
 */
public class RequestBean {
    private String url;
    /**
     * Requests default to GET unless another RequestMethod is set.
     */
    private RequestMethod requestMethod = RequestMethod.GET;
    private int what;
    /**
     * The header map starts empty, and setHeader swaps null for a new empty map. As a result,
     * getHeader never returns null and callers can put entries directly.
     */
    private Map<String, String> header = new HashMap<>();
    /**
     * params, jsonBody, fileKey and filePath all start null; this class does not check which of
     * them are set.
     */
    private Map<String, Object> params;
    private String jsonBody;
    private String fileKey;
    private String filePath;
    private HttpListener<JSONObject> callBack;
    /**
     * The activity is held by reference for as long as the bean lives.
     */
    private Activity activity;
    private boolean loading;
    private String message;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        // A null argument is replaced rather than stored, which keeps the non-null header rule. A
        // non-null map is kept as it is, not copied.
        this.header = header != null ? header : new HashMap<String, String>();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public HttpListener<JSONObject> getCallBack() {
        return callBack;
    }

    public void setCallBack(HttpListener<JSONObject> callBack) {
        this.callBack = callBack;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
