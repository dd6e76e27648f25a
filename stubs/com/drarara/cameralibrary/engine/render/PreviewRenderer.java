/*
 * 相机库 (com.drarara.cameralibrary) 的替身：预览渲染器。
 * 不做 GL 渲染，交给平台 android.hardware.Camera 显示预览，并把 NV21 预览帧交给 OnCameraCallback。
 */
package com.drarara.cameralibrary.engine.render;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarara.cameralibrary.engine.camera.CameraParam;
import com.drarara.cameralibrary.engine.listener.OnCameraCallback;
import com.drarara.cameralibrary.engine.listener.OnFacePointsListener;

/**
 * 预览渲染器
 */
public class PreviewRenderer implements Camera.PreviewCallback {
    private static final PreviewRenderer sInstance = new PreviewRenderer();

    private OnCameraCallback mCameraCallback;
    private OnFacePointsListener mFacePointsListener;
    private SurfaceHolder mHolder;
    private Camera mCamera;

    private PreviewRenderer() {
    }

    public static PreviewRenderer getInstance() {
        return sInstance;
    }

    public PreviewRenderer setCameraCallback(OnCameraCallback callback) {
        mCameraCallback = callback;
        return this;
    }

    /**
     * The listener is stored but never called in this stub, so no face points reach it, unlike the
     * library, which reports tracked face points to it.
     */
    public PreviewRenderer setFacePointsListener(OnFacePointsListener listener) {
        mFacePointsListener = listener;
        return this;
    }

    /**
     * Empty in this stub, and the activity is ignored: unlike the library's renderer, no render
     * thread or GL context is set up, because the platform camera draws the preview itself.
     */
    public void initRenderer(Activity activity) {
    }

    /**
     * 绑定预览视图：Surface 建立后打开相机
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mHolder = holder;
                openCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mHolder = null;
                releaseCamera();
            }
        });
    }

    /**
     * 请求绘制一帧：预览由平台直接显示，无需绘制
     */
    public void requestRender() {
    }

    public void switchCamera() {
        CameraParam.getInstance().backCamera = !CameraParam.getInstance().backCamera;
        if (mCamera != null) {
            releaseCamera();
            openCamera();
        }
    }

    public void destroyRenderer() {
        releaseCamera();
        mCameraCallback = null;
        mFacePointsListener = null;
    }

    private void openCamera() {
        CameraParam param = CameraParam.getInstance();
        int facing = param.backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        try {
            mCamera = Camera.open(id);
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            param.previewWidth = size.width;
            param.previewHeight = size.height;
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            return;
        }
        if (mCameraCallback != null) {
            mCameraCallback.onCameraOpened();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 相机预览帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mCameraCallback != null) {
            mCameraCallback.onPreviewCallback(data);
        }
    }
}
