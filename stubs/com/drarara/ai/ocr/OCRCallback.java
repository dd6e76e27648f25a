/*
 * 文字识别引擎 (com.drarara.ai.ocr) 的替身：识别回调。
 */
package com.drarara.ai.ocr;

/**
 * 文字识别回调
 */
public interface OCRCallback {

    void onOCRRecognized(String content);
}
