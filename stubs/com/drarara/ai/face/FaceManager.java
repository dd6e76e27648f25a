/*
 * 人脸识别引擎 (com.drarara.ai.face，基于虹软人脸跟踪) 的替身。
 * 授权检查照旧生效：这里没有虹软的 APP_ID/SDK_KEY，初始化与开始识别都被拒绝，
 * 经 FaceCallback.getLesenceFail 回报，引擎不进入识别状态，也不处理预览帧。
 */
package com.drarara.ai.face;

/**
 * 人脸识别管理
 */
public class FaceManager {
    /** 授权失败：没有授权密钥 */
    public static final int ERROR_NO_LICENCE = 1;

    private static FaceManager sFaceManager;
    private FaceCallback mFaceCallback;
    private boolean mLicensed;
    private boolean mRecognizing;

    private FaceManager() {
    }

    public static synchronized FaceManager init() {
        if (sFaceManager == null) {
            sFaceManager = new FaceManager();
        }
        return sFaceManager;
    }

    /**
     * 初始化引擎：先检查授权
     */
    public void initFaceRecognize(FaceCallback callback) {
        mFaceCallback = callback;
        mLicensed = checkLicence();
        if (!mLicensed) {
            mFaceCallback.getLesenceFail(ERROR_NO_LICENCE);
        }
    }

    /**
     * 没有授权密钥可用
     */
    private boolean checkLicence() {
        return false;
    }

    public void startRecongnize() {
        if (!mLicensed) {
            mFaceCallback.getLesenceFail(ERROR_NO_LICENCE);
            return;
        }
        mRecognizing = true;
    }

    public void stopRecongnize() {
        mRecognizing = false;
    }

    public boolean getState() {
        return mRecognizing;
    }

    /**
     * 处理一帧 NV21 预览数据（未授权时不会进入识别状态）
     */
    public void faceRecongnize(byte[] data, int width, int height) {
    }
}
