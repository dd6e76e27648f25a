/*
 * 百度语音合成 SDK (com.baidu.tts.client) 的替身：合成与播放回调。
 */
package com.baidu.tts.client;

/**
 * 合成与播放回调（在合成线程回调）
 */
public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError speechError);
}
