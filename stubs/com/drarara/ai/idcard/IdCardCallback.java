/*
 * 身份证识别引擎 (com.drarara.ai.idcard) 的替身：识别回调。
 */
package com.drarara.ai.idcard;

/**
 * 身份证识别回调
 */
public interface IdCardCallback {

    /**
     * @param content 识别出的身份证号
     */
    void onIdCardRecognized(String content);
}
