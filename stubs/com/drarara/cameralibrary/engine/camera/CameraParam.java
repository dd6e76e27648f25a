/*
 * 相机库 (com.drarara.cameralibrary) 的替身：相机参数（预览比例、预览尺寸、前后摄像头）。
 */
package com.drarara.cameralibrary.engine.camera;

/**
 * 相机参数
 */
public class CameraParam {
    private static final CameraParam sInstance = new CameraParam();

    /** 预览视图的宽高比 */
    public float currentRatio = 16f / 9f;
    /** 预览帧尺寸，打开相机后取相机的实际尺寸 */
    public int previewWidth = 1280;
    public int previewHeight = 720;
    /** 是否后置摄像头 */
    public boolean backCamera = true;

    private CameraParam() {
    }

    public static CameraParam getInstance() {
        return sInstance;
    }
}
