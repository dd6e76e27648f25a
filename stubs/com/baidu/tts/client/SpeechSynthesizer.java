/*
 * 百度语音合成 SDK (com.baidu.tts.client) 的替身：合成器。
 * 不发声：speak 的文本按字依次"朗读"（每字 CHAR_MILLIS 毫秒），在合成线程依次回报
 * onSynthesizeStart / onSynthesizeFinish / onSpeechStart / onSpeechProgressChanged / onSpeechFinish；
 * pause / resume / stop / release 控制朗读；账号与参数（发音人、语速、模型文件）只接收，不影响朗读。
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * 语音合成器
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    private static final int ERROR_NOT_INIT = -1;
    /** 每个字的朗读时长（毫秒） */
    private static final long CHAR_MILLIS = 20;

    private static SpeechSynthesizer sInstance;

    private final Object mLock = new Object();
    private volatile SpeechSynthesizerListener mListener;
    private HandlerThread mThread;
    private Handler mHandler;
    private int mUtterance;
    /** 停止时加一，队列里旧的朗读随之作废 */
    private volatile int mGeneration;
    private boolean mPaused;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    /**
     * mode is ignored and 0 is always returned; the Baidu SDK uses the mode to choose between
     * online and offline synthesis.
     */
    public synchronized int initTts(TtsMode mode) {
        if (mThread == null) {
            mThread = new HandlerThread("SpeechSynthesizer");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        return 0;
    }

    public synchronized int speak(final String text) {
        if (mHandler == null) {
            return ERROR_NOT_INIT;
        }
        final String utteranceId = String.valueOf(mUtterance++);
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                read(utteranceId, text, generation);
            }
        });
        return 0;
    }

    private void read(String id, String text, int generation) {
        SpeechSynthesizerListener listener = mListener;
        if (listener == null || generation != mGeneration) {
            return;
        }
        listener.onSynthesizeStart(id);
        listener.onSynthesizeFinish(id);
        listener.onSpeechStart(id);
        int length = text == null ? 0 : text.length();
        for (int i = 1; i <= length; i++) {
            synchronized (mLock) {
                try {
                    mLock.wait(CHAR_MILLIS);
                    while (mPaused && generation == mGeneration) {
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (generation != mGeneration) {
                return;
            }
            listener.onSpeechProgressChanged(id, i);
        }
        listener.onSpeechFinish(id);
    }

    public int pause() {
        synchronized (mLock) {
            mPaused = true;
        }
        return 0;
    }

    public int resume() {
        synchronized (mLock) {
            mPaused = false;
            mLock.notifyAll();
        }
        return 0;
    }

    public int stop() {
        synchronized (mLock) {
            mGeneration++;
            mPaused = false;
            mLock.notifyAll();
        }
        return 0;
    }

    public synchronized int release() {
        stop();
        if (mThread != null) {
            mThread.quit();
            mThread = null;
            mHandler = null;
        }
        return 0;
    }
}
