/*
 * 人脸识别引擎 (com.drarara.ai.face) 的替身：引擎回调。
 */
package com.drarara.ai.face;

import com.arcsoft.facetracking.AFT_FSDKFace;

import java.util.List;

/**
 * 人脸识别回调
 */
public interface FaceCallback {

    void getLesenceFail(int code);

    void initEngineFail(int code);

    void onFaceRecognized(String contents, List<AFT_FSDKFace> result);
}
