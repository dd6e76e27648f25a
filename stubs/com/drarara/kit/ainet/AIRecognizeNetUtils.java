/*
 * 文字识别网络服务 (com.drarara.kit.ainet) 的替身。
 * 服务不在此处：每次请求都如实回报"未识别出文字"（空列表），在界面线程回调。
 */
package com.drarara.kit.ainet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字识别网络请求
 */
public class AIRecognizeNetUtils {
    private static AIRecognizeNetUtils sInstance;

    private AIRecognizeNetUtils() {
    }

    public static synchronized AIRecognizeNetUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AIRecognizeNetUtils();
        }
        return sInstance;
    }

    /**
     * 请求识别
     *
     * @param content  引擎给出的待识别内容
     * @param callback 识别出的文字行
     */
    public void OCRRequest(Activity activity, String content, final OCRRequestCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onOCRRequestSuccess(new ArrayList<String>());
            }
        });
    }

    public interface OCRRequestCallback {

        void onOCRRequestSuccess(List<String> content);

        void onOCRRequestFail(Exception message);
    }
}
