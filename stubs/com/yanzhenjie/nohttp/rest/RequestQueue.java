/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求队列：在后台线程执行请求，回调发到主线程；取消的请求不再回调成功/失败
 */
public class RequestQueue {
    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BasicRequest> mRequests = Collections.synchronizedList(new ArrayList<BasicRequest>());

    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "NoHttp-request");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (mExecutor.isShutdown()) {
            return;
        }
        mRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    mRequests.remove(request);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = execute(request);
                mRequests.remove(request);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) {
                            if (response.getException() == null) {
                                listener.onSucceed(what, response);
                            } else {
                                listener.onFailed(what, response);
                            }
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection connection = null;
        Headers headers = new Headers();
        try {
            connection = request.connect();
            headers = new Headers(connection);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = BasicRequest.stream(connection);
            if (in != null) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                in.close();
            }
            // The body always comes from the network and is never cached, unlike the library,
            // which can read from or write to its cache store by the request's cache mode.
            return new Response<>(headers, request.parseResponse(headers, body.toByteArray()), null);
        } catch (Exception e) {
            return new Response<>(headers, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /** 取消标记相同的请求 */
    public void cancelBySign(Object sign) {
        synchronized (mRequests) {
            for (BasicRequest request : mRequests) {
                if (sign != null && sign.equals(request.getCancelSign())) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (mRequests) {
            for (BasicRequest request : mRequests) {
                request.cancel();
            }
        }
    }

    /** 停止队列：取消所有请求，不再接收新请求 */
    public void stop() {
        cancelAll();
        mExecutor.shutdown();
    }
}
