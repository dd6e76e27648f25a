package com.drarara.ai;

/**
 * 识别回调
 */
public interface AIRecordCallback {

    /**
     * 二维码识别回调
     *
     * @param content 识别内容
     */
    void onQRRecognized(String content);

    /**
     * 身份证识别回调
     *
     * @param content 识别内容
     */
    void onIdCardRecognized(String content);

    /**
     * 语音识别回调
     *
     * @param content 识别内容
     */
    void onVoiceRecognized(String content);

    /**
     * 语音识别开始
     */
    void onVoiceRecognizedInited();

    /**
     * 语音身份验证失败回调
     *
     * @param content 识别内容
     */
    void onVoiceRecognizedNotEquel(String content);

    /**
     * OCR识别回调
     *
     * @param content 识别内容
     */
    void onOCRRecognized(String content);

    /**
     * 人脸识别
     * @param faceCount 人脸数量
     */
    void onFaceRecognized(String contents, int faceCount);

    /**
     * 初始化引擎失败
     */
    void initEngineFail(int code);

    /**
     * 获取授权失败
     */
    void getLesenceFail(int code);

    /**
     * 识别开始
     */
    void onRecongnizeStart();

    /**
     * 识别结束
     */
    void onRecongnizeFinish();

}
