/*
 * 相机库 (com.drarara.cameralibrary) 的替身：录制器。
 * 不编码视频：录制线程用平台 AudioRecord 采集 16k 单声道 PCM（取不到麦克风时写静音），
 * 写入输出文件并交给 AudioDataCallBack，在主线程报告开始、进度、结束。
 */
package com.drarara.cameralibrary.engine.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.drarara.cameralibrary.engine.listener.OnRecordListener;
import com.drarara.cameralibrary.multimedia.AudioDataCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 录制器
 */
public class PreviewRecorder {
    private static final PreviewRecorder sInstance = new PreviewRecorder();
    private static final int SAMPLE_RATE = 16000;
    /** 每秒字节数：16k 采样 * 2 字节 */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    public enum RecordType {
        Video
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mOutputPath;
    private boolean mEnableAudio;
    private AudioDataCallBack mAudioDataCallBack;
    private OnRecordListener mOnRecordListener;
    private volatile boolean mRecording;
    private volatile boolean mDelete;

    private PreviewRecorder() {
    }

    public static PreviewRecorder getInstance() {
        return sInstance;
    }

    public PreviewRecorder setRecordType(RecordType type) {
        return this;
    }

    public PreviewRecorder setOutputPath(String path) {
        mOutputPath = path;
        return this;
    }

    public PreviewRecorder enableAudio(boolean enable, AudioDataCallBack callBack) {
        mEnableAudio = enable;
        mAudioDataCallBack = callBack;
        return this;
    }

    public PreviewRecorder setRecordSize(int width, int height) {
        return this;
    }

    public PreviewRecorder setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
        return this;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void startRecord() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        mDelete = false;
        final String path = mOutputPath;
        final boolean enableAudio = mEnableAudio;
        final AudioDataCallBack audioCallBack = mAudioDataCallBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(path, enableAudio, audioCallBack);
            }
        }, "PreviewRecorder").start();
    }

    /**
     * 停止录制
     *
     * @param delete 是否删除已录制的文件
     */
    public void stopRecord(boolean delete) {
        mDelete = delete;
        mRecording = false;
    }

    /**
     * 释放录制器：停止录制，不再通知监听
     */
    public void destroyRecorder() {
        mOnRecordListener = null;
        mRecording = false;
    }

    private void record(String path, boolean enableAudio, AudioDataCallBack audioCallBack) {
        AudioRecord audioRecord = null;
        if (enableAudio) {
            try {
                int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, BYTES_PER_SECOND) * 2);
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.startRecording();
                } else {
                    audioRecord.release();
                    audioRecord = null;
                }
            } catch (Exception e) {
                    audioRecord = null;
            }
        }
        notifyListener(0, -1);
        byte[] buffer = new byte[BYTES_PER_SECOND / 10];
        long start = System.nanoTime() / 1000000;
        long total = 0;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            while (mRecording) {
                int read = buffer.length;
                if (audioRecord != null) {
                    read = audioRecord.read(buffer, 0, buffer.length);
                } else {
                    Arrays.fill(buffer, (byte) 0);
                }
                if (read > 0) {
                    out.write(buffer, 0, read);
                    total += read;
                    if (audioCallBack != null) {
                        audioCallBack.onAudioDataCallBack(buffer, 0, read);
                    }
                }
                long elapsed = System.nanoTime() / 1000000 - start;
                long ahead = total * 1000 / BYTES_PER_SECOND - elapsed;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
                notifyListener(1, Math.max(elapsed, total * 1000 / BYTES_PER_SECOND));
            }
        } catch (Exception e) {
            mRecording = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
        }
        if (mDelete) {
            new File(path).delete();
        }
        notifyListener(2, -1);
    }

    /**
     * 在主线程通知监听：0 开始，1 进度，2 结束
     */
    private void notifyListener(final int what, final long duration) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnRecordListener listener = mOnRecordListener;
                if (listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.onRecordStarted();
                } else if (what == 1) {
                    listener.onRecordProgressChanged(duration);
                } else {
                    listener.onRecordFinish();
                }
            }
        });
    }
}
