/*
 * 相机库 (com.drarara.cameralibrary) 的替身：相机回调。
 */
package com.drarara.cameralibrary.engine.listener;

/**
 * 相机打开与预览帧回调
 */
public interface OnCameraCallback {

    void onCameraOpened();

    /**
     * @param data NV21 预览帧
     */
    void onPreviewCallback(byte[] data);
}
