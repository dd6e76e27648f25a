/*
 * Drives a single camera preview that feeds five recognizers (QR code, ID card, voice, face, OCR)
 * and a video recorder, and forwards every recognizer's result to one AIRecordCallback.
 * initAIRecord must run first: it sets up the preview engine and surface, stores the callback and
 * creates every manager. initPreviewRender then registers the camera and face-point listeners with
 * the renderer. Preview frames that reach mCameraCallback are handed to each recognizer whose
 * state is on, and one frame is posted to the QR handler when one is waiting. Start and stop
 * methods notify the callback before delegating, and face results are cached so the renderer can
 * draw their rectangles.
 */
package com.drarara.ai;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

import com.arcsoft.facetracking.AFT_FSDKFace;
import com.google.zxing.Result;
import com.drarara.ai.face.FaceCallback;
import com.drarara.ai.face.FaceManager;
import com.drarara.ai.idcard.AssestUtils;
import com.drarara.ai.idcard.IdCardCallback;
import com.drarara.ai.idcard.IdCardManager;
import com.drarara.ai.ocr.OCRCallback;
import com.drarara.ai.ocr.OCRManager;
import com.drarara.ai.qr.QRManager;
import com.drarara.ai.qr.ScanListener;
import com.drarara.ai.voice.VoiceCallback;
import com.drarara.ai.voice.VoiceManager;
import com.drarara.cameralibrary.engine.PreviewEngine;
import com.drarara.cameralibrary.engine.camera.CameraParam;
import com.drarara.cameralibrary.engine.listener.OnCameraCallback;
import com.drarara.cameralibrary.engine.listener.OnFacePointsListener;
import com.drarara.cameralibrary.engine.listener.OnRecordListener;
import com.drarara.cameralibrary.engine.model.AspectRatio;
import com.drarara.cameralibrary.engine.recorder.PreviewRecorder;
import com.drarara.cameralibrary.engine.render.PreviewRenderer;
import com.drarara.cameralibrary.widget.AspectFrameLayout;
import com.drarara.cameralibrary.widget.CainSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class AIRecordManager {

    private QRManager mQRManager;
    private IdCardManager mIdCardManager;
    private VoiceManager mVoiceManager;
    private OCRManager mOCRManager;
    private FaceManager mFaceManager;
    private AIRecordCallback mAIRecordCallback;
    private SurfaceView mCameraSurfaceView;
    private CameraParam mCameraParam;
    private OnRecordStopListener mOnRecordStopListener;
    /**
     * The one shared instance, created lazily by init(). A second initAIRecord call on it replaces
     * every manager, the surface and the callback.
     */
    private static AIRecordManager aiRecordManager;

    private AIRecordManager() {
    }

    /**
     * Double-checked creation returns the same instance on every call. It only constructs the
     * object, so initAIRecord must be called before any start, stop or state method, because those
     * dereference the managers it creates.
     */
    public static AIRecordManager init() {
        if (aiRecordManager == null) {
            synchronized (AIRecordManager.class) {
                if (aiRecordManager == null) {
                    aiRecordManager = new AIRecordManager();
                }
            }
        }
        return aiRecordManager;
    }

    /**
     * 初始化AIManager
     *
     * @param context          上下文
     * @param aspectLayout     主页面布局
     * @param aiRecordCallback AI识别回调
     */
    public void initAIRecord(Activity context, AspectFrameLayout aspectLayout, AIRecordCallback aiRecordCallback) {
        // The display's pixel size goes to the preview engine with a 16:9 ratio and the back
        // camera. The layout's aspect ratio is read from the shared CameraParam only after that
        // engine setup has run.
        mCameraParam = CameraParam.getInstance();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        PreviewEngine.from(context)
                .setCameraRatio(AspectRatio.Ratio_16_9, width, height)
                .backCamera(true);
        aspectLayout.setAspectRatio(mCameraParam.currentRatio);
        // The same new surface is added to the layout and given to the renderer, so the preview is
        // drawn into the view shown on screen; requestLayout makes the layout measure it again.
        mCameraSurfaceView = new CainSurfaceView(context);
        aspectLayout.addView(mCameraSurfaceView);
        aspectLayout.requestLayout();
        PreviewRenderer.getInstance()
                .setSurfaceView(mCameraSurfaceView);
        // Stored before the init calls below, because every listener they register forwards to
        // this field when it fires.
        mAIRecordCallback = aiRecordCallback;
        initVoice(context);
        initIdCard(context);
        initQR(context);
        initFace();
        initOCR(context);
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        PreviewRenderer.getInstance().switchCamera();
    }

    /**
     * 初始化二维码识别
     */
    private void initQR(Activity context) {
        // Barcode and QR modes are bit flags joined with OR, so the scanner is set up for both at
        // once.
        mQRManager = new QRManager(context, QRManager.MODE_BARCODE | QRManager.MODE_QRCODE, mScanListener);
    }

    /**
     * 开始二维码识别
     */
    public void startQRScan() {
        // Each start method notifies the callback first and then starts the manager; each stop
        // method calls onRecongnizeFinish before stopping.
        mAIRecordCallback.onRecongnizeStart();
        mQRManager.startScan();
    }

    /**
     * 关闭二维码识别
     */
    public void stopQRScan() {
        mAIRecordCallback.onRecongnizeFinish();
        mQRManager.stopScan();
    }

    /**
     * 获取二维码识别状态
     * @return
     */
    public boolean getQRScanState(){
       return mQRManager.isScanning();
    }

    /**
     * 二维码识别回调接口
     */
    private ScanListener mScanListener = new ScanListener() {
        @Override
        public void scanResult(Result rawResult, Bundle extras) {
            // The decoded text is trimmed of surrounding whitespace before it is forwarded. Scan
            // errors below produce no callback.
            mAIRecordCallback.onQRRecognized(rawResult.getText().trim());
        }

        @Override
        public void scanError(Exception e) {

        }
    };

    /**
     * 初始化身份证识别
     *
     * @param context
     */
    private void initIdCard(Context context) {
        // The asset helper is created and initialised before the ID-card recognizer is obtained
        // and given its result listener.
        AssestUtils assestUtils = new AssestUtils(context);
        assestUtils.init();
        mIdCardManager = IdCardManager.init();
        mIdCardManager.initIdCardRecognize(context, new IdCardCallback() {
            @Override
            public void onIdCardRecognized(String content) {
                mAIRecordCallback.onIdCardRecognized(content);
            }
        });
    }

    /**
     * 开始身份证识别
     */
    public void startIdCardRecognize() {
        mAIRecordCallback.onRecongnizeStart();
        mIdCardManager.startRecongnize();
    }

    /**
     * 结束身份证识别
     */
    public void stopIdCardRecognize() {
        mAIRecordCallback.onRecongnizeFinish();
        mIdCardManager.stopRecongnize();
    }

    /**
     * 获取身份证识别状态
     * @return
     */
    public boolean getIdCardRecognizeState(){
        return mIdCardManager.getState();
    }


    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return
     */
    public int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * 初始化语音识别
     *
     * @param context
     */
    private void initVoice(Context context) {
        // The voice engine is initialised here and again in startVoiceRecognize; the listener maps
        // the three voice events one-to-one onto AIRecordCallback.
        mVoiceManager = VoiceManager.init();
        mVoiceManager.initBaiDuAudio(context);
        mVoiceManager.setVoiceCallback(new VoiceCallback() {
            @Override
            public void onVoiceRecognizedInited() {
                mAIRecordCallback.onVoiceRecognizedInited();
            }

            @Override
            public void onVoiceRecognized(String content) {
                mAIRecordCallback.onVoiceRecognized(content);
            }

            @Override
            public void onVoiceRecognizedNotEquel(String content) {
                mAIRecordCallback.onVoiceRecognizedNotEquel(content);
            }
        });
    }

    /**
     * 开始语音识别
     */
    public void startVoiceRecognize(Context context, String keyword) {
        mAIRecordCallback.onRecongnizeStart();
        // Initialising again before each start means a start after destroyVoiceRecognize finds the
        // engine set up anew before aiAudioStart receives the keyword.
        mVoiceManager.initBaiDuAudio(context);
        mVoiceManager.aiAudioStart(keyword);
    }

    /**
     * 取消语音识别
     */
    public void cancelVoiceRecognize(){
        // Unlike stopVoiceRecognize, cancelling does not call onRecongnizeFinish.
        mVoiceManager.aiAudioCancel();
    }


    /**
     * 停止语音识别
     */
    public void stopVoiceRecognize() {
        mAIRecordCallback.onRecongnizeFinish();
        mVoiceManager.aiAudioStop();
    }

    /**
     * 关闭语音识别
     */
    public void destroyVoiceRecognize() {
        // Stopping first fires onRecongnizeFinish and stops audio before the engine is released.
        stopVoiceRecognize();
        mVoiceManager.destoryBaiDuAudio();
    }

    /**
     * 获取语音识别状态
     * @return
     */
    public boolean getVoiceRecognizeState(){
        return mVoiceManager.getState();
    }


    /**
     * 初始化人脸识别
     */
    private void initFace() {
        mFaceManager = FaceManager.init();
        mFaceManager.initFaceRecognize(new FaceCallback() {
            @Override
            public void getLesenceFail(int code) {
                mAIRecordCallback.getLesenceFail(code);
            }

            @Override
            public void initEngineFail(int code) {
                mAIRecordCallback.initEngineFail(code);
            }

            @Override
            public void onFaceRecognized(String contents, List<AFT_FSDKFace> result) {
                // The cache is replaced on every callback, even when contents is null, so the
                // drawn rectangles follow the latest detection. The count is reported only when
                // contents is non-null; for example, two tracked faces give faceCount 2.
                faceResult = result;
                if (contents != null) {
                    mAIRecordCallback.onFaceRecognized(contents, result.size());
                }
            }
        });
    }

    /**
     * 开始人脸识别
     */
    public void startFaceRecognize() {
        mAIRecordCallback.onRecongnizeStart();
        mFaceManager.startRecongnize();
    }

    /**
     * 结束人脸识别
     */
    public void stopFaceRecognize() {
        mAIRecordCallback.onRecongnizeFinish();
        mFaceManager.stopRecongnize();
    }

    /**
     * 获取人脸识别状态
     * @return
     */
    public boolean getFaceRecognizeState(){
        return mFaceManager.getState();
    }

    /**
     * 初始化OCR识别
     *
     * @param context
     */
    private void initOCR(Context context) {
        mOCRManager = OCRManager.init();
        mOCRManager.initOCRRecognize(context, new OCRCallback() {
            @Override
            public void onOCRRecognized(String content) {
                mAIRecordCallback.onOCRRecognized(content);
            }
        });
    }

    /**
     * 开始OCR识别
     */
    public void startOCRRecognize() {
        mAIRecordCallback.onRecongnizeStart();
        mOCRManager.startRecongnize();
    }

    /**
     * 结束OCR识别
     */
    public void stopOCRRecognize() {
        mAIRecordCallback.onRecongnizeFinish();
        mOCRManager.stopRecongnize();
    }

    /**
     * 获取OCR识别状态
     * @return
     */
    public boolean getOCRRecognizeState(){
        return mOCRManager.getState();
    }

    /**
     * 开始视频录制
     */
    public void startRecording(String path,int videoWidth,int videoHeight) {
        // The recording's audio comes from the voice manager's audio-data callback rather than
        // from a separate source, so initAIRecord must have created mVoiceManager.
        PreviewRecorder.getInstance()
                .setRecordType(PreviewRecorder.RecordType.Video)
                .setOutputPath(path)
                .enableAudio(true, mVoiceManager.getAudioDataCallBack())
                .setRecordSize(videoWidth, videoHeight)
                .setOnRecordListener(mRecordListener)
                .startRecord();
    }

    /**
     * 停止视频录制
     */
    public void stopRecording(OnRecordStopListener onRecordStopListener) {
        // The listener is kept in a field because it is called later from
        // mRecordListener.onRecordFinish, not here. When nothing is recording, the recorder is
        // destroyed instead of stopped.
        mOnRecordStopListener = onRecordStopListener;
        if (PreviewRecorder.getInstance().isRecording()) {
            PreviewRecorder.getInstance().stopRecord(false);
        } else {
            PreviewRecorder.getInstance().destroyRecorder();
        }
    }

    /**
     * 录制信息监听
     */
    private OnRecordListener mRecordListener = new OnRecordListener() {
        @Override
        public void onRecordStarted() {

        }

        @Override
        public void onRecordProgressChanged(long duration) {

        }

        @Override
        public void onRecordFinish() {
            // A recording can finish when stopRecording has never set a listener, so null is
            // skipped.
            if (mOnRecordStopListener != null) {
                mOnRecordStopListener.onRecordStop();
            }
        }
    };

    /**
     * 初始化绘制引擎
     *
     * @param activity
     */
    public void initPreviewRender(Activity activity) {
        // Registers the frame and face-point listeners before the renderer starts. Both listeners
        // read managers created in initAIRecord, so that call must come first.
        PreviewRenderer.getInstance()
                .setCameraCallback(mCameraCallback)
                .setFacePointsListener(mFacePointsListener)
                .initRenderer(activity);
    }

    private void requestRender() {
        PreviewRenderer.getInstance().requestRender();
    }

    /**
     * One list reused across calls: it is cleared and refilled each time, so callers always get
     * this same instance with the latest rectangles.
     */
    ArrayList<Rect> rects = new ArrayList<>();

    private OnFacePointsListener mFacePointsListener = new OnFacePointsListener() {
        @Override
        public boolean showFacePoints() {
            // Face rectangles are drawn only while face recognition is running.
            return mFaceManager.getState();
        }

        @Override
        public ArrayList<Rect> getDebugFacePoints() {
            rects.clear();
            // Copies one Rect per cached face in order; an empty cache, as before any face
            // callback, yields an empty list.
            for (int i = 0; i < faceResult.size(); i++) {
                rects.add(faceResult.get(i).getRect());
            }
            return rects;
        }
    };

    /**
     * Starts empty and is swapped for the list from each face callback; the listeners read it at
     * call time, so its later declaration is harmless.
     */
    private List<AFT_FSDKFace> faceResult = new ArrayList<>();

    /**
     * Volatile because onCameraOpened writes it and onPreviewCallback reads it, which may run on
     * different threads. It is reset to false on every camera open.
     */
    private volatile boolean mFirstTrackFinish = false;

    /**
     * 相机数据回调
     */
    private OnCameraCallback mCameraCallback = new OnCameraCallback() {
        @Override
        public void onCameraOpened() {
            mFirstTrackFinish = false;
        }

        @Override
        public void onPreviewCallback(byte[] data) {

            // While the first-track flag is false, each incoming frame also asks the renderer to
            // draw.
            if (!mFirstTrackFinish){
                requestRender();
            }

            // Null frames skip every recognizer. Otherwise each recognizer whose state is on gets
            // the same bytes with the preview size from CameraParam, so several can run on one
            // frame.
            if (data != null) {
                if (mIdCardManager.getState()) {
                    mIdCardManager.idCardRecongnize(data, CameraParam.getInstance().previewWidth, CameraParam.getInstance().previewHeight);
                }
                if (mFaceManager.getState()) {
                    mFaceManager.faceRecongnize(data, CameraParam.getInstance().previewWidth, CameraParam.getInstance().previewHeight);
                }
                if (mOCRManager.getState()) {
                    mOCRManager.ocrRecongnize(data, CameraParam.getInstance().previewWidth, CameraParam.getInstance().previewHeight);
                }
                // The QR scanner pulls frames: the message carries the preview message code, width
                // as arg1, height as arg2 and the bytes as obj. Clearing the handler after sending
                // means the next frame goes only after the QR side sets a handler again.
                if (mQRManager.getPreviewDataHandler() != null){
                    Message msg = mQRManager.getPreviewDataHandler().obtainMessage(mQRManager.getPreviewMessage(),
                            CameraParam.getInstance().previewWidth,
                            CameraParam.getInstance().previewHeight,
                            data);
                    msg.sendToTarget();
                    mQRManager.setPreviewDataHandler(null);
                }
            }
        }
    };

    /**
     * Only the QR manager receives pause and resume; the other recognizers keep their state.
     */
    public void onResume() {
        if (mQRManager != null) {
            mQRManager.onResume();
        }
    }

    public void onPaused() {
        if (mQRManager != null) {
            mQRManager.onPause();
        }
    }

    /**
     * Voice goes through destroyVoiceRecognize, which fires onRecongnizeFinish; the others are
     * stopped directly without that callback. The null checks let this run even if initAIRecord
     * never ran. The recorder is destroyed last.
     */
    public void onDestory() {
        if (mVoiceManager != null) {
            destroyVoiceRecognize();
        }
        if (mIdCardManager != null) {
            mIdCardManager.stopRecongnize();
        }
        if (mFaceManager != null) {
            mFaceManager.stopRecongnize();
        }
        if (mOCRManager != null) {
            mOCRManager.stopRecongnize();
        }
        if (mQRManager != null) {
            mQRManager.stopScan();
        }
        PreviewRecorder.getInstance().destroyRecorder();
    }


    /**
     * Told when a recording finishes; it is set by stopRecording and called from onRecordFinish.
     */
    public interface OnRecordStopListener {
        void onRecordStop();
    }


}
