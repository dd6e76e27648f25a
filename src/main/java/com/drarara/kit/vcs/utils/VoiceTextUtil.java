/*
 * Wraps the SpeechSynthesizer singleton for text-to-speech. initTTs must run first: it sets the
 * context, the credentials from manifest meta-data, the speaker, the speed and the offline model
 * files, then reports the result to the listener. Every other method uses mSpeechSynthesizer, so
 * calling any of them earlier throws NullPointerException. speackState tracks only this class's
 * own control calls and is not updated when playback ends by itself.
 */
package com.drarara.kit.vcs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.listener.VoiceListener;

/**
 * 语音播报（百度语音合成）：初始化、播报、暂停、继续、停止、释放
 */
public class VoiceTextUtil {

    /**
     * All model paths share this folder on external storage, with file names taken from
     * PublicConstant.
     */
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/baiduTTS/";
    public static final String TEXT_FILENAME = TEMP_DIR + PublicConstant.bd_etts_text;
    public static final String MODEL_FILENAME_AS = TEMP_DIR + PublicConstant.bd_etts_speech_as;
    public static final String MODEL_FILENAME_F7 = TEMP_DIR + PublicConstant.bd_etts_speech_f7;
    public static final String MODEL_FILENAME_M15 = TEMP_DIR + PublicConstant.bd_etts_speech_m15;
    public static final String MODEL_FILENAME_YYJW = TEMP_DIR + PublicConstant.bd_etts_speech_yyjw;
    public static final String MODEL_FILENAME_MALE = TEMP_DIR + PublicConstant.bd_etts_speech_male;
    public static final String MODEL_FILENAME_FEMALE = TEMP_DIR + PublicConstant.bd_etts_speech_female;
    public static final String MODEL_FILENAME_BAIDU_SPEECH = TEMP_DIR + PublicConstant.baidu_speech_grammar;

    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * 是否正在播报（暂停、停止后为false）
     */
    private boolean speackState = false;

    /**
     * 初始化语音合成，账号取自清单 meta-data
     */
    public void initTTs(Context context, TtsMode ttsMode, VoiceListener listener) {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        // metaData never returns null: for a missing package or absent meta-data it returns an
        // empty Bundle, whose getString gives null for each key.
        Bundle meta = metaData(context);
        mSpeechSynthesizer.setAppId(meta.getString("com.baidu.speech.APP_ID"));
        mSpeechSynthesizer.setApiKey(meta.getString("com.baidu.speech.API_KEY"), meta.getString("com.baidu.speech.SECRET_KEY"));
        // The same speaker string sets both the voice parameter and, through speechModel, the
        // offline model file, so the two stay matched.
        String speaker = AppUtils.getVoiceSpeaker();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speaker);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, AppUtils.getVoiceSpeed());
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, TEXT_FILENAME);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechModel(speaker));
        // Zero means success. Any other code goes to initFailed and is only logged.
        int result = mSpeechSynthesizer.initTts(ttsMode);
        LogTool.info("语音合成初始化结果:" + result);
        if (result == 0) {
            listener.initSuccess();
        } else {
            listener.initFailed();
        }
    }

    private Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.error(e.getMessage(), e);
        }
        return new Bundle();
    }

    /**
     * 发音人对应的离线模型：0女声 1男声 3情感男声 4童声
     */
    private String speechModel(String speaker) {
        // Example: speaker "3" picks MODEL_FILENAME_YYJW, and "0" or any unlisted value picks
        // MODEL_FILENAME_F7. A null speaker throws NullPointerException at the switch.
        switch (speaker) {
            case "1":
                return MODEL_FILENAME_M15;
            case "3":
                return MODEL_FILENAME_YYJW;
            case "4":
                return MODEL_FILENAME_AS;
            default:
                return MODEL_FILENAME_F7;
        }
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);
    }

    public void speack(String content) {
        // Each control method sets the flag before calling the SDK, so the flag reflects the last
        // command given, not confirmed playback.
        speackState = true;
        mSpeechSynthesizer.speak(content);
    }

    public boolean getSpeackState() {
        return speackState;
    }

    public void speackPause() {
        speackState = false;
        mSpeechSynthesizer.pause();
    }

    public void speackResume() {
        speackState = true;
        mSpeechSynthesizer.resume();
    }

    public void speackStop() {
        speackState = false;
        mSpeechSynthesizer.stop();
    }

    public void speackRelease() {
        speackState = false;
        mSpeechSynthesizer.release();
    }
}
