/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 请求：地址、方式、请求头、参数（GET 拼到地址上，POST 为表单、multipart 或 json 请求体），并执行连接
 */
public class BasicRequest {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private String mJsonBody;
    private boolean mMultipart;
    private SSLSocketFactory mSSLSocketFactory;
    private HostnameVerifier mHostnameVerifier;
    private Object mCancelSign;
    private volatile boolean mCanceled;

    public BasicRequest(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            // A second value for the same key replaces the first here; the library's addHeader
            // keeps both values.
            mHeaders.put(key, value);
        }
    }

    public void add(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                mParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public void add(String key, BasicBinary binary) {
        mParams.put(key, binary);
        mMultipart = true;
    }

    public void setDefineRequestBodyForJson(String json) {
        mJsonBody = json;
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        mSSLSocketFactory = factory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        mHostnameVerifier = verifier;
    }

    /**
     * Nothing in this stub sets the sign, so it stays null and cancelBySign never matches this
     * request; the library lets it be set with setCancelSign.
     */
    public Object getCancelSign() {
        return mCancelSign;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** 参数是否放在请求体中 */
    private boolean paramsInBody() {
        return mMethod.allowRequestBody() && mJsonBody == null;
    }

    private String buildUrl() throws IOException {
        StringBuilder url = new StringBuilder(mUrl);
        if (!paramsInBody() && !mParams.isEmpty()) {
            url.append(mUrl.contains("?") ? '&' : '?').append(encodeParams());
        }
        return url.toString();
    }

    private String encodeParams() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            if (entry.getValue() instanceof String) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    /**
     * 打开连接，写入请求头与请求体，并等到响应码
     */
    public HttpURLConnection connect() throws Exception {
        try {
            checkNetwork();
            URL url = new URL(buildUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            NoHttp.Config config = NoHttp.getConfig();
            connection.setConnectTimeout(config.mConnectTimeout);
            connection.setReadTimeout(config.mReadTimeout);
            connection.setRequestMethod(mMethod.name());
            connection.setInstanceFollowRedirects(true);
            if (connection instanceof HttpsURLConnection) {
                if (mSSLSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(mSSLSocketFactory);
                }
                if (mHostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(mHostnameVerifier);
                }
            }
            URI uri = url.toURI();
            if (config.mCookieStore != null) {
                for (Map.Entry<String, List<String>> entry : config.mCookieStore.get(uri).entrySet()) {
                    for (String value : entry.getValue()) {
                        connection.addRequestProperty(entry.getKey(), value);
                    }
                }
            }
            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                // 长度由请求体决定
                if (!"Content-Length".equalsIgnoreCase(entry.getKey())) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (mMethod.allowRequestBody()) {
                writeBody(connection);
            }
            connection.getResponseCode();
            if (config.mCookieStore != null) {
                config.mCookieStore.save(uri, connection.getHeaderFields());
            }
            Logger.d(mMethod + " " + url + " -> " + connection.getResponseCode());
            return connection;
        } catch (Exception e) {
            throw error(e);
        }
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (mJsonBody != null) {
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            body.write(mJsonBody.getBytes("UTF-8"));
        } else if (mMultipart) {
            String boundary = "--NoHttp" + UUID.randomUUID().toString().replace("-", "");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
                if (entry.getValue() instanceof BasicBinary) {
                    BasicBinary binary = (BasicBinary) entry.getValue();
                    body.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + binary.getFileName() + "\"\r\nContent-Type: " + binary.getMimeType() + "\r\n\r\n").getBytes("UTF-8"));
                    binary.writeTo(body);
                } else {
                    body.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + entry.getValue()).getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            body.write(encodeParams().getBytes("UTF-8"));
        }
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(body.size());
        OutputStream out = connection.getOutputStream();
        try {
            body.writeTo(out);
        } finally {
            out.close();
        }
    }

    /** 网络不可用时报 NetworkError */
    private static void checkNetwork() throws NetworkError {
        Context context = NoHttp.getContext();
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new NetworkError("The network is not available");
        }
    }

    /** 按原因转换异常 */
    private static Exception error(Exception e) {
        if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) {
            return new URLError(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            return new UnKnownHostError(e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            return new TimeoutError(e.getMessage());
        }
        return e;
    }

    /** 读响应体（错误码时读错误流） */
    public static InputStream stream(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }
}
