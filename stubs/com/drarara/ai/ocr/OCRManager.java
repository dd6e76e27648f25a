/*
 * 文字识别引擎 (com.drarara.ai.ocr) 的替身。
 * 保持识别状态（开始、结束、getState），接收预览帧，但自己找不出任何文字区域，故不回调结果。
 */
package com.drarara.ai.ocr;

import android.content.Context;

/**
 * 文字识别管理
 */
public class OCRManager {
    private static OCRManager sOCRManager;
    private volatile boolean mRecognizing;

    private OCRManager() {
    }

    public static synchronized OCRManager init() {
        if (sOCRManager == null) {
            sOCRManager = new OCRManager();
        }
        return sOCRManager;
    }

    /**
     * The callback is dropped here, so onOCRRecognized never runs.
     */
    public void initOCRRecognize(Context context, OCRCallback callback) {
    }

    public void startRecongnize() {
        mRecognizing = true;
    }

    public void stopRecongnize() {
        mRecognizing = false;
    }

    public boolean getState() {
        return mRecognizing;
    }

    /**
     * 识别一帧 NV21 预览数据：替身找不出文字，不回调
     */
    public void ocrRecongnize(byte[] data, int width, int height) {
    }
}
