/*
 * Runs keyword spotting on a speech recognition EventManager held by a lazily created singleton,
 * feeding it audio from an AudioDataCallBack instead of the microphone. initBaiDuAudio creates the
 * engine, registers the listener and optionally loads an offline grammar. aiAudioStart then sends
 * asr.start whose infile parameter names the static getAudioInputStream, which snapshots audio
 * buffered by the callback. The listener cleans up each partial result, compares it with a
 * comma-separated keyword list and reports a match or mismatch to the VoiceCallback, restarting
 * recognition on exit while still recognizing. The static buffer and getInput flag are shared by
 * the callback, the stream method and the listener.
 */
package com.drarara.ai.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.drarara.cameralibrary.multimedia.AudioDataCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static VoiceManager voiceManager;
    private VoiceCallback mVoiceCallback;
    private EventManager asr;
    /**
     * Static buffer shared by the audio callback (appends), getAudioInputStream (resets and
     * snapshots) and the asr.finish handler (resets).
     */
    public static ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    private static boolean getInput = false;
    private static InputStream audioInputStream;
    private Context mContext;
    private AudioDataCallBack mAudioDataCallBack = new AudioDataCallBack() {
        @Override
        public void onAudioDataCallBack(byte[] audio, int offset, int leng) {
            // Audio arriving while getInput is false is dropped, so only bytes after
            // getAudioInputStream switches buffering on are kept.
            if (getInput==true){
                byteArrayOutputStream.write(audio,offset,leng);
            }
        }
    };

    private boolean recognizing;

    private VoiceManager() {
    }

    public void setVoiceCallback(VoiceCallback callback) {
        mVoiceCallback = callback;
    }

    public AudioDataCallBack getAudioDataCallBack() {
        return mAudioDataCallBack;
    }

    /**
     * Blocks the calling thread for 1500 ms so the callback can fill the freshly reset buffer,
     * then returns a stream over that fixed snapshot; bytes written afterwards are not part of it.
     */
    public static InputStream getAudioInputStream() {
        getInput = true;
        byteArrayOutputStream.reset();
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        return audioInputStream;
    }

    private boolean logTime = true;

    @SuppressLint("HandlerLeak")
    public void aiAudioStart(String keyWords) {
        // Cleared so a failure flag left from the previous round cannot trigger a restart before
        // this round reports anything.
        engineErrorOrNotEquel = false;
        mKeyWords = keyWords;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String event = "asr.start";
        if (enableOffline) {
            params.put("decoder", 2);
        }
        params.put("accept-audio-volume", false);
        params.put("vad.endpoint-timeout", 1800);
        params.put("vad", "dnn");
        //本地音频输入
        params.put("infile", "#com.drarara.ai.voice.VoiceManager.getAudioInputStream()");
        params.put("pid", 1936);
        // new Handler() binds to the calling thread's Looper, so aiAudioStart must run on a thread
        // that has one; the handler only logs the check's error message.
        new AutoCheck(mContext, new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == AutoCheck.MSG_CHECK_FINISH) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.w("AutoCheckMessage", message);
                    }
                }
            }
        }, enableOffline).checkAsr(params);
        String json = new JSONObject(params).toString();
        asr.send(event, json, null, 0, 0);
        // Set after sending; the asr.exit handler restarts only while this is true, so stop,
        // cancel and destroy clearing it ends the restart loop.
        recognizing = true;
        printLog("输入参数：" + json);
    }

    public void aiAudioStop() {
        recognizing = false;
        printLog("停止识别：ASR_STOP");
        asr.send("asr.stop", null, null, 0, 0);
    }

    public void aiAudioCancel() {
        recognizing = false;
        printLog("取消识别：ASR_CANCEL");
        asr.send("asr.cancel", null, null, 0, 0);
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static VoiceManager init() {
        if (voiceManager == null) {
            synchronized (VoiceManager.class) {
                if (voiceManager == null) {
                    voiceManager = new VoiceManager();
                }
            }
        }
        return voiceManager;
    }

    private boolean enableOffline = true;

    /**
     * 语音识别事件回调
     */
    private EventListener mAudioEventListener = new EventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            if (name.equals("asr.ready")){
                // mVoiceCallback must be set before the engine reports events, since this and the
                // match callbacks call it without a null check.
                mVoiceCallback.onVoiceRecognizedInited();
            }
            String logTxt = "name: " + name;
            if (params != null && !params.isEmpty()) {
                logTxt += " ;params :" + params;
            }
            if (name.equals("asr.finish")) {
                logTxt += "///CALLBACK_EVENT_ASR_FINISH";
                // Finish stops buffering and drops the stream, and sets the flag so the asr.exit
                // that follows restarts recognition while recognizing is still true.
                getInput = false;   //不获取语音输入
                byteArrayOutputStream.reset(); //重置语音流
                audioInputStream = null;    //清除语音流
                engineErrorOrNotEquel = true;   //引擎异常或在线内容不匹配
            }
            if (name.equals("asr.begin")) { // 识别开始事件回调
                logTxt += "///CALLBACK_EVENT_ASR_BEGIN";
            }
            if (name.equals("asr.end")) { // 识别完成回调，语音识别后回进入
                logTxt += "///CALLBACK_EVENT_ASR_END";
            }
            if (name.equals("asr.partial")) {
                // 识别相关的结果都在这里
                logTxt += "///CALLBACK_EVENT_ASR_PARTIAL";
                if (params.contains("\"nlu_result\"")) {
                    if (length > 0 && data.length > 0) {
                        logTxt += ", 语义解析结果：" + new String(data, offset, length);
                    }
                }
                // Only the first recognition candidate from the params JSON is used.
                final AudioParams audioParams = JSON.parseObject(params, AudioParams.class);
                String voice = audioParams.getResults_recognition().get(0);
                if (TextUtils.isEmpty(voice) == false) {
                    //过滤标点符号
                    String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]";
                    voice = voice.replaceAll(regEx, "");
                }
                //把转换的文字判断是否包含关键字
                String[] mKeyword = new String[0];
                if (TextUtils.isEmpty(mKeyWords) == false) {
                    mKeyword = mKeyWords.split(",");
                }
                List<String> voiceList = Arrays.asList(mKeyword);
                if (voiceList.contains(voice)) {
                    engineErrorOrNotEquel = false;  //引擎正常&文字输入匹配
                    mVoiceCallback.onVoiceRecognized(voice);
                } else {
                    if (TextUtils.isEmpty(mKeyWords) == false) {
                        mVoiceCallback.onVoiceRecognizedNotEquel(voice);
                        engineErrorOrNotEquel = true;   //引擎异常或者文字输入不在关键字里面
                    }
                }
            } else if (data != null) {
                logTxt += " ;data length=" + data.length;
            }
            // Restarting with the same keywords uses runOnUiThread, so mContext must be an
            // Activity when this path runs.
            if (name.equals("asr.exit")) {
                //识别退出事件
                if (engineErrorOrNotEquel && recognizing) {
                    logTxt += "///CALLBACK_EVENT_ASR_EXIT";
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aiAudioStart(mKeyWords);
                        }
                    });
                }
            }
            printLog(logTxt);
        }
    };
    /**
     * Default keyword list; every aiAudioStart replaces it.
     */
    private String mKeyWords = "确认";
    //有些情况可能导致在线结果与关键字不匹配
    private boolean engineErrorOrNotEquel = false;

    /**
     * 加载离线资源(离线时使用)
     */
    private void loadOfflineEngine() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("decoder", 2);
        // Loads the grammar from the app assets for offline keyword spotting.
        params.put("grammar", "assets://baidu_speech_grammar.bsg");
        asr.send("asr.kws.load", new JSONObject(params).toString(), null, 0, 0);
    }

    /**
     * 释放离线引擎(离线时使用)
     */
    private void unloadOfflineEngine() {
        asr.send("asr.kws.unload", null, null, 0, 0);
    }

    private void printLog(String text) {
        // Appends the current time in milliseconds when logTime is on.
        if (logTime) {
            text += "  ;time=" + System.currentTimeMillis();
        }
        text += "\n";
        Log.d(TAG, "printLog: " + text);
    }

    /**
     * Must run before aiAudioStart, aiAudioStop or aiAudioCancel, since asr is null until then.
     */
    public void initBaiDuAudio(Context context) {
        mContext = context;
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(mAudioEventListener);
        if (enableOffline) {
            loadOfflineEngine();
        }

    }

    /**
     * Clears both flags so no restart or further buffering happens, and nulls mContext, so
     * initBaiDuAudio is needed again before the next start.
     */
    public void destoryBaiDuAudio() {
        recognizing = false;
        getInput = false;
        asr.unregisterListener(mAudioEventListener);
        asr.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        mContext = null;
    }

    /**
     * True from aiAudioStart until aiAudioStop, aiAudioCancel or destoryBaiDuAudio.
     */
    public boolean getState(){
        return recognizing;
    }
}
