/*
 * Checks a speech-recognition setup on a background thread and reports back through a Handler.
 * checkAsr copies the parameters, runs check under this object's lock on a thread named AutoCheck,
 * then posts MSG_CHECK_FINISH with this object as obj. The receiver reads the newline-separated
 * problems through obtainErrorMessage, which takes the same lock. Nothing clears mErrors, so
 * repeated checks append to one report.
 */
package com.drarara.ai.voice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 语音识别配置自检：在后台线程检查权限、输入音频来源与离线语法资源，
 * 检查完以 what=100、obj=本对象 发给 handler，问题由 obtainErrorMessage 取得
 */
public class AutoCheck {
    public static final int MSG_CHECK_FINISH = 100;
    private static final String GRAMMAR_ASSET = "baidu_speech_grammar.bsg";

    private final Context mContext;
    private final Handler mHandler;
    private final boolean mEnableOffline;
    private final StringBuilder mErrors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        mContext = context;
        mHandler = handler;
        mEnableOffline = enableOffline;
    }

    /**
     * 检查识别参数
     *
     * @param params asr.start 的参数
     */
    public void checkAsr(Map<String, Object> params) {
        // The copy is taken on the caller's thread, so later edits to the caller's map don't reach
        // the background check.
        final Map<String, Object> copy = new LinkedHashMap<String, Object>(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoCheck.this) {
                    check(copy);
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CHECK_FINISH, AutoCheck.this));
            }
        }, "AutoCheck").start();
    }

    private void check(Map<String, Object> params) {
        checkPermission(Manifest.permission.INTERNET);
        checkPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        // There are three cases. An absent infile means microphone input and needs RECORD_AUDIO; a
        // leading '#' names a static method; anything else must be an existing regular file.
        Object infile = params.get("infile");
        if (infile == null) {
            checkPermission(Manifest.permission.RECORD_AUDIO);
        } else if (String.valueOf(infile).startsWith("#")) {
            checkInputMethod(String.valueOf(infile).substring(1));
        } else if (!new File(String.valueOf(infile)).isFile()) {
            mErrors.append("音频文件不存在:").append(infile).append('\n');
        }
        if (mEnableOffline) {
            // Only an Integer 2 passes; a Long 2 or the string "2" is reported as wrong.
            if (!Integer.valueOf(2).equals(params.get("decoder"))) {
                mErrors.append("离线识别需设置 decoder=2\n");
            }
            try {
                // Opening and closing the asset is only an existence test; any failure counts as
                // missing.
                mContext.getAssets().open(GRAMMAR_ASSET).close();
            } catch (Exception e) {
                mErrors.append("离线语法文件缺失: assets/").append(GRAMMAR_ASSET).append('\n');
            }
        }
    }

    private void checkPermission(String permission) {
        if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            mErrors.append("缺少权限:").append(permission).append('\n');
        }
    }

    /**
     * infile 为 "类名.静态方法()"：方法须存在、为静态、返回 InputStream
     */
    private void checkInputMethod(String call) {
        // For "com.a.Src.open()" this yields class "com.a.Src" and method "open". getMethod finds
        // only public no-argument methods. Input without a dot makes substring throw, and the
        // catch reports that as a missing method.
        String name = call.replace("()", "");
        int dot = name.lastIndexOf('.');
        try {
            Method method = Class.forName(name.substring(0, dot)).getMethod(name.substring(dot + 1));
            if (!Modifier.isStatic(method.getModifiers()) || !InputStream.class.isAssignableFrom(method.getReturnType())) {
                mErrors.append("输入音频方法须为返回 InputStream 的静态方法:").append(call).append('\n');
            }
        } catch (Exception e) {
            mErrors.append("输入音频方法不存在:").append(call).append('\n');
        }
    }

    /**
     * @return 检查出的问题，没有问题时为空串
     */
    public synchronized String obtainErrorMessage() {
        return mErrors.toString();
    }
}
