/*
 * 百度语音识别 SDK (com.baidu.speech) 的替身：创建识别引擎。
 * 引擎不识别任何内容：asr.start 后回报 asr.ready，读取 infile 给出的音频流
 * （"#类名.静态方法()" 形式时反射调用取得 InputStream），读完后回报无结果的 asr.finish 与 asr.exit；
 * asr.stop / asr.cancel 结束本次识别并回报 asr.exit。事件都在主线程回调。
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 识别引擎工厂
 */
public class EventManagerFactory {

    /**
     * The name is ignored, so every call gives this recognition engine, while the SDK also creates
     * a wake-up engine for "wp".
     */
    public static EventManager create(Context context, String name) {
        return new AsrEngine(context.getClassLoader());
    }

    private static class AsrEngine implements EventManager {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final ClassLoader mClassLoader;
        private volatile EventListener mListener;
        /** 每次开始识别加一，旧识别线程的事件随之作废 */
        private volatile int mSession;
        private volatile boolean mRunning;

        AsrEngine(ClassLoader classLoader) {
            mClassLoader = classLoader;
        }

        @Override
        public void registerListener(EventListener listener) {
            mListener = listener;
        }

        @Override
        public void unregisterListener(EventListener listener) {
            if (mListener == listener) {
                mListener = null;
            }
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                final int session = ++mSession;
                mRunning = true;
                post(session, "asr.ready", "{}");
                String infile = null;
                try {
                    infile = new JSONObject(params).optString("infile", null);
                } catch (Exception ignored) {
                }
                final String source = infile;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readAudio(source);
                        // Every session ends with error 7 and no text, where the SDK sends partial
                        // and final results of what was heard.
                        post(session, "asr.finish", "{\"error\":7,\"desc\":\"No recognition result\"}");
                        post(session, "asr.exit", "{}");
                    }
                }, "AsrEngine").start();
            } else if ("asr.stop".equals(name) || "asr.cancel".equals(name)) {
                int session = ++mSession;
                if (mRunning) {
                    post(session, "asr.exit", "{}");
                }
            }
        }

        /**
         * 读完输入音频（只读取，不识别）
         */
        private void readAudio(String infile) {
            if (infile == null || !infile.startsWith("#")) {
                return;
            }
            try {
                String call = infile.substring(1).replace("()", "");
                int dot = call.lastIndexOf('.');
                Method method = Class.forName(call.substring(0, dot), true, mClassLoader).getMethod(call.substring(dot + 1));
                InputStream in = (InputStream) method.invoke(null);
                byte[] buffer = new byte[4096];
                while (in != null && in.read(buffer) > 0) {
                    // 丢弃：替身不做识别
                }
            } catch (Exception ignored) {
            }
        }

        private void post(final int session, final String name, final String params) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventListener listener = mListener;
                    if (session != mSession || listener == null) {
                        return;
                    }
                    if ("asr.exit".equals(name)) {
                        mRunning = false;
                    }
                    listener.onEvent(name, params, null, 0, 0);
                }
            });
        }
    }
}
