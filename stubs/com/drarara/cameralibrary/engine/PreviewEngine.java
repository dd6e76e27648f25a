/*
 * 相机库 (com.drarara.cameralibrary) 的替身：预览参数的设置入口。
 */
package com.drarara.cameralibrary.engine;

import android.app.Activity;

import com.drarara.cameralibrary.engine.camera.CameraParam;
import com.drarara.cameralibrary.engine.model.AspectRatio;

/**
 * 预览引擎：设置比例与摄像头
 */
public class PreviewEngine {

    private PreviewEngine() {
    }

    public static PreviewEngine from(Activity activity) {
        return new PreviewEngine();
    }

    /**
     * 设置预览比例：横屏取宽/高，竖屏取高/宽
     */
    public PreviewEngine setCameraRatio(AspectRatio ratio, int width, int height) {
        CameraParam.getInstance().currentRatio = width >= height ? ratio.value : 1f / ratio.value;
        return this;
    }

    public PreviewEngine backCamera(boolean backCamera) {
        CameraParam.getInstance().backCamera = backCamera;
        return this;
    }
}
