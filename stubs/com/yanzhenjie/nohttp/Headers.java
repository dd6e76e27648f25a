/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 响应码与响应头（名称不区分大小写） */
public class Headers {
    private final TreeMap<String, List<String>> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private int mResponseCode = -1;

    public Headers() {
    }

    public Headers(HttpURLConnection connection) throws java.io.IOException {
        mResponseCode = connection.getResponseCode();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                mHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public boolean containsKey(String key) {
        return mHeaders.containsKey(key);
    }

    public String getValue(String key, int index) {
        List<String> values = mHeaders.get(key);
        return values == null || index >= values.size() ? null : values.get(index);
    }

    /** 内容长度，未知时 -1 */
    public long getContentLength() {
        String value = getValue("Content-Length", 0);
        return value == null ? -1 : Long.parseLong(value.trim());
    }
}
