package com.drarara.ai.qr;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * 扫码结果回调（主线程）
 */
public interface ScanListener {

    /**
     * 识别成功
     *
     * @param rawResult 识别结果
     * @param extras    预览帧信息（宽、高）
     */
    void scanResult(Result rawResult, Bundle extras);

    /**
     * 识别出错
     */
    void scanError(Exception e);
}
