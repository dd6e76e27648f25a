/*
 * 身份证识别引擎 (com.drarara.ai.idcard) 的替身。
 * 保持识别状态（开始、结束、getState），接收预览帧，但自己识别不出任何证件，故不回调结果。
 */
package com.drarara.ai.idcard;

import android.content.Context;

/**
 * 身份证识别管理
 */
public class IdCardManager {
    private static IdCardManager sIdCardManager;
    private volatile boolean mRecognizing;

    private IdCardManager() {
    }

    public static synchronized IdCardManager init() {
        if (sIdCardManager == null) {
            sIdCardManager = new IdCardManager();
        }
        return sIdCardManager;
    }

    /**
     * The callback is not kept, so onIdCardRecognized is never called.
     */
    public void initIdCardRecognize(Context context, IdCardCallback callback) {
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
     * 识别一帧 NV21 预览数据：替身识别不出证件，不回调
     */
    public void idCardRecongnize(byte[] data, int width, int height) {
    }
}
